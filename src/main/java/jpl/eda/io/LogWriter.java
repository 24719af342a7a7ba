package jpl.eda.io;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writer of one log category.  Text accumulates until a line ends; each line
 * is logged as one message.  Closing it only flushes, since the writer is shared.
 */
public class LogWriter extends PrintWriter {
    /** Category of this writer's messages. */
    private Object category;

    LogWriter(Object category) {
        super(new StringWriter());
        this.category = category;
    }

    public void println() {
        String message;
        synchronized (lock) {
            StringBuffer buffer = ((StringWriter) out).getBuffer();
            message = buffer.toString();
            buffer.setLength(0);
        }
        Log.logMessage(category, message);
    }

    public void write(char[] buf, int off, int len) {
        synchronized (lock) {
            for (int i = off; i < off + len; ++i) {
                if (buf[i] == '\n') println();
                else if (buf[i] != '\r') super.write(buf[i]);
            }
        }
    }

    public void write(String s, int off, int len) {
        write(s.toCharArray(), off, len);
    }

    public void write(int c) {
        write(new char[] { (char) c }, 0, 1);
    }

    public void println(String s) {
        synchronized (lock) {
            print(s);
            println();
        }
    }

    public void println(Object obj) {
        println(String.valueOf(obj));
    }

    public void close() {
        flush();
    }
}
