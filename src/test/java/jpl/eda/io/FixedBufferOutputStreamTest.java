/*
 * Checks that FixedBufferOutputStream keeps only the newest bytes up to its capacity, dropping the
 * oldest as new ones arrive, and that a capacity of zero keeps none.
 */
package jpl.eda.io;

import junit.framework.TestCase;

public class FixedBufferOutputStreamTest extends TestCase {
  public FixedBufferOutputStreamTest(String name) {
    super(name);
  }

  public void testRingKeepsLastBytes() throws Exception {
    FixedBufferOutputStream out = new FixedBufferOutputStream(4);
    out.write("ab".getBytes());
    assertEquals("ab", new String(out.getBuffer()));
    // The buffer holds "ab" and four more bytes arrive, two past the capacity of 4, so both old
    // bytes are pushed out and "cdef" remains.
    out.write("cdef".getBytes());
    assertEquals("cdef", new String(out.getBuffer()));
    // One more byte drops the oldest, c, so the four bytes kept are "defg".
    out.write('g');
    assertEquals("defg", new String(out.getBuffer()));
  }

  public void testZeroSizeKeepsNothing() throws Exception {
    FixedBufferOutputStream out = new FixedBufferOutputStream(0);
    out.write("abc".getBytes());
    assertEquals(0, out.getBuffer().length);
  }
}
