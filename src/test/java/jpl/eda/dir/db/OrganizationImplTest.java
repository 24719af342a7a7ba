/*
 * Checks, against a live database, that OrganizationImpl.getOrganization loads the expected names
 * for two organization numbers and returns the same instance when a number is looked up again.
 */
package jpl.eda.dir.db;

import jpl.eda.dir.Organization;
import jpl.eda.dir.OrganizationNumber;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * JUnit test for {@link OrganizationImpl OrganizationImpl}.
 */

public class OrganizationImplTest 
extends TestCase {


  public OrganizationImplTest(String name) {
    super(name);
  }
  
  
  public void testOrganizationImpl() {
    try {
      Organization a = OrganizationImpl.getOrganization(ORGANIZATION_A);
      Organization b = OrganizationImpl.getOrganization(ORGANIZATION_B);
      // A repeat lookup of A, which must come back from the cache; assertSame below checks
      // identity, not just equality.
      Organization c = OrganizationImpl.getOrganization(ORGANIZATION_A);
      Assert.assertEquals(a, c);
      Assert.assertSame(a, c);
      Assert.assertEquals(ORGANIZATION_A_NAME, a.getName());
      Assert.assertEquals(ORGANIZATION_B_NAME, b.getName());
      Assert.assertTrue(! a.equals(b));
      
    } catch (Exception ex) {
      // Any exception, including a database error, is turned into a test failure carrying its
      // message.
      Assert.fail("Exception during test: " + ex.getMessage());
    }
  }


  /**
   * An organization.
   */

  private static final OrganizationNumber ORGANIZATION_A = new OrganizationNumber("3890");
  
  /**
   * Another organization.
   */

  private static final OrganizationNumber ORGANIZATION_B = new OrganizationNumber("3220");
  
  /** 
   * Name of organization A.
   */
  
  private static final String ORGANIZATION_A_NAME = "SCIENCE DATA ENGINEERING";
  
  /**
   * Name of organization B.
   */
  
  private static final String ORGANIZATION_B_NAME = "ATMOSPHERIC & OCEANOGRAPHIC SCIENCE SCTN";
  
}
