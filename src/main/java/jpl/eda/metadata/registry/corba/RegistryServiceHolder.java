/*
 * Holds a RegistryService reference for out and inout parameters. _read and _write delegate to
 * RegistryServiceHelper, so a value that is read is narrowed exactly as the helper narrows it.
 * value is null until assigned.
 */
package jpl.eda.metadata.registry.corba;

public final class RegistryServiceHolder implements org.omg.CORBA.portable.Streamable
{
  public jpl.eda.metadata.registry.corba.RegistryService value = null;

  public RegistryServiceHolder ()
  {
  }

  public RegistryServiceHolder (jpl.eda.metadata.registry.corba.RegistryService initial)
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.RegistryServiceHelper.type();
  }

  public void _read (final org.omg.CORBA.portable.InputStream in)
  {
    value = jpl.eda.metadata.registry.corba.RegistryServiceHelper.read(in);
  }

  public void _write (final org.omg.CORBA.portable.OutputStream _out)
  {
    jpl.eda.metadata.registry.corba.RegistryServiceHelper.write(_out,value);
  }
}
