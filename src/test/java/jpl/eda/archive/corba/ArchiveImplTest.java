/*
 * Checks ArchiveImpl's static converters. One package product item is converted to the CORBA array
 * form, checked field by field, and converted back. Null input must give empty results rather than
 * null.
 */
package jpl.eda.archive.corba;

import java.util.Collections;
import java.util.List;

import jpl.eda.archive.ProductItem;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test for ArchiveImpl.
 */
public class ArchiveImplTest extends TestCase {

  public ArchiveImplTest (String name) {
    super (name) ;
  }
  
  // The CORBA ArchiveServicePackage.ProductItem is an IDL struct that shares
  // its simple name with the jpl.eda.archive.ProductItem class.  Thus, we need
  // an explicit qualification.
  
  public void testConversions () {
    // The qualified names below are needed because both ProductItem types share a simple name.
    ProductItem packagePI = new ProductItem ("package", "ref") ;
    jpl.eda.archive.corba.ArchiveServicePackage.ProductItem corbaPI =
      new jpl.eda.archive.corba.ArchiveServicePackage.ProductItem () ;
    corbaPI.type = "corba" ;
    corbaPI.reference = "ref" ;
    List list = Collections.singletonList (packagePI) ;
    jpl.eda.archive.corba.ArchiveServicePackage.ProductItem[] array = 
      ArchiveImpl.toCORBAProductItemArray (list) ;
    Assert.assertEquals (1, array.length) ;
    jpl.eda.archive.corba.ArchiveServicePackage.ProductItem anotherCorbaPI = array[0] ;
    Assert.assertEquals ("package", anotherCorbaPI.type) ;
    Assert.assertEquals ("ref", anotherCorbaPI.reference) ;
    list = ArchiveImpl.toProductItemList (array) ;
    Assert.assertEquals (1, list.size()) ;
    // The list holds a newly built object, so this passes only if ProductItem.equals compares
    // field values.
    Assert.assertEquals (packagePI, list.get(0)) ;
  }

  public void testNullConversions () {
    jpl.eda.archive.corba.ArchiveServicePackage.ProductItem[] array = 
      ArchiveImpl.toCORBAProductItemArray (null) ;
    Assert.assertEquals (0, array.length) ;
    List list = ArchiveImpl.toProductItemList (null) ;
    Assert.assertTrue (list.isEmpty()) ;
  }

} // End of ArchiveImplTest class.
