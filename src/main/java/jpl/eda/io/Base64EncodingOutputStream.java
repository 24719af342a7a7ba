package jpl.eda.io;

import java.io.FilterOutputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * An output stream that writes what it is given in base 64.
 */
public class Base64EncodingOutputStream extends FilterOutputStream {
    public Base64EncodingOutputStream(OutputStream out) {
        super(Base64.getMimeEncoder().wrap(out));
    }
}
