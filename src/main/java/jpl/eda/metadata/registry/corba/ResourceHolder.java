/*
 * Carries a Resource reference for out and inout parameters, reading and writing it through
 * ResourceHelper so narrowing matches the helper's. value is null until the constructor or _read
 * sets it.
 */
package jpl.eda.metadata.registry.corba;

public final class ResourceHolder implements org.omg.CORBA.portable.Streamable
{
  public jpl.eda.metadata.registry.corba.Resource value = null;

  public ResourceHolder ()
  {
  }

  public ResourceHolder (jpl.eda.metadata.registry.corba.Resource initial)
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.ResourceHelper.type();
  }

  public void _read (final org.omg.CORBA.portable.InputStream in)
  {
    value = jpl.eda.metadata.registry.corba.ResourceHelper.read(in);
  }

  public void _write (final org.omg.CORBA.portable.OutputStream _out)
  {
    jpl.eda.metadata.registry.corba.ResourceHelper.write(_out,value);
  }
}
