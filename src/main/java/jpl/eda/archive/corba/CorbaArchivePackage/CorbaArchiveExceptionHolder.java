/*
 * Holds one CorbaArchiveException in a public value field so it can be passed as a Streamable.
 * _type, _read and _write delegate to CorbaArchiveExceptionHelper, and _read replaces value with a
 * newly built instance.
 */
package jpl.eda.archive.corba.CorbaArchivePackage;

public final class CorbaArchiveExceptionHolder implements org.omg.CORBA.portable.Streamable {
    public CorbaArchiveException value;
    public CorbaArchiveExceptionHolder() { super(); }
    public CorbaArchiveExceptionHolder(CorbaArchiveException initial) { super(); value = initial; }
    public org.omg.CORBA.TypeCode _type() { return CorbaArchiveExceptionHelper.type(); }
    public void _read(org.omg.CORBA.portable.InputStream in) { value = CorbaArchiveExceptionHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { CorbaArchiveExceptionHelper.write(out,value); }
}
