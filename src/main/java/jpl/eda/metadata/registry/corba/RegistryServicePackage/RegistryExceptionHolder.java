/*
 * Streamable wrapper holding one RegistryException so that it can be passed by reference. Its
 * type, read and write all defer to RegistryExceptionHelper, and _read overwrites value with the
 * decoded exception.
 */
package jpl.eda.metadata.registry.corba.RegistryServicePackage;

public final class RegistryExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Starts null with the no-argument constructor; _write needs it to be set, or the helper throws
   * NullPointerException.
   */
  public jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException value;

  public RegistryExceptionHolder ()
  {
  }

  public RegistryExceptionHolder (jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.write (o, value);
  }
}
