/*
 * Checks that UserID copies made by the copy constructor and by clone compare equal to their
 * source yet are distinct objects. It also checks that toString and getUserID report the stored
 * number.
 */
package jpl.eda.dir;

import junit.framework.Assert;
import junit.framework.TestCase;

public class UserIDTest extends TestCase {
    public UserIDTest(String name){ super(name); }
    public void testUserIDs() {
        // Two default instances compare equal because both hold 0.
        UserID invalid = new UserID();
        Assert.assertEquals(new UserID(), invalid);
        UserID invalid2 = new UserID(invalid);
        Assert.assertEquals(invalid, invalid2);
        Assert.assertTrue(invalid != invalid2);

        UserID real = new UserID(12345);
        Assert.assertEquals("12345", real.toString());
        Assert.assertEquals(12345, real.getUserID());
        UserID clone = (UserID)real.clone();
        Assert.assertEquals(real, clone);
        Assert.assertTrue(real != clone);
    }
};
