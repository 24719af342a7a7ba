/*
 * Looks up two email type codes in the database and checks their descriptions. A second lookup of
 * the first code must return the very same object, which the EmailTypeImpl cache provides.
 */
package jpl.eda.dir.db;

import jpl.eda.dir.EmailType;

import junit.framework.Assert;
import junit.framework.TestCase;

public class EmailTypeImplTest extends TestCase {
    public EmailTypeImplTest(String name){ super(name); }
    public void testEmailTypeImpl() {
        try {
            EmailType a = EmailTypeImpl.getEmailType("POP");
            Assert.assertEquals("POP", a.getDescription());
            EmailType b = EmailTypeImpl.getEmailType("CCMAIL");
            Assert.assertEquals("ccMail", b.getDescription());
            EmailType c = EmailTypeImpl.getEmailType("POP");
            Assert.assertEquals(a, c);
            // assertSame passes only if the first instance is still held in the cache.
            Assert.assertSame(a, c);
            Assert.assertTrue(!a.equals(b));
        } catch (Exception ex) {
            Assert.fail("Exception during test: " + ex.getMessage());
        }
    }
};
