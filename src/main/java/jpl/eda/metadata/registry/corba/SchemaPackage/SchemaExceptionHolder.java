package jpl.eda.metadata.registry.corba.SchemaPackage;

/**
 * Holder that passes a SchemaException by reference. _read stores a freshly decoded exception in
 * value, and _write encodes value; both go through SchemaExceptionHelper.
 */
public final class SchemaExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null with the no-argument constructor; _write on null throws NullPointerException in the
   * helper.
   */
  public jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException value;

  public SchemaExceptionHolder ()
  {
  }

  public SchemaExceptionHolder (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (o, value);
  }
}
