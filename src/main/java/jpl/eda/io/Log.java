package jpl.eda.io;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The log.  Messages are written to a {@link LogWriter} of a category, and each line
 * becomes a {@link LogEvent} sent to every registered {@link LogListener}.
 */
public class Log {
    /** Writers, one per category. */
    private static final Map writers = new HashMap();

    /** Registered listeners. */
    private static final List listeners = new ArrayList();

    /** Source named in each event. */
    private static String defaultSource = "app";

    /** Category of {@link #get()}. */
    private static Object defaultCategory = "Info";

    /**
     * Get the writer of the default category.
     *
     * @return a log writer.
     */
    public static LogWriter get() {
        return get(defaultCategory);
    }

    /**
     * Get the writer of the given category.
     *
     * @param category Category of messages.
     * @return a log writer.
     */
    public static synchronized LogWriter get(Object category) {
        LogWriter writer = (LogWriter) writers.get(category);
        if (writer == null) {
            writer = new LogWriter(category);
            writers.put(category, writer);
        }
        return writer;
    }

    public static synchronized void addLogListener(LogListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeLogListener(LogListener listener) {
        listeners.remove(listener);
    }

    public static void setDefaultSource(String source) {
        defaultSource = source;
    }

    public static void setDefaultCategory(Object category) {
        defaultCategory = category;
    }

    /**
     * Send a message to every listener.
     *
     * @param category Category of the message.
     * @param message The message.
     */
    static void logMessage(Object category, String message) {
        LogEvent event = new LogEvent(new Date(), defaultSource, category, message);
        Object[] targets;
        synchronized (Log.class) {
            targets = listeners.toArray();
        }
        for (int i = 0; i < targets.length; ++i)
            ((LogListener) targets[i]).messageLogged(event);
    }
}
