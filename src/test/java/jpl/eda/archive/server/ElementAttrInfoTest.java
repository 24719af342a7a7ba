/*
 * Checks that ElementAttrInfo returns the values given to its constructor, compares equal by
 * value, and clones into a distinct but equal object, all using one shared fixture.
 */
package jpl.eda.archive.server;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ElementAttrInfoTest extends TestCase
{
	private static ElementAttrInfo elemInfo =
		new ElementAttrInfo(1,"testName","testType",10,2,-10,10,"testColumn","testDescription","N","N");

	public ElementAttrInfoTest( String name )
	{
		super( name );
	}

	public void testAttributes()
	{
		Assert.assertEquals( 1, elemInfo.getId() );
		Assert.assertEquals( "testName", elemInfo.getName() );
		Assert.assertEquals( "testType", elemInfo.getType() );
		Assert.assertEquals( 10, elemInfo.getLength() );
		Assert.assertEquals( 2, elemInfo.getScale() );
		Assert.assertEquals( -10, elemInfo.getMinValue() );
		Assert.assertEquals( 10, elemInfo.getMaxValue() );
		Assert.assertEquals( "testColumn", elemInfo.getColumn() );
		Assert.assertEquals( "testDescription", elemInfo.getDescription() );
		Assert.assertEquals( "N", elemInfo.getMandatory() );
		Assert.assertEquals( "N", elemInfo.getIndex() );
	}

	public void testEquals()
	{
		// The no-argument constructor leaves id 0 and null strings; equals handles nulls, so this
		// object equals itself but differs from the fixture, whose id is 1.
		ElementAttrInfo testInfo = new ElementAttrInfo();
		Assert.assertEquals( testInfo, testInfo );
		Assert.assertEquals( elemInfo, elemInfo );
		Assert.assertTrue( ! testInfo.equals(elemInfo) );
		Assert.assertTrue( ! elemInfo.equals(testInfo) );
	}

	public void testClone()
	{
		// super.clone copies every field, so the copy passes equals yet is a separate object.
		Object clone = elemInfo.clone();
		Assert.assertEquals( clone, elemInfo );
		Assert.assertTrue( clone != elemInfo );
	}

}
