/*
 * Converts kvStruct arrays, whose values are bytes, to and from java.util maps and lists. Encoding
 * stores each value's toString() text; decoding parses text that is bracketed like a List's
 * toString() or braced like a Map's back into a nested List or Map.
 */
package jpl.eda.metadata.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.metadata.registry.corba.kvStruct;

/**
 * A utility class that converts between kvStruct arrays and lists and maps.
 */
public class KvStructUtil{

  /**
   * Convert a list of maps into kvStruct.
   *
   * @param list the list of tables, a list of maps
   * @return a kvStruct array that contains the table.
   */
  public static kvStruct[][] toKvStructList(List list){
    kvStruct[][] kvList=new kvStruct[list.size()][];
    for(int i=0;i<list.size();++i){
      kvList[i]=toKvStruct((Map)list.get(i));
    }
    return kvList;
  }    

  /**
   * Convert a map into kvStruct.
   */
  public static kvStruct[] toKvStruct(Map map){
    Set s = map.entrySet();
    Vector v = new Vector();
    Iterator i = s.iterator();
    while (i.hasNext()) {
      Map.Entry e = (Map.Entry) i.next();
      // Keys and values become text through toString(), with value bytes in the platform default
      // charset that toMap also decodes with; a null key or value throws a NullPointerException
      // here.
      v.addElement(new kvStruct(e.getKey().toString(), e.getValue().toString().getBytes()));
    }
    kvStruct[] kv = new kvStruct[v.size()];
    v.copyInto(kv);
    return kv;
  }

  public static List toList(kvStruct[][] kvList){
    List list=new ArrayList();
    for(int i=0;i<kvList.length;++i){
      list.add(toMap(kvList[i]));
    }
    return list;
  }
 
  /**
   * Convert kvStrcut[] data into a map
   */
  public static Map toMap(kvStruct[] kv){
    // A TreeMap orders the result by key, whatever order the array had.
    Map m = new TreeMap();
    for (int i = 0; i < kv.length; i++) {
      String value=new String(kv[i].value);
      if(isList(value))
        m.put(kv[i].key,toList(value));
      else if(isMap(value))
        m.put(kv[i].key,toMap(value));
      else
        m.put(kv[i].key,value);
    }
    return m;
  }

  public static boolean isList(String text){
    if(text.startsWith("[")&&text.endsWith("]")) return true;
    else return false;
  }

  public static List toList(String text){
    List l=new ArrayList();
    // The outer brackets are dropped first; for "[]" the content is empty, no branch matches and
    // an empty list is returned.
    String listContent=text.substring(1,text.length()-1);
    if(isMap(listContent)){
      // Splitting on braces turns "{a=1},{b=2}" into "a=1", "," and "b=2"; lone commas are skipped
      // and each other piece is rebuilt into a map.
      StringTokenizer st=new StringTokenizer(listContent,"{}");
      while(st.hasMoreTokens()){
        String token=st.nextToken().trim();
        if(!token.equals(",")) l.add(toMap("{"+token+"}"));        
      }
      return l;
    }
    else if(isList(listContent)){
      StringTokenizer st=new StringTokenizer(listContent,"[]");
      while(st.hasMoreTokens()){
        String token=st.nextToken().trim();
        if(!token.equals(",")) l.add(toList("["+token+"]"));        
      }
      return l;
    }
    // Plain items split on commas and are trimmed, so "[a, b ,c]" gives "a", "b" and "c".
    StringTokenizer st=new StringTokenizer(listContent,",");
    while(st.hasMoreTokens()) l.add(st.nextToken().trim());
    return l;
  }

  public static boolean isMap(String text){
    if(text.startsWith("{")&&text.endsWith("}")) return true;
    else return false;
  }

  public static Map toMap(String text){
    Map m=new TreeMap();
    String mapContent=text.substring(1,text.length()-1);
    StringTokenizer st=new StringTokenizer(mapContent,",");
    String key="";
    String value="";
    while(st.hasMoreTokens()){
      // An entry with nothing after "=", such as "b=", yields only the key and is stored with an
      // empty string value.
      StringTokenizer st1=new StringTokenizer(st.nextToken().trim(),"=");
      if(st1.hasMoreTokens()) key=st1.nextToken().trim();
      if(st1.hasMoreTokens()){
        value=st1.nextToken().trim();
        if(isList(value))
          m.put(key,toList(value));
        else if(isMap(value))
          m.put(key,toMap(value));
        else
          m.put(key,value);
      }
      else{
        m.put(key,"");
      }
    }
    return m;
  }
}
