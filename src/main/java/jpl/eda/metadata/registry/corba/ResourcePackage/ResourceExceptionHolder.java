/*
 * Holder that carries a ResourceException by reference in CORBA calls. _read decodes into value
 * and _write encodes value, both through ResourceExceptionHelper.
 */
package jpl.eda.metadata.registry.corba.ResourcePackage;

public final class ResourceExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned by the constructor or by _read; writing while it is null fails in the
   * helper.
   */
  public jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException value;

  public ResourceExceptionHolder ()
  {
  }

  public ResourceExceptionHolder (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.write (o, value);
  }
}
