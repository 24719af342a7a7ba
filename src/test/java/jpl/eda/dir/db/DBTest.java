/*
 * Checks that toSQLString doubles every single quote, whether leading, trailing or consecutive,
 * and leaves other text unchanged.
 */
package jpl.eda.dir.db;

import junit.framework.Assert;
import junit.framework.TestCase;

public class DBTest extends TestCase {
    public DBTest(String name){ super(name); }
    public void testToSQLString() {
        Assert.assertEquals("", DB.toSQLString(""));
        Assert.assertEquals("hello, world", DB.toSQLString("hello, world"));
        Assert.assertEquals("''what''s up?''", DB.toSQLString("'what's up?'"));
        // Three consecutive quotes become six.
        Assert.assertEquals("''''''", DB.toSQLString("'''"));
    }
};
