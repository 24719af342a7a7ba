/*
 * Encodes a keyValueList, an array of kvStruct records, as a count followed by each record in
 * order. Each record goes to kvStructHelper, and the list helpers for nested lists call this class
 * for every row. insert and extract place the same encoding in a CORBA Any under the static
 * TypeCode.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class keyValueListHelper{

  
  /**
   * The TypeCode is built once; its element struct repeats the key string and databuf value layout
   * declared by kvStructHelper.
   */
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_alias_tc
    (
        keyValueListHelper.id(), "keyValueList",
        org.omg.CORBA.ORB.init()
            .create_sequence_tc(0,
                org.omg.CORBA.ORB.init()
                    .create_struct_tc
                    (
                        kvStructHelper.id(), "kvStruct",
                        (org.omg.CORBA.StructMember[]) new org.omg.CORBA.StructMember [] {
                            new org.omg.CORBA.StructMember("key", org.omg.CORBA.ORB.init().create_string_tc(0), null),
                            new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(databufHelper.id(),"databuf", org.omg.CORBA.ORB.init().create_sequence_tc(0,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(10)))),null)
                        }
                    )
            )
    );

  public static void insert(Any any, kvStruct s[]){
    any.type(type());
    write(any.create_output_stream(), s);
  }
  
  public static kvStruct[] extract(Any any){
    return read(any.create_input_stream());
  }
    
  public static TypeCode type(){
    return typeCode;
  }
  
  public static java.lang.String id(){
    return "IDL:jpl/eda/metadata/registry/corba/keyValueList:1.0";
  }

  public static kvStruct[] read(InputStream in){
    // For example, a count of 3 reads three records in turn, each a key string followed by its
    // databuf.
    int __length = in.read_long();
    kvStruct __result[] = new kvStruct[__length];
    for (int i=0; i<__result.length; i++)
      __result[i] = kvStructHelper.read(in);
    return __result;
  }

  public static void write(OutputStream out, kvStruct s[]){
    // s and every element must be non-null, because kvStructHelper reads each record's fields.
    out.write_long(s.length);
    for (int i=0; i<s.length; i++)
      kvStructHelper.write(out,s[i]);
  }
}
