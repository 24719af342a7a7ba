/*
 * Checks AccountID's value semantics: default instances equal each other, and both the copy
 * constructor and clone give a distinct object that still equals the source.
 */
package jpl.eda.dir;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test account IDs.
 */
public class AccountIDTest extends TestCase {

  /**
   * Ctor.
   */
  public AccountIDTest (String name) {
    super (name);
  }

  /**
   * Test account IDs.
   */
  public void testAccountIDs () {
    AccountID invalid = new AccountID ();
    // A null identifier becomes the shared UNKNOWN marker, so two default instances compare equal.
    Assert.assertEquals (new AccountID (), invalid);
    AccountID invalid2 = new AccountID (invalid);
    Assert.assertEquals (invalid, invalid2);
    Assert.assertTrue (invalid != invalid2);
    AccountID real = new AccountID ("1234");
    Assert.assertEquals ("1234", real.toString ());
    Assert.assertEquals ("1234", real.getIdentifier ());
    AccountID clone = (AccountID) real.clone ();
    Assert.assertEquals (real, clone);
    Assert.assertTrue (real != clone);
  }

}
