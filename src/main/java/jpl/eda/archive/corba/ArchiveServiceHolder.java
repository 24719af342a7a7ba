/*
 * Streamable box around an ArchiveService reference, used where a CORBA call passes that reference
 * as an out or inout parameter. Reading and writing go through ArchiveServiceHelper, so a read
 * value is already narrowed.
 */
package jpl.eda.archive.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ArchiveServiceHolder implements Streamable {

  public ArchiveService value ;

  public ArchiveServiceHolder () {}

  public ArchiveServiceHolder (ArchiveService initial) {
    value = initial ;
  }

  public TypeCode _type() {
    return ArchiveServiceHelper.type() ;
  }

  public void _read (InputStream in) {
    value = ArchiveServiceHelper.read (in) ;
  }

  public void _write (OutputStream out) {
    ArchiveServiceHelper.write (out, value) ;
  }

} // End of ArchiveServiceHolder class.
