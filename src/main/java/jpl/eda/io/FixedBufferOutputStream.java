package jpl.eda.io;

import java.io.OutputStream;

/**
 * An output stream that keeps only the last bytes written, in a ring of fixed size.
 */
public class FixedBufferOutputStream extends OutputStream {
    private byte[] ring;
    private int next;
    private boolean full;

    public FixedBufferOutputStream(int size) {
        ring = new byte[size];
    }

    public synchronized void write(int b) {
        if (ring.length == 0) return;
        ring[next] = (byte) b;
        next = (next + 1) % ring.length;
        if (next == 0) full = true;
    }

    public synchronized void write(byte[] b, int off, int len) {
        for (int i = off; i < off + len; ++i)
            write(b[i]);
    }

    /**
     * Get the bytes kept, oldest first.
     *
     * @return a copy of the last bytes written.
     */
    public synchronized byte[] getBuffer() {
        if (!full) {
            byte[] result = new byte[next];
            System.arraycopy(ring, 0, result, 0, next);
            return result;
        }
        byte[] result = new byte[ring.length];
        System.arraycopy(ring, next, result, 0, ring.length - next);
        System.arraycopy(ring, 0, result, ring.length - next, next);
        return result;
    }
}
