/*
 * Checks that UserName copies made by the copy constructor and by clone compare equal to their
 * source yet are distinct objects. It also checks that toString and getName return the stored
 * text.
 */
package jpl.eda.dir;

import junit.framework.Assert;
import junit.framework.TestCase;

public class UserNameTest extends TestCase {
    public UserNameTest(String name){ super(name); }
    public void testUserNames() {
        // Default instances hold the empty string, so they compare equal.
        UserName invalid = new UserName();
        Assert.assertEquals(new UserName(), invalid);
        UserName invalid2 = new UserName(invalid);
        Assert.assertEquals(invalid, invalid2);
        Assert.assertTrue(invalid != invalid2);

        UserName real = new UserName("jsmith");
        Assert.assertEquals("jsmith", real.toString());
        Assert.assertEquals("jsmith", real.getName());
        UserName clone = (UserName)real.clone();
        Assert.assertEquals(real, clone);
        Assert.assertTrue(real != clone);
    }
};
