/*
 * Keeps a byte array in a public value field so raw data can travel as a Streamable, with type and
 * marshalling delegated to RawDataHelper.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class RawDataHolder implements org.omg.CORBA.portable.Streamable {
    public byte[] value;
    public RawDataHolder() { super(); }
    public RawDataHolder(byte[] initial) { super(); value = initial; }
    public org.omg.CORBA.TypeCode _type() { return RawDataHelper.type(); }
    public void _read(org.omg.CORBA.portable.InputStream in) { value = RawDataHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { RawDataHelper.write(out,value); }
}
