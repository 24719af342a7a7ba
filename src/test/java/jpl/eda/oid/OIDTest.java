/*
 * JUnit checks of OID. They cover construction of the root, from a dotted string and from a
 * component plus parent. They also cover cloning, equality, the string form, and the ordering
 * given by compareTo.
 */
package jpl.eda.oid;

import junit.framework.TestCase;

public class OIDTest extends TestCase {
  public OIDTest(String name) { super(name); }

  public void testMethods() {   
    OID root = new OID();
    assertEquals(0, root.getComponents().size());
    // The root has no components and prints as the empty string.
    assertEquals("", root.toString());
    
    // A clone must be equal to the original but be a separate object.
    OID rootCopy = (OID) root.clone();
    assertEquals(root, rootCopy);
    assertTrue(root != rootCopy);
    
    OID one = new OID("1");
    assertEquals(1, one.getComponents().size());
    assertEquals(new Integer(1), one.getComponents().get(0));
    assertTrue(!root.equals(one));
    assertEquals("1", one.toString());
    assertEquals(one, one);
    
    OID oneDotTwo = new OID("1.2");
    assertEquals(2, oneDotTwo.getComponents().size());
    assertEquals(new Integer(1), oneDotTwo.getComponents().get(0));
    assertEquals(new Integer(2), oneDotTwo.getComponents().get(1));
    assertEquals("1.2", oneDotTwo.toString());

    // The component 2 under parent one must equal the OID parsed from "1.2".
    OID another = new OID(2, one);
    assertEquals(oneDotTwo, another);    
  }

  public void testComparisons() {
    OID one = new OID("1");
    OID two = new OID("2");
    OID root = new OID();    
    OID oneTwo = new OID("1.2");
    OID twoOne = new OID("2.1");
    OID twoTwo = new OID("2.2");

    // comparison of roots
    assertTrue(one.compareTo(two) < 0);
    assertTrue(two.compareTo(one) > 0);
    assertTrue(one.compareTo(one) == 0);
    assertTrue(two.compareTo(two) == 0);
    assertTrue(root.compareTo(one) < 0);
    assertTrue(one.compareTo(root) > 0);
    assertTrue(root.compareTo(root) == 0);

    // comparison of elements named by "1"
    assertTrue(root.compareTo(oneTwo) < 0);
    // A prefix sorts before its extensions: 1 < 1.2, and the root precedes everything.
    assertTrue(one.compareTo(oneTwo) < 0);
    // The first component decides before length: 2 > 1.2 although 1.2 is longer.
    assertTrue(two.compareTo(oneTwo) > 0);
    assertTrue(oneTwo.compareTo(root) > 0);
    assertTrue(oneTwo.compareTo(one) > 0);
    assertTrue(oneTwo.compareTo(oneTwo) == 0);
    
    // comparison of elements named by "2"
    assertTrue(root.compareTo(twoOne) < 0);
    assertTrue(one.compareTo(twoOne) < 0);
    // With equal leading components the shorter OID comes first: 2 < 2.1.
    assertTrue(two.compareTo(twoOne) < 0);
    assertTrue(twoOne.compareTo(two) > 0);
    // The first differing component decides: 2.1 < 2.2.
    assertTrue(twoOne.compareTo(twoTwo) < 0);
    assertTrue(twoTwo.compareTo(twoOne) > 0);
    assertTrue(twoTwo.compareTo(root) > 0);
    assertTrue(twoTwo.compareTo(twoTwo) == 0);
  }
}
