/*
 * Streamable holder that lets an ElementException be passed by reference. _read replaces value
 * with a newly decoded exception, and _write encodes the current value; both go through
 * ElementExceptionHelper.
 */
package jpl.eda.metadata.registry.corba.ElementPackage;

public final class ElementExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read; calling _write while it is null fails inside
   * the helper.
   */
  public jpl.eda.metadata.registry.corba.ElementPackage.ElementException value;

  public ElementExceptionHolder ()
  {
  }

  public ElementExceptionHolder (jpl.eda.metadata.registry.corba.ElementPackage.ElementException initialValue)
  {
    value = initialValue;
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.type ();
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (o, value);
  }
}
