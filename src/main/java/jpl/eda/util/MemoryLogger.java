package jpl.eda.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jpl.eda.io.LogEvent;
import jpl.eda.io.LogListener;

/**
 * A log listener that keeps the newest messages in memory.
 */
public class MemoryLogger implements LogListener {
    private LinkedList messages = new LinkedList();
    private int size;

    public MemoryLogger(int size) {
        this.size = size;
    }

    public synchronized void messageLogged(LogEvent event) {
        messages.add(event.getTime() + " " + event.getSource() + " " + event.getCategory() + ": "
            + event.getMessage());
        trim();
    }

    public synchronized int getSize() {
        return size;
    }

    public synchronized void setSize(int size) {
        this.size = size;
        trim();
    }

    /**
     * Get the messages kept, oldest first.
     *
     * @return a list of strings.
     */
    public synchronized List getMessages() {
        return new ArrayList(messages);
    }

    private void trim() {
        while (messages.size() > Math.max(size, 0))
            messages.removeFirst();
    }
}
