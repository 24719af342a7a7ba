package jpl.eda.archive.server;

import java.io.Serializable;
import java.util.ArrayList;

/** Defines a class to represent a list of product references. */
public class ProductList implements Serializable, Cloneable
{
	/**
	 * Items stay in insertion order and duplicates are kept.
	 */
	private ArrayList productList;

	/** Constructor for the ProductList objects. */
	public ProductList()
	{
		productList = new ArrayList();
	}

	/** Adds a new productList item to the ProductList. */
	public void addProductItem(String productRefType, String productRef, String archiveRef)
		throws ReferenceException
	{
		// Both References are built before anything is added, so a ReferenceException from either
		// leaves the list unchanged.
		Reference productRefUrl = new Reference( productRef );
		
		// A null archiveRef stores null for both archive fields. The archive getters then return
		// null, just as for an out-of-range index.
		if ( archiveRef == null )
		{
			productList.add( new ProductInfo( productRefType, productRef, productRefUrl, 
							null, (Reference)null ) );
		}
		else
		{
			Reference archiveRefUrl = new Reference( archiveRef );
			productList.add( new ProductInfo( productRefType, productRef, productRefUrl, 
							archiveRef, archiveRefUrl ) );
		}
	}

	/** Returns the count of ProductInfo objects in the ProductList object. */
	public int getCount()
	{
		return productList.size();
	}

	/** Returns the productRefType for the specified index, null otherwise. */
	public String getProductRefType( int index )
	{
		if ( (index < 0) || (index >= productList.size()) )
		{
			return null;
		}
		else
		{
			return ((ProductInfo)( productList.get(index) )).getProductRefType();
		}
	}

	/** Returns the productRef for the specified index, null otherwise. */
	public String getProductRef( int index )
	{
		if ( (index < 0) || (index >= productList.size()) )
		{
			return null;
		}
		else
		{
			return ((ProductInfo)( productList.get(index) )).getProductRef();
		}
	}

	/** Returns the productRefUrl for the specified index, null otherwise. */
	public Reference getProductRefUrl( int index )
	{
		if ( (index < 0) || (index >= productList.size()) )
		{
			return null;
		}
		else
		{
			return ((ProductInfo)( productList.get(index) )).getProductRefUrl();
		}
	}

	/** Returns the archiveRef for the specified index, null otherwise. */
	public String getArchiveRef( int index )
	{
		if ( (index < 0) || (index >= productList.size()) )
		{
			return null;
		}
		else
		{
			return ((ProductInfo)( productList.get(index) )).getArchiveRef();
		}
	}

	/** Returns the archiveRefUrl for the specified index, null otherwise. */
	public Reference getArchiveRefUrl( int index )
	{
		if ( (index < 0) || (index >= productList.size()) )
		{
			return null;
		}
		else
		{
			return ((ProductInfo)( productList.get(index) )).getArchiveRefUrl();
		}
	}

	/**
	 * Compares this object against the specified object.
	 * The result is true if and only if the argument is not null, is a
	 * ProductList object, and has all identical attributes.
	 *
	 * @param   rhs   the object to compare this ProductList against.
	 * @return  <CODE>true</CODE> if the ProductLists are equal; 
	 *          <CODE>false</CODE> otherwise.
	 */
	public boolean equals( Object rhs )
	{
		if( rhs == this )
			return true;

		if( !(rhs instanceof ProductList) )
			return false;

		// Items are compared in order with ProductInfo.equals, which ignores the Reference fields,
		// so lists holding the same strings are equal.
		return( ((ProductList)rhs).productList.equals( this.productList ) );
	}

	/** Returns a hashcode for this ProductList object. */
	public int hashCode()
  {
	// This agrees with equals because ProductInfo.hashCode uses the same three strings.
	return productList.hashCode();
  }

	/** Clones this ProductList. */
	public Object clone()
	{
		Object result = null;
		try
		{
			// The clone gets its own productList, so items added through either are not seen in
			// the other; the unchanging ProductInfo items themselves are shared.
			result = super.clone();
			((ProductList)result).productList = (ArrayList)productList.clone();
		}
		catch( CloneNotSupportedException cantHappen ) 
		{ /* should never go here, seeing as we support Cloneable! */ }
		return result;
	}


	/**
	 * Returns a string representation of this ProductList.
	 *
	 * @return a string showing all product items.
	 */
	public String toString()
	{
		// ArrayList.toString supplies the brackets, giving ProductList[ProductInfo[...], ...], or
		// ProductList[] when empty.
		return new StringBuffer()
				.append("ProductList")
				.append(productList)
				.toString();
	}


	/** Defines a class to represent a single product reference. */
	private final static class ProductInfo implements Serializable, Cloneable
	{
		private String productRefType;
		private String productRef;
		private Reference productRefUrl;
		private String archiveRef;
		private Reference archiveRefUrl;

		/** Constructor for de-serialization init, cloning, etc. */
		public ProductInfo()
		{
		}

		/** Constructor for ProductInfo, with protective copying. */
		public ProductInfo( ProductInfo extant )
		{
			// Only references are copied, so both objects share the same Reference instances. A
			// null extant throws NullPointerException.
			this(	extant.getProductRefType(), extant.getProductRef(), 
					extant.getProductRefUrl(), extant.getArchiveRef(),
					extant.getArchiveRefUrl() );
		}

		/** Constructor for the ProductInfo objects. */
		public ProductInfo(	String productRefType,
			String	productRef,
			Reference productRefUrl,
			String archiveRef,
			Reference archiveRefUrl )
		{		
			this.productRefType = productRefType;
			this.productRef = productRef;
			this.productRefUrl = productRefUrl;
			this.archiveRef = archiveRef;
			this.archiveRefUrl = archiveRefUrl;
		}
		
		/** Getter for the productRefType attribute. */
		public final String getProductRefType( )
		{
			return productRefType;
		}

		/** Getter for the productRef attribute. */
		public final String getProductRef( )
		{
			return productRef;
		}

		/** Getter for the productRefUrl. */
		public final Reference getProductRefUrl()
		{
			return productRefUrl;
		}

		/** Getter for the archiveRef. */
		public final String getArchiveRef()
		{
			return archiveRef;
		}

		/** Getter for the archiveRefUrl. */
		public final Reference getArchiveRefUrl()
		{
			return archiveRefUrl;
		}
		
		/**
		 * Compares one ProductInfo object to another, to see if they are identical.
		 *
		 * @param  rhs      Reference to another ProductInfo object.
		 *
		 * @return <code>true</code> if both ProductInfo objects are the same,
		 *         <code>false</code> otherwise.
		 */
		public boolean equals( Object rhs )
		{
			if( rhs == this )
				return true;
			
			if( !(rhs instanceof ProductInfo) )
				return false;
			
			ProductInfo obj = (ProductInfo) rhs;

			// Each string matches when both are null or both are equal. The two Reference fields
			// are left out; addProductItem builds them from productRef and archiveRef.
			return( 
				(	(productRefType == obj.productRefType) 
					 || (productRefType != null && productRefType.equals(obj.productRefType)) )
				&& (	(productRef == obj.productRef) 
					 || (productRef != null && productRef.equals(obj.productRef)) )
				&& (	(archiveRef == obj.archiveRef) 
					 || (archiveRef != null && archiveRef.equals(obj.archiveRef)) ) );
		}
		
		/**
		 * Returns a hashcode for this ProductInfo object.
		 */
		public int hashCode()
	  {
			// A fixed constant stands in for each null field, so the hash agrees with equals,
			// which treats two nulls as equal.
			return
			  ( productRefType == null ? -1600085856 : productRefType.hashCode())
				^ ( productRef == null ? 0x0A0A0A0A : productRef.hashCode())
				^ ( archiveRef == null ? 0x55555555 : archiveRef.hashCode());
	  }
				
		/** Clones this ProductInfo. */
		public Object clone()
		{
			Object result = null;
			try
			{
				// This shallow copy shares the Reference objects. The catch cannot run because the
				// class implements Cloneable.
				result = super.clone();
			}
			catch( CloneNotSupportedException cantHappen ) 
			{ /* should never go here, seeing as we support Cloneable! */ }
			return result;
		}

		/**
		 * Returns a string representation of this ProductInfo.
		 *
		 * @return a string showing all attributes and their values.
		 */
		public String toString()
		{
			return new StringBuffer()
					.append("ProductInfo[type=").append(productRefType)
					.append(",productRef=").append(productRef)
					.append(",productUrl=").append(productRefUrl) 
					.append(",archiveRef=").append(archiveRef)
					.append(",archiveUrl=").append(archiveRefUrl).append("]")
					.toString();
		}

	} // end-of-class
}
