/*
 * Encodes a byte array as a length-prefixed sequence: a 32-bit count followed by that many bytes,
 * moved in one block. kvStruct values and the byte arguments and results of the Schema operations
 * all go through it.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class databufHelper{

  
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_alias_tc
    (
        databufHelper.id(), "databuf",
        org.omg.CORBA.ORB.init().create_sequence_tc
            (0,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(10)))
    );

  public static void insert(Any any, byte s[]){
    any.type(type());
    write(any.create_output_stream(), s);
  }
  
  public static byte[] extract(Any any){
    return read(any.create_input_stream());
  }
    
  public static TypeCode type(){
    return typeCode;
  }
  
  public static java.lang.String id(){
    return "IDL:jpl/eda/metadata/registry/corba/databuf:1.0";
  }

  public static byte[] read(InputStream in){
    // The count comes straight from the stream and sizes the array, so a negative count makes the
    // allocation throw NegativeArraySizeException.
    int __length = in.read_long();
    byte __result[] = new byte[__length];
    in.read_octet_array(__result, 0, __length);
    return __result;
  }

  public static void write(OutputStream out, byte[] s){
    // s must be non-null; an empty array writes only the count 0.
    out.write_long(s.length);
    out.write_octet_array(s, 0, s.length);
  }
}
