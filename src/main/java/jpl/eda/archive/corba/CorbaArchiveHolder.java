/*
 * Streamable holder that carries a CorbaArchive reference for CORBA out and inout parameters,
 * marshalling it through CorbaArchiveHelper.
 */
package jpl.eda.archive.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CorbaArchiveHolder implements Streamable
{
  /**
   * Null until it is set by a constructor or by _read.
   */
  public CorbaArchive value;

  public CorbaArchiveHolder()
  {
  }

  public CorbaArchiveHolder(CorbaArchive i)
  {
    value = i;
  }

  public TypeCode _type()
  {
    return CorbaArchiveHelper.type();
  }

  public void _read(InputStream i)
  {
    this.value = CorbaArchiveHelper.read(i);
  }

  public void _write(OutputStream o)
  {
    CorbaArchiveHelper.write(o, this.value);
  }
}
