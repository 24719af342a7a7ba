/*
 * Fetches person types by code, checking their descriptions and that a repeated code returns the
 * cached instance.
 */
package jpl.eda.dir.db;

import jpl.eda.dir.PersonType;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test the {@link PersonTypeImpl PersonTypeImpl} class.
 */
public class PersonTypeImplTest extends TestCase {
    public PersonTypeImplTest(String name) {
        super(name);
    }
    public void testPersonTypeImpl() {
	try {
	    PersonType a = PersonTypeImpl.getPersonType("E");
	    Assert.assertEquals("External person", a.getDescription());
	    PersonType b = PersonTypeImpl.getPersonType("I");
	    Assert.assertEquals("Internal JPL person", b.getDescription());
	    PersonType c = PersonTypeImpl.getPersonType("E");
	    Assert.assertEquals(a, c);
	    // The second lookup of E finds the object the first one put in the cache keyed by code.
	    Assert.assertSame(a, c);
	    // PersonTypeImpl defines no equals, so this compares the identity of two distinct objects.
	    Assert.assertTrue(!a.equals(b));
	} catch (Exception ex) {
	    Assert.fail(new StringBuffer()
			.append("Exception during test: ")
			.append(ex.getMessage())
			.toString());
	}
    }
}
