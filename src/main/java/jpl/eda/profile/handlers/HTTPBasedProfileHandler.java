package jpl.eda.profile.handlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * A profile handler that searches a web site.
 */
public abstract class HTTPBasedProfileHandler implements ProfileHandler {
    /**
     * Send a request over the given connection and read the answer.  The connection
     * stays usable afterwards, for example to read its response headers.
     *
     * @param protocol Protocol of the connection ("http" or "https"), for messages.
     * @param c An unconnected connection.
     * @param body Body sent with a POST.
     * @param method Request method: GET or POST.
     * @param requestProps Request properties (header name to value).
     * @return the response text.
     * @throws IOException if the exchange fails.
     */
    protected String search(String protocol, URLConnection c, String body, String method, Map requestProps)
        throws IOException {
        if (c instanceof HttpURLConnection)
            ((HttpURLConnection) c).setRequestMethod(method);
        for (Iterator i = requestProps.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            c.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
        if ("POST".equals(method) && body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in;
        try {
            in = c.getInputStream();
        } catch (IOException ex) {
            throw new IOException(protocol + " search of " + c.getURL() + " failed: " + ex.getMessage(), ex);
        }
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
