package jpl.eda.xmlquery;

import java.io.Serializable;

/**
 * The time one server took to answer a query.
 */
public class Statistic implements Serializable {
    /** Name or URL of the server. */
    private String url;

    /** Elapsed milliseconds; -1 means the server was not running, -2 that it did not answer. */
    private long time;

    /**
     * Create a statistic.
     *
     * @param url Name or URL of the server.
     * @param time Elapsed milliseconds, or -1/-2.
     */
    public Statistic(String url, long time) {
        this.url = url;
        this.time = time;
    }

    /**
     * Get the server's name or URL.
     *
     * @return the server.
     */
    public String getURL() {
        return url;
    }

    /**
     * Get the time.
     *
     * @return elapsed milliseconds, or -1/-2.
     */
    public long getTime() {
        return time;
    }

    /**
     * Set the time.
     *
     * @param time Elapsed milliseconds, or -1/-2.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
