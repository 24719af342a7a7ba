package jpl.eda.io;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A listener that hands messages on to another listener by category.  With
 * pass-through, only the named categories are handed on; without it, every
 * category but the named ones is.
 */
public class LogFilter implements LogListener {
    private LogListener listener;
    private boolean passThrough;
    private Set categories;

    public LogFilter(LogListener listener, boolean passThrough, Object[] categories) {
        this.listener = listener;
        this.passThrough = passThrough;
        this.categories = new HashSet(Arrays.asList(categories));
    }

    public void messageLogged(LogEvent event) {
        if (categories.contains(event.getCategory()) == passThrough)
            listener.messageLogged(event);
    }
}
