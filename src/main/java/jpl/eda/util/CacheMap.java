package jpl.eda.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a given number of entries, dropping the least
 * recently used.
 */
public class CacheMap extends LinkedHashMap {
    private int capacity;

    public CacheMap(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > capacity;
    }
}
