/*
 * Encodes one kvStruct as its key string followed by its value as a databuf, with read and write
 * keeping that same field order. The list helpers call this class for every record, and insert and
 * extract carry a single record inside a CORBA Any.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class kvStructHelper{

  
  /**
   * Struct TypeCode built once at class load; its member order, key then value, matches the order
   * read and write use.
   */
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_struct_tc
    (
        kvStructHelper.id(), "kvStruct",
        (org.omg.CORBA.StructMember[]) new org.omg.CORBA.StructMember [] {
            new org.omg.CORBA.StructMember("key", org.omg.CORBA.ORB.init().create_string_tc(0), null),
            new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(databufHelper.id(),"databuf", org.omg.CORBA.ORB.init().create_sequence_tc(0,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(10)))),null)
        }
    );
    

  public static void insert(Any any, kvStruct s){
    any.type(type());
    write(any.create_output_stream(), s);
  }
  
  public static kvStruct extract(Any any){
    return read(any.create_input_stream());
  }
    
  public static TypeCode type(){
    return typeCode;
  }
  
  public static java.lang.String id(){
    return "IDL:jpl/eda/metadata/registry/corba/kvStruct:1.0";
  }

  public static kvStruct read(InputStream in){
    // A new record is filled field by field, so its default empty key and null value are replaced
    // by what the stream holds.
    kvStruct __result = new kvStruct();
    __result.key=in.read_string();
    __result.value=databufHelper.read(in);
    return __result;
  }

  public static void write(OutputStream out, kvStruct s){
    // s.value must be non-null, because databufHelper writes its length first.
    out.write_string(s.key);
    databufHelper.write(out, s.value);
  }
  
}
