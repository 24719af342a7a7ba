/*
 * Checks that ElementList counts added elements and finds them by name, returning null for an
 * unknown name.
 */
package jpl.eda.archive.server;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ElementListTest extends TestCase
{
	/**
	 * JUnit builds a new instance for each test method, so the list starts empty.
	 */
	private ElementList elemList = new ElementList();
	private static ElementAttrInfo elemInfo =
		new ElementAttrInfo(1,"testName","testType",10,2,-10,10,"testColumn","testDescription","N","N");
	
	public ElementListTest( String name )
	{
		super( name );
	}

	public void testOperations()
	{
		Assert.assertEquals( 0, elemList.getCount() );
		elemList.addElement( 	elemInfo.getId(), elemInfo.getName(), elemInfo.getType(),
								elemInfo.getLength(), elemInfo.getScale(), elemInfo.getMinValue(),
								elemInfo.getMaxValue(), elemInfo.getColumn(), elemInfo.getDescription(),
								elemInfo.getMandatory(), elemInfo.getIndex() );
		Assert.assertEquals( 1, elemList.getCount() );
		ElementAttrInfo testInfo = elemList.getElementAttrInfo("testing");
		Assert.assertNull( testInfo );
		testInfo = elemList.getElementAttrInfo("testName");
		// addElement stores a new ElementAttrInfo built from the fixture's values, so the lookup
		// is equal to the fixture but not the same object.
		Assert.assertEquals( elemInfo, testInfo );
	}

}
