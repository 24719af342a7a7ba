/*
 * Marshals an attributeList, a sequence of keyValueLists, so a Java kvStruct[][] travels as an
 * outer count followed by each inner list in turn. read and write mirror each other and pass every
 * inner list to keyValueListHelper, which uses kvStructHelper and databufHelper for the records.
 * insert and extract carry the same encoding inside a CORBA Any, with the static TypeCode
 * describing the whole nested shape.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class attributeListHelper{

  
  /**
   * Built once at class load; the inner aliases reuse the ids of the inner helpers so the shape
   * matches theirs, and a bound of 0 on each sequence makes it unbounded.
   */
  private static TypeCode typeCode = 
    org.omg.CORBA.ORB.init().create_alias_tc
    (
        attributeListHelper.id(), "attributeList",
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
    // The Any's type is set before its contents are written, so the Any describes the encoded
    // value.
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
    return "IDL:jpl/eda/metadata/registry/corba/attributeList:1.0";
  }

  public static kvStruct[][] read(InputStream in){
    // For example, a count of 2 gives an outer array of length 2 whose rows are then read in
    // order; a count of 0 gives an empty outer array.
    int __length = in.read_long();
    kvStruct __result[][] = new kvStruct[__length][];
    for (int i=0; i<__result.length; i++)
      __result[i] = keyValueListHelper.read(in);
    return __result;
  }

  public static void write(OutputStream out, kvStruct[][] s){
    // s and every row must be non-null, because each length is written before its elements.
    out.write_long(s.length);
    for (int i=0; i<s.length; i++)
      keyValueListHelper.write(out,s[i]);
  }
}
