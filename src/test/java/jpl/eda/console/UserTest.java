/*
 * Checks User password updates, adding and looking up permissions, and that equality depends only
 * on the name, including comparison with a plain String.
 */
package jpl.eda.console;

import junit.framework.Assert;
import junit.framework.TestCase;

public class UserTest
extends TestCase {
    
    public UserTest(String name) {
        super(name);
    }
    
    public void testUser() {
        User a = new User("a", "geeba");
        Assert.assertEquals("geeba", a.getPassword());
        
        a.setPassword("blee");
        Assert.assertEquals("blee", a.getPassword());
        // A user built with the two-argument constructor starts with no permissions.
        Assert.assertTrue(a.getPermissions().isEmpty());
        
        a.addPermission(Permission.ANT);
        Assert.assertTrue(a.hasPermission(Permission.ANT));
        Assert.assertTrue(!a.hasPermission(Permission.FILESYSTEM));

        User a2 = new User("a", "fish");
        User b = new User("b", "blah");
        
        // These users differ in password but share the name "a", so they are equal.
        Assert.assertEquals(a, a2);
        Assert.assertTrue(!a.equals(b));
        
        Assert.assertEquals(a, "a");
        Assert.assertTrue(!a.equals("b"));
    }
}
