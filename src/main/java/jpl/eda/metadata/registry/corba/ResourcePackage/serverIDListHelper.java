/*
 * Marshals serverIDList, an unbounded sequence of strings aliased under its own repository ID, as
 * a Java String array. write emits the element count as a CORBA long and then each string in
 * order. read reverses this, sizing the array from the count. insert and extract apply the same
 * encoding inside an Any.
 */
package jpl.eda.metadata.registry.corba.ResourcePackage;

public final class serverIDListHelper
{
  private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init().create_alias_tc(jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.id(), "serverIDList", org.omg.CORBA.ORB.init().create_sequence_tc(0,org.omg.CORBA.ORB.init().create_string_tc(0)));
  public static org.omg.CORBA.TypeCode type()
  {
      return _type;
  }

  public static void insert(org.omg.CORBA.Any any, String[] val)
  {
      any.type(type());
      write(any.create_output_stream(), val);
  }

  public static String[] extract(org.omg.CORBA.Any any)
  {
      return read(any.create_input_stream());
  }
  public static String id() { return  "IDL:jpl/eda/metadata/registry/corba/Resource/serverIDList:1.0"; }

  public static String[] read(org.omg.CORBA.portable.InputStream in)
  {
      // A count of 0 yields an empty array, and a negative count makes the allocation throw
      // NegativeArraySizeException.
      String[] result = new String[in.read_long()];
      for (int i = 0; i < result.length; i++)
      {
        result[i] = in.read_string();
      }
      return result;
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, String[] val)
  {
    // For example, {"a","b"} is written as 2, "a", "b"; a null array throws NullPointerException
    // here.
    out.write_long(val.length);
    for (int i = 0; i < val.length; ++i)
    {
        out.write_string(val[i]);
    }
  }
}
