/*
 * Tests ProfileEngine directly over a store in a new temporary directory for each test. setUp adds
 * products 17 and srv in one profiles document, so every test starts from those two. ids reduces a
 * query result to the profile IDs, space-separated, in the order the engine returns them.
 */
package jpl.eda.profile;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jpl.eda.xmlquery.XMLQuery;
import junit.framework.TestCase;

public class ProfileEngineTest extends TestCase {
  public ProfileEngineTest(String name) {
    super(name);
  }

  private ProfileEngine engine;
  private Properties props = new Properties();

  protected void setUp() throws Exception {
    props.setProperty("jpl.eda.profile.store", Files.createTempDirectory("profiles").toString());
    engine = new ProfileEngine(props);
    Profile server = ProfileTest.product("srv");
    server.getResourceAttributes().setResClass("system.profileServer");
    // Each profile's XML declaration is stripped, so both can sit under one profiles root. A
    // declaration inside an element would make the document malformed.
    engine.add("<profiles>" + ProfileTest.product("17").toString().replaceFirst("<\\?.*?\\?>", "")
      + server.toString().replaceFirst("<\\?.*?\\?>", "") + "</profiles>");
  }

  private String ids(String keywords) {
    // Only the keyword string is set in the query, and its other fields are null.
    List found = engine.query(new XMLQuery(keywords, null, null, null, null, null, null, null, 0));
    StringBuffer b = new StringBuffer();
    for (Iterator i = found.iterator(); i.hasNext();)
      b.append(((Profile) i.next()).getProfileAttributes().getID()).append(' ');
    return b.toString().trim();
  }

  public void testQueryRules() throws Exception {
    assertEquals("srv", ids("(resClass=system.profileServer) AND RETURN=FILE_SPECIFICATION_NAME"));
    assertEquals("17", ids("search=\"product 1\""));
    // Both fixtures have SIZE 42, which lies in (40, 42]. 17 matches by its id pattern and srv by
    // its title product srv, so both are returned.
    assertEquals("17 srv", ids("(profId=\"%1%\" or TITLE=\"%srv%\") AND size > 40 AND size <= 42"));
    // NOT LIKE SYSTEM excludes srv, whose class is system.profileServer, so LIKE here ignores
    // case. 17 has no description and is kept.
    assertEquals("17", ids("NOT resClass LIKE SYSTEM AND description IS NULL"));
    // TEMP runs from 1.5 to 300, so temp < 1 fails, and an unknown element matches nothing.
    // Neither side selects a profile.
    assertEquals("", ids("temp < 1 OR nosuch = x"));
    // An empty keyword string returns every stored profile.
    assertEquals("17 srv", ids(""));
  }

  public void testStoreRules() throws Exception {
    try {
      engine.add(ProfileTest.product("17").toString());
      fail("added a duplicate");
    } catch (ProfileException expected) {}
    try {
      engine.replace(ProfileTest.product("18").toString());
      fail("replaced a missing profile");
    } catch (ProfileException expected) {}
    try {
      // A profile with no profId has to be refused.
      engine.add("<profile><profAttributes/></profile>");
      fail("added a profile without id");
    } catch (ProfileException expected) {}
    Profile p = ProfileTest.product("17");
    p.getResourceAttributes().setTitle("new");
    engine.replace(p.toString());
    // a new engine on the same store sees the change
    engine = new ProfileEngine(props);
    assertEquals("new", engine.getProfile("17").getResourceAttributes().getTitle());
    assertTrue(engine.remove("17", null));
    // 17 is already gone, so the second remove has to report false.
    assertFalse(engine.remove("17", "1"));
    assertEquals("srv", ids(""));
  }

  public void testNotLike() throws Exception {
    assertEquals("srv", ids("resClass NOT LIKE granule"));
  }

  public void testLastVersionIsHighest() throws Exception {
    for (int v = 9; v <= 10; ++v) {
      Profile p = ProfileTest.product("V");
      p.getProfileAttributes().setVersion(String.valueOf(v));
      engine.add(p.toString());
    }
    // Versions 9 and 10 are added under one id, and 10 is expected back. Versions therefore
    // compare as numbers; as text, 9 would sort after 10.
    assertEquals("10", engine.getProfile("V").getProfileAttributes().getVersion());
  }
}
