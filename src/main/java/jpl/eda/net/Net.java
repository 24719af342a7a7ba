package jpl.eda.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network utilities.
 */
public class Net {
    /**
     * Get this host's address, or the loopback address when the host's name
     * does not resolve.
     *
     * @return an address.
     */
    public static InetAddress getLocalHost() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
