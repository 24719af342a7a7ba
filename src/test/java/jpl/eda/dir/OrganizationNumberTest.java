/*
 * Checks OrganizationNumber's value semantics: instances built from no identifier compare equal,
 * and both the copy constructor and clone produce a separate object equal to its source by
 * identifier string.
 */
package jpl.eda.dir;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test organization numbers.
 */
public class OrganizationNumberTest extends TestCase {

    /**
     * Ctor.
     */
    public OrganizationNumberTest(String name) {
        super(name);
    } //OrganizationNumberTest

    /**
     * Test organization numbers.
     */
    public void testOrganizationNumbers() {
        OrganizationNumber invalid = new OrganizationNumber();
        // Each no-argument instance stores the UNKNOWN marker, so the two compare equal.
        Assert.assertEquals(new OrganizationNumber(), invalid);
        OrganizationNumber invalid2 = new OrganizationNumber(invalid);
        Assert.assertEquals(invalid, invalid2);
        Assert.assertTrue(invalid != invalid2);
        OrganizationNumber real = new OrganizationNumber("3890");
        Assert.assertEquals("3890", real.toString());
        Assert.assertEquals("3890", real.getIdentifier());
        // Object.clone copies the identifier reference into a new instance, so equals holds while
        // identity differs.
        OrganizationNumber clone = (OrganizationNumber) real.clone();
        Assert.assertEquals(real, clone);
        Assert.assertTrue(real != clone);
    } //testOrganizationNumbers

} //OrganizationNumberTest
