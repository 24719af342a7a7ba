/*
 * Streamable holder that passes a serverIDList String array by reference; its type, read and write
 * all go through serverIDListHelper.
 */
package jpl.eda.metadata.registry.corba.ResourcePackage;

public final class serverIDListHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set; _write with a null array fails when the helper reads its length.
   */
  public String value[] = null;

  public serverIDListHolder ()
  {
  }

  public serverIDListHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.write (o, value);
  }
}
