/*
 * Carries an Element reference as an out or inout parameter, reading and writing it through
 * ElementHelper so that marshalling and narrowing match the helper's. value is null until the
 * constructor or _read sets it.
 */
package jpl.eda.metadata.registry.corba;

public final class ElementHolder implements org.omg.CORBA.portable.Streamable
{
  public jpl.eda.metadata.registry.corba.Element value = null;

  public ElementHolder ()
  {
  }

  public ElementHolder (jpl.eda.metadata.registry.corba.Element initial)
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.ElementHelper.type();
  }

  public void _read (final org.omg.CORBA.portable.InputStream in)
  {
    value = jpl.eda.metadata.registry.corba.ElementHelper.read(in);
  }

  public void _write (final org.omg.CORBA.portable.OutputStream _out)
  {
    jpl.eda.metadata.registry.corba.ElementHelper.write(_out,value);
  }
}
