/*
 * Sets up logging once from properties. It creates the named listener through its no-argument
 * constructor, or an anonymous listener that writes to standard error. If categories are given, it
 * wraps that listener in a LogFilter, registers the result with Log, and then sets the default
 * source. Failures in loading or constructing the listener class propagate to the caller.
 */
package jpl.eda.util;

import java.util.Properties;
import java.util.StringTokenizer;

import jpl.eda.io.Log;
import jpl.eda.io.LogEvent;
import jpl.eda.io.LogFilter;
import jpl.eda.io.LogListener;

/**
 * Set up logging from properties: <code>jpl.eda.util.log.listener</code> names a
 * {@link LogListener} class, <code>jpl.eda.util.log.categories</code> the
 * whitespace-separated categories it gets.  With no listener named, messages go
 * to standard error.
 */
public class LogInit {
    public static void init(Properties props, String source) throws Exception {
        LogListener listener;
        String className = props.getProperty("jpl.eda.util.log.listener");
        // The class needs an accessible no-argument constructor. A class that is not a LogListener
        // fails here with ClassCastException.
        if (className != null)
            listener = (LogListener) Class.forName(className).getDeclaredConstructor().newInstance();
        else
            listener = new LogListener() {
                public void messageLogged(LogEvent event) {
                    System.err.println(event.getTime() + " " + event.getSource() + " "
                        + event.getCategory() + ": " + event.getMessage());
                }
            };
        String categories = props.getProperty("jpl.eda.util.log.categories");
        if (categories != null) {
            StringTokenizer tokens = new StringTokenizer(categories);
            // The array is sized by countTokens. For example, "info error" gives two names.
            Object[] names = new Object[tokens.countTokens()];
            for (int i = 0; i < names.length; ++i)
                names[i] = tokens.nextToken();
            listener = new LogFilter(listener, true, names);
        }
        Log.addLogListener(listener);
        Log.setDefaultSource(source);
    }
}
