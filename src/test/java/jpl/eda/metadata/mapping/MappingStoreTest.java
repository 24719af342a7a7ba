/*
 * Exercises MappingStore, which finds the Mapping from a source dictionary and element to a
 * target, and each Mapping's mechanism, which turns a source value into a target value. Most tests
 * read from the mapping database through MappingDB. The last test wraps an in-memory MappingSource
 * to check that fetching one mapping first does not leave later list lookups on the same store
 * with only that mapping.
 */
package jpl.eda.metadata.mapping;

import java.util.List;

import junit.framework.TestCase;

/**
 * Maps values through a MappingStore over the mapping database (schema and test rows loaded by
 * .ci/run from mapping.sql and mapping-test.sql).
 */
public class MappingStoreTest extends TestCase {
  private MappingStore store;

  public MappingStoreTest(String name) {
    super(name);
  }

  protected void setUp() {
    // The mapping.url system property sets the database URL; without it a local PostgreSQL
    // database is used.
    store = new MappingStore(new MappingDB("org.postgresql.Driver",
      System.getProperty("mapping.url", "jdbc:postgresql://127.0.0.1/mapping"), "eda", "eda"));
  }

  public void testMechanisms() throws Exception {
    // Each assertion below reaches a different mapping of the test rows: a conversion turning 0
    // into 273.15, a lookup that gives null for an unlisted key, a mapping that returns the value
    // unchanged, and a JAVA-style mapping that upper-cases.
    assertEquals("273.15", store.getMapping("us", "tempC", "si", "tempK").mapValue("0"));
    Mapping lookup = store.getMapping("us", "country", "si", "nation");
    assertEquals("France", lookup.mapValue("FR"));
    assertNull(lookup.mapValue("DE"));
    assertEquals("abc", store.getMapping("us", "title", "si", "name").mapValue("abc"));
    assertEquals("XY", store.getMapping("us", "code", "si", "CODE").mapValue("xy"));
    assertEquals("JAVA", store.getMapping("us", "code", "si", "CODE").getMappingMechanism().getMappingStyle());
  }

  public void testGetMappings() throws Exception {
    // With only a source given, getMappings returns every target; the test rows give country one
    // mapping, to si:nation.
    List l = store.getMappings("us", "country");
    assertEquals(1, l.size());
    assertEquals("si:nation", ((Mapping) l.get(0)).getQualifiedElementTo());
    // An element with no mappings gives an empty list rather than an exception.
    assertTrue(store.getMappings("us", "nothing", "si").isEmpty());
  }

  public void testNotFound() throws Exception {
    try {
      // tempC has a mapping into si, but not to nation, so the exact four-part lookup throws
      // MappingNotFoundException.
      store.getMapping("us", "tempC", "si", "nation");
      fail();
    } catch (MappingNotFoundException e) {
    }
  }

  public void testGetMappingsAfterGetMapping() throws Exception {
    final List all = new java.util.ArrayList();
    all.add(new Mapping("us", "code", "si", "CODE", null));
    all.add(new Mapping("us", "code", "si", "code2", null));
    // The source returns the same two-entry list for any list query and its first entry for any
    // single lookup. A size of 2 below therefore shows the store answered with the full list and
    // not with only the mapping fetched earlier.
    MappingStore cache = new MappingStore(new MappingSource() {
      public List getMappings(String dictionaryFrom, String elementFrom) { return all; }
      public List getMappings(String dictionaryFrom, String elementFrom, String dictionaryTo) { return all; }
      public Mapping getMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo) {
        return (Mapping) all.get(0);
      }
      public void putMapping(Mapping mapping) {}
    });
    // Fetching one mapping first must not cause the later list queries for the same element to
    // return only that one.
    cache.getMapping("us", "code", "si", "CODE");
    assertEquals(2, cache.getMappings("us", "code").size());
    assertEquals(2, cache.getMappings("us", "code", "si").size());
  }
}
