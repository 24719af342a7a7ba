/*
 * Checks Utility.convert on a deeply nested query that uses every field element and all three
 * operators, comparing the generated filter string with the expected text character for character.
 */
package jpl.eda.dir.ldap;

import junit.framework.Assert;
import junit.framework.TestCase;

public class UtilityTest extends TestCase
{
	public UtilityTest(String name)
	{
		super(name);
	}
	
	public void testConvert()
	{
		// Each and/or has exactly two element children and there is no whitespace between tags,
		// because Utility picks operands by child position.
		String doc =
		 	"<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE person PUBLIC \"-//JPL//DTD EDA Person Query 1.0//EN\" \"http://dtd.example/dtd/personQuery.dtd\">\n"
		+ "<person>"
	    + "<and>"
	    + "<not>"
	    + "<email>alpha</email>"
	    + "</not>"
	    + "<or>"
	    + "<organization>beta</organization>"
	    + "<and>"
	    + "<lastName>gamma</lastName>"
	    + "<or>"
	    + "<phone>delta</phone>"
	    + "<and>"
	    + "<room>epsilon</room>"
	    + "<or>"
	    + "<businessAddress>123</businessAddress>"
	    + "<and>"
	    + "<fax>456</fax>"
	    + "<fullName>blungus</fullName>"
	    + "</and>"
	    + "</or>"
	    + "</and>"
	    + "</or>"
	    + "</and>"
	    + "</or>"
	    + "</and>"
	    + "</person>";
	    
	    // Each field becomes an attribute test with the value wrapped in * wildcards, for example
	    // <email>alpha</email> becomes (mail=*alpha*), and operators are written in prefix form as
	    // &, | and !.
	    String intended =
	    	"(&"
	    + "(!"
	    + "(mail=*alpha*))"
	    + "(|"
	    + "(userClass=*beta*)"
	    + "(&"
	    + "(sn=*gamma*)"
	    + "(|"
	    + "(telephoneNumber=*delta*)"
	    + "(&"
	    + "(roomNumber=*epsilon*)"
	    + "(|"
	    + "(postalAddress=*123*)"
	    + "(&"
	    + "(facsimileTelephoneNumber=*456*)"
	    + "(cn=*blungus*)"
	    + "))"
	    + "))"
	    + "))"
		+ ")";
		
		// convert returns null rather than throwing on a parse error, so such a failure shows up
		// here as an equality failure against null.
		String got = Utility.convert(doc);
		Assert.assertEquals(intended, got);
	}
}
