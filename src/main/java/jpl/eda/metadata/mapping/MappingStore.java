package jpl.eda.metadata.mapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A caching mapping source.
 *
 */
public class MappingStore extends MappingSource{
  /** Backing mapping source that cache misses are loaded from. */
  private MappingSource mappingSource; 
  /** Map containing the available data. */
  private Map availableMappings;   
  /** Keys of the list queries whose full results have been loaded from the backing source. */
  private Set loadedQueries;

  /**
   * Create a MappingStore object.
   *
   * @param mappingSource the <code>MappingSource</code> to back the store
   */
  public MappingStore(MappingSource mappingSource) {
    // The cache starts empty and is filled only from this backing source on a miss.
    this.mappingSource = mappingSource;
    // Nesting is dictionaryFrom -> elementFrom -> dictionaryTo -> elementTo -> Mapping, and every
    // level is a HashMap.
    availableMappings=new HashMap();
    loadedQueries=new HashSet();
  }

  /**
   * Get a list of mappings from one partition to any of the others.
   *
   * @param dictionaryFrom  name of the dictionary to map from
   * @param elementFrom     name of the element to map from
   * @return List           list of <code>Mapping</code> objects from dictionaryFrom:elementFrom to any other element
   */
  public List getMappings(String dictionaryFrom,String elementFrom) throws MappingNotFoundException, MappingSourceException {
    List mappings=new ArrayList();
    HashMap elementFromMap=null;
    HashMap dictionaryToMap=null;
    HashMap dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    // The source is asked once for all targets of dictionaryFrom:elementFrom. Targets cached by
    // single lookups do not count as a full load.
    List queryKey=Arrays.asList(new String[]{dictionaryFrom,elementFrom});
    if(!loadedQueries.contains(queryKey)){
      putMappings(mappingSource.getMappings(dictionaryFrom,elementFrom));
      loadedQueries.add(queryKey);
      // Read this again because putMappings may have just created the dictionary level.
      dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    }
    // If the source still supplied nothing, the result is an empty list, not null.
    if(dictionaryFromMap!=null){
      elementFromMap=(HashMap)dictionaryFromMap.get(elementFrom);
      if(elementFromMap!=null){
	Iterator i=elementFromMap.values().iterator();
	while(i.hasNext()){
	  dictionaryToMap=(HashMap)i.next();
	  if(dictionaryToMap!=null){
	    Iterator it=dictionaryToMap.values().iterator();
	    while(it.hasNext()){
	      Mapping m=(Mapping)it.next();
	      // Null values are skipped because the five-argument putMapping can store a null as a
	      // cached "no mapping" entry.
	      if(m!=null){
		mappings.add(m);
	      }
	    }
	  }
	}
	return mappings;
      }
    }
    return mappings;
  }

  /**
   * Get a list of mappings from one partition to the specified partition.
   *
   * @param dictionaryFrom  name of the dictionary to map from
   * @param elementFrom     name of the element to map from
   * @param dictionaryTo    name of the dictionary to map to
   * @return List           list of <code>Mapping</code> objects from dictionaryFrom:elementFrom to the named dictionary
   */
  public List getMappings(String dictionaryFrom,String elementFrom,String dictionaryTo) throws MappingNotFoundException, MappingSourceException {
    List mappings=new ArrayList();
    HashMap dictionaryToMap=null;
    HashMap elementFromMap=null;
    HashMap dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    // Here a full load is tracked per dictionaryTo.
    List queryKey=Arrays.asList(new String[]{dictionaryFrom,elementFrom,dictionaryTo});
    if(!loadedQueries.contains(queryKey)){
      putMappings(mappingSource.getMappings(dictionaryFrom,elementFrom,dictionaryTo));
      loadedQueries.add(queryKey);
      dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    }
    if(dictionaryFromMap!=null){
      elementFromMap=(HashMap)dictionaryFromMap.get(elementFrom);
      if(elementFromMap!=null){
	dictionaryToMap=(HashMap)elementFromMap.get(dictionaryTo);
	if(dictionaryToMap!=null){
	  Iterator i=dictionaryToMap.values().iterator();
	  while(i.hasNext()){
	    Mapping m=(Mapping)i.next();
	    if(m!=null){
	      mappings.add(m);
	    }
	  }
	  return mappings;
	}
      }
    }
    return mappings;
  }

  /**
   * Get the mapping from one partition to another.
   *
   * @param dictionaryFrom  name of the dictionary to map from
   * @param elementFrom     name of the element to map from
   * @param dictionaryTo    name of the dictionary to map to
   * @param elementTo       name of the element to map to
   * @return Mapping        the <code>Mapping</code> object from dictionaryFrom:elementFrom to dictionaryTo:elementTo
   */
  public Mapping getMapping(String dictionaryFrom,String elementFrom,String dictionaryTo,String elementTo) throws MappingNotFoundException, MappingSourceException {
    Mapping mapping=null;
    HashMap elementFromMap=null;
    HashMap dictionaryToMap=null;
    HashMap dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    // containsKey is used rather than a null check, so a cached null counts as a hit and the
    // source is not queried again.
    if(dictionaryFromMap==null || (HashMap)dictionaryFromMap.get(elementFrom)==null || (HashMap)((HashMap)dictionaryFromMap.get(elementFrom)).get(dictionaryTo)==null || !((HashMap)((HashMap)dictionaryFromMap.get(elementFrom)).get(dictionaryTo)).containsKey(elementTo)){
      // The entry is stored under the requested keys even when the source returns null, which
      // caches the absence.
      putMapping(dictionaryFrom,elementFrom,dictionaryTo,elementTo,mappingSource.getMapping(dictionaryFrom,elementFrom,dictionaryTo,elementTo));
      dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    }
    if(dictionaryFromMap!=null){
      elementFromMap=(HashMap)dictionaryFromMap.get(elementFrom);
      if(elementFromMap!=null){
	dictionaryToMap=(HashMap)elementFromMap.get(dictionaryTo);
	if(dictionaryToMap!=null){
	  mapping=(Mapping)dictionaryToMap.get(elementTo);
	}
      }
    }
    return mapping;
  }

  /**
   * Insert the list of mappings in to the internal storage.
   *
   * @param mappings List      list of <code>Mapping</code> objects from dictionary:element to dictionary:element
   */
  public void putMappings(List mappings) {
    // Each mapping is filed under its own keys. A later entry with the same four keys replaces an
    // earlier one.
    Iterator i=mappings.iterator();
    while(i.hasNext()){
      Mapping mapping=(Mapping)i.next();
      putMapping(mapping);
    }
  }

  /**
   * Insert the mapping into the internal storage.
   *
   * @param mapping Mapping      <code>Mapping</code> object from dictionary:element to dictionary:element
   */
  public void putMapping(Mapping mapping) {
    // A null mapping is ignored, because the five-argument form needs keys it could not take from
    // it.
    if(mapping!=null){
      putMapping(mapping.getDictionaryFrom(),mapping.getElementFrom(),mapping.getDictionaryTo(),mapping.getElementTo(),mapping);
    }
  }

  /**
   * Insert the mapping into the internal storage.
   */
  public void putMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo, Mapping mapping) {
    HashMap elementFromMap=null;
    HashMap dictionaryToMap=null;
    // Missing levels are created on demand. An existing mapping for the same four keys is
    // overwritten.
    HashMap dictionaryFromMap=(HashMap)availableMappings.get(dictionaryFrom);
    if(dictionaryFromMap==null){
      dictionaryFromMap=new HashMap();
      availableMappings.put(dictionaryFrom,dictionaryFromMap);
    }
    elementFromMap=(HashMap)dictionaryFromMap.get(elementFrom);
    if(elementFromMap==null){
      elementFromMap=new HashMap();
      dictionaryFromMap.put(elementFrom,elementFromMap);
    }
    dictionaryToMap=(HashMap)elementFromMap.get(dictionaryTo);
    if(dictionaryToMap==null){
      dictionaryToMap=new HashMap();
      elementFromMap.put(dictionaryTo,dictionaryToMap);
    }
    dictionaryToMap.put(elementTo,mapping);
  }
   
  /**
   * Load the mapping from another mapping source and insert it into the internal storage.
   */
  private void loadMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo) throws MappingNotFoundException, MappingSourceException {
    // The keys come from the returned mapping, so a null result stores nothing.
    putMapping(mappingSource.getMapping(dictionaryFrom,elementFrom,dictionaryTo,elementTo));
  }

  /**
   * <p> Save a <code>Mapping</code> to the attached <code>MappingSource</code>.</p>
   *
   * @param mapping <code>Mapping</code> to save
   * @throws MappingNotSupportedException if the attached <code>MappingSource</code> does not accept the mapping
   **/
  public void saveMapping(Mapping mapping) throws MappingNotSupportedException {
    // This writes only to the backing source. The cache is not updated, so a later lookup may
    // still return a previously cached mapping.
    mappingSource.putMapping(mapping);
  }
}
