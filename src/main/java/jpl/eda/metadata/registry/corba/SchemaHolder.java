/*
 * Holder used to carry a Schema reference as an out or inout value. _read and _write pass the
 * value through SchemaHelper, so the ORB can fill or send it as a Streamable.
 */
package jpl.eda.metadata.registry.corba;

public final class SchemaHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until it is set by the constructor or by _read.
   */
  public jpl.eda.metadata.registry.corba.Schema value = null;

  public SchemaHolder ()
  {
  }

  public SchemaHolder (jpl.eda.metadata.registry.corba.Schema initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.SchemaHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.SchemaHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.SchemaHelper.type ();
  }

}
