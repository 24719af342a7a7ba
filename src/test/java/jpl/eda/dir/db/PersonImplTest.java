/*
 * Looks up persons 579 and 6193 through PersonImpl.getPerson, which needs both rows in the
 * database DB reaches, and checks caching and two fields read from those rows.
 */
package jpl.eda.dir.db;

import jpl.eda.dir.BadgeNumber;
import jpl.eda.dir.Person;
import jpl.eda.dir.UserName;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test the {@link PersonImpl PersonImpl} class.
 */
public class PersonImplTest extends TestCase {
    public PersonImplTest(String name) {
        super(name);
    }
    public void testPersonImpl() {
        try {
            Person a = PersonImpl.getPerson(PERSON_A);
            Person b = PersonImpl.getPerson(PERSON_B);
	    Person c = PersonImpl.getPerson(PERSON_A);
	    Assert.assertEquals(a, c);
	    // The first lookup of 579 put its object in the cache keyed by ID, so the second lookup
	    // returns that very instance, not merely an equal one.
	    Assert.assertSame(a, c);
            // getPerson returns null for an ID with no row, and the call below would then throw
            // and end in the catch as a test failure.
            Assert.assertEquals(PERSON_A_USER_NAME, a.getUserName());
	    Assert.assertEquals(PERSON_B_BADGE_NUMBER, b.getBadgeNumber());
	    Assert.assertTrue(!a.equals(b));
        } catch (Exception ex) {
            ex.printStackTrace();
            Assert.fail(new StringBuffer()
                        .append("Exception ")
                        .append(ex.getClass().getName())
                        .append(" during test: ")
                        .append(ex.getMessage())
                        .toString());
        }
    }

    private static final int PERSON_A = 579;
    private static final int PERSON_B = 6193;
    private static final UserName PERSON_A_USER_NAME = new UserName("jdoe");
    private static final BadgeNumber PERSON_B_BADGE_NUMBER = new BadgeNumber("107976");
}
