/*
 * Checks BadgeNumber's value semantics: two default instances are equal, and the copy constructor
 * and clone each return a separate object whose badge string compares equal to the source.
 */
package jpl.eda.dir;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test badge numbers.
 */
public class BadgeNumberTest extends TestCase {

    /**
     * Ctor.
     */
    public BadgeNumberTest(String name) {
        super(name);
    } //BadgeNumberTest

    /**
     * Test badge numbers.
     */
    public void testBadgeNumbers() {
        BadgeNumber invalid = new BadgeNumber();
        // Both instances hold the same default string, and equals compares strings, so they match.
        Assert.assertEquals(new BadgeNumber(), invalid);
        BadgeNumber invalid2 = new BadgeNumber(invalid);
        Assert.assertEquals(invalid, invalid2);
        Assert.assertTrue(invalid != invalid2);
        BadgeNumber real = new BadgeNumber("12345");
        Assert.assertEquals("12345", real.toString());
        Assert.assertEquals("12345", real.getBadgeNumber());
        // The shallow Object.clone copy shares the badge string yet is a different instance.
        BadgeNumber clone = (BadgeNumber) real.clone();
        Assert.assertEquals(real, clone);
        Assert.assertTrue(real != clone);
    } //testBadgeNumbers

} //BadgeNumberTest
