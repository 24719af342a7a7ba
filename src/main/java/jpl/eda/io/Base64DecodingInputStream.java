package jpl.eda.io;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * An input stream that decodes the base 64 it reads.
 */
public class Base64DecodingInputStream extends FilterInputStream {
    public Base64DecodingInputStream(InputStream in) {
        super(Base64.getMimeDecoder().wrap(in));
    }
}
