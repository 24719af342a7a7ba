/*
 * Marshals a schemaList, the reply type of the Schema stub's textSearch, keywordSearch and list
 * operations, as an outer count followed by each keyValueList. read and write mirror each other
 * and pass inner lists to keyValueListHelper; insert and extract use the same encoding inside a
 * CORBA Any.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class schemaListHelper{

  
  /**
   * Built once at class load with the same nested shape as the other list-of-lists helpers, told
   * apart only by the outer alias id and name.
   */
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_alias_tc
    (
        schemaListHelper.id(), "schemaList",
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
    return "IDL:jpl/eda/metadata/registry/corba/schemaList:1.0";
  }

  public static kvStruct[][] read(InputStream in){
    // For example, a search reply with count 0 decodes to an empty outer array, not null.
    int __length = in.read_long();
    kvStruct __result[][] = new kvStruct[__length][];
    for (int i=0; i<__result.length; i++)
      __result[i] = keyValueListHelper.read(in);
    return __result;
  }

  public static void write(OutputStream out, kvStruct[][] s){
    // s and every row must be non-null, since the outer count and each inner count are written
    // from their lengths.
    out.write_long(s.length);
    for (int i=0; i<s.length; i++)
      keyValueListHelper.write(out,s[i]);
  }
}
