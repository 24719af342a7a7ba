package jpl.eda.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Miscellaneous utilities.
 */
public class Utility {
    /**
     * Copy an input stream to an output stream in a background thread.  The
     * output is flushed after each read and never closed.
     *
     * @param in Stream to read.
     * @param out Stream to write.
     */
    public static void redirect(final InputStream in, final OutputStream out) {
        Thread thread = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException ignore) {}
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Load properties from a resource of a class.  A missing or unreadable
     * resource is ignored.
     *
     * @param props Where to load them.
     * @param clazz Class whose loader finds the resource.
     * @param resource Name of the resource, relative to the class.
     */
    public static void loadProperties(Properties props, Class clazz, String resource) {
        InputStream in = clazz.getResourceAsStream(resource);
        if (in == null) return;
        try {
            props.load(in);
        } catch (IOException ignore) {
        } finally {
            try {
                in.close();
            } catch (IOException ignore) {}
        }
    }

    /**
     * Parse a comma-separated list into its trimmed, non-empty items.
     *
     * @param list The list, may be null.
     * @return an iterator over the items.
     */
    public static Iterator parseCommaList(String list) {
        List items = new ArrayList();
        if (list != null) {
            StringTokenizer tokens = new StringTokenizer(list, ",");
            while (tokens.hasMoreTokens()) {
                String item = tokens.nextToken().trim();
                if (item.length() > 0) items.add(item);
            }
        }
        return items.iterator();
    }
}
