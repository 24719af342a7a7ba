/*
 * Marshals an elementList, which is encoded exactly like the other lists of keyValueLists: an
 * outer count and then each inner list. read and write mirror each other and pass inner lists to
 * keyValueListHelper; insert and extract carry the encoding inside a CORBA Any, tagged with this
 * class's own repository id so receivers can tell it apart from the same-shaped lists.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class elementListHelper{

  
  /**
   * The nested TypeCode is built once at class load; only the outer alias id and name differ from
   * attributeListHelper and schemaListHelper.
   */
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_alias_tc
    (
        elementListHelper.id(), "elementList",
        org.omg.CORBA.ORB.init()
            .create_sequence_tc(0,
                org.omg.CORBA.ORB.init()
                    .create_alias_tc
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
                    )
            )
    );

  public static void insert(Any any, kvStruct s[][]){
    any.type(type());
    write(any.create_output_stream(), s);
  }
  
  public static kvStruct[][] extract(Any any){
    return read(any.create_input_stream());
  }
    
  public static TypeCode type(){
    return typeCode;
  }
  
  public static java.lang.String id(){
    return "IDL:jpl/eda/metadata/registry/corba/elementList:1.0";
  }

  public static kvStruct[][] read(InputStream in){
    // The outer array is sized from the count and each row is filled by one keyValueList read, so
    // rows come back in the order they were written.
    int __length = in.read_long();
    kvStruct __result[][] = new kvStruct[__length][];
    for (int i=0; i<__result.length; i++)
      __result[i] = keyValueListHelper.read(in);
    return __result;
  }

  public static void write(OutputStream out, kvStruct[][] s){
    // s and every row must be non-null because their lengths are written first.
    out.write_long(s.length);
    for (int i=0; i<s.length; i++)
      keyValueListHelper.write(out,s[i]);
  }
}
