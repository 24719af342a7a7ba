/*
 * Wraps one ArchiveException in a public value field so it can be passed as a Streamable, with
 * type, reading and writing delegated to ArchiveExceptionHelper. _write needs value set, since the
 * helper reads its message.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ArchiveExceptionHolder implements org.omg.CORBA.portable.Streamable {
    public ArchiveException value;
    public ArchiveExceptionHolder() { super(); }
    public ArchiveExceptionHolder(ArchiveException initial) { super(); value = initial; }
    public org.omg.CORBA.TypeCode _type() { return ArchiveExceptionHelper.type(); }
    public void _read(org.omg.CORBA.portable.InputStream in) { value = ArchiveExceptionHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { ArchiveExceptionHelper.write(out,value); }
}
