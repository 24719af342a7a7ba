/*
 * Streamable holder that passes a schemaList, a two-dimensional kvStruct array, by reference in
 * CORBA calls. Its TypeCode, decoding and encoding all come from schemaListHelper, and _read
 * replaces value with the decoded array.
 */
package jpl.eda.metadata.registry.corba;

public final class schemaListHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until it is set by the constructor or by _read.
   */
  public jpl.eda.metadata.registry.corba.kvStruct[][] value;

  public schemaListHolder ()
  {
  }

  public schemaListHolder (jpl.eda.metadata.registry.corba.kvStruct[][] initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.schemaListHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.schemaListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.schemaListHelper.write (o, value);
  }
}
