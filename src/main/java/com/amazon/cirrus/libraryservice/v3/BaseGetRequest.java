/*
 * Carries the common paging and filtering parameters of a get request on top of
 * CirrusBaseRequestV2: sort order, filters, a page size, a continuation token and the attributes
 * to return. equals and hashCode cover these five fields together with the base class comparison.
 * compareTo orders requests field by field and defers to the base class only when all five fields
 * tie. Only maxResults has a setter in this class; the other four fields are exposed through
 * getters only.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

/** Base Get request */
public class BaseGetRequest extends CirrusBaseRequestV2
{
	private SortOrder sortOrder;
    
	private List<Filter> filterList;
    
	/**
	 * Primitive, so it is 0 when never set, and it is compared numerically with no null handling.
	 */
	private int maxResults;
    
	private String nextToken;
    
	private List<String> attributeList;

	/**
	 * A constant from the class name, combined in hashCode with the base class hash and the five
	 * fields.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.BaseGetRequest");

	private static boolean internalEqualityCheck (Object left, Object right )
	   {
		   
		   return left == right || left != null && left.equals(right);
	   }

	private static int internalHashCodeCompute (Object...objects )
	   {
		   
		   return Arrays.hashCode(objects);
	   }

	   @Deprecated
	   @Override
	   public int compareTo (@Deprecated CirrusBaseRequestV2 other )
	   {
		   if (other == null)
		   {
			   // A null argument gives -1, placing this request before null.
			   return -1;
		   }
		   else if (other == this)
		   {
			   return 0;
		   }
		   else if (!(other instanceof BaseGetRequest))
		   {
			   // Any CirrusBaseRequestV2 that is not a BaseGetRequest gets 1, so this request
			   // sorts after it.
			   return 1;
		   }
		   BaseGetRequest otherCasted = (BaseGetRequest) other;
		   SortOrder sortOrder_this = this.getSortOrder();
		   SortOrder sortOrder_other = otherCasted.getSortOrder();
		   // Every object field follows the same pattern. Identical references or two nulls move
		   // on to the next field, and a null value sorts first. A Comparable value uses its own
		   // compareTo. Otherwise, unequal values are ordered by hashCode, and equal hashes fall
		   // through to the next field.
		   if (sortOrder_this != sortOrder_other)
		   {
			   if (sortOrder_this == null)
			   {
				   return -1;
			   }
			   else if (sortOrder_other == null)
			   {
				   return 1;
			   }
			   if (sortOrder_this instanceof Comparable)
			   {
				   int comparisonResult = ((Comparable) sortOrder_this).compareTo(sortOrder_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!sortOrder_this.equals(sortOrder_other))
			   {
				   int comparisonResult = sortOrder_this.hashCode();
				   int comparisonResult2 = sortOrder_other.hashCode();
				   if (comparisonResult < comparisonResult2)
				   {
					   return -1;
				   }
				   else if (comparisonResult > comparisonResult2)
				   {
					   return 1;
				   }
			   }
		   }
		   List<Filter> filterList_this = this.getFilterList();
		   List<Filter> filterList_other = otherCasted.getFilterList();
		   if (filterList_this != filterList_other)
		   {
			   if (filterList_this == null)
			   {
				   return -1;
			   }
			   else if (filterList_other == null)
			   {
				   return 1;
			   }
			   // Standard List classes such as ArrayList do not implement Comparable, so such
			   // lists are ordered by hashCode alone. Two different lists with equal hashes count
			   // as a tie at this step.
			   if (filterList_this instanceof Comparable)
			   {
				   int comparisonResult = ((Comparable) filterList_this).compareTo(filterList_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!filterList_this.equals(filterList_other))
			   {
				   int comparisonResult = filterList_this.hashCode();
				   int comparisonResult2 = filterList_other.hashCode();
				   if (comparisonResult < comparisonResult2)
				   {
					   return -1;
				   }
				   else if (comparisonResult > comparisonResult2)
				   {
					   return 1;
				   }
			   }
		   }
		   int maxResults_this = this.getMaxResults();
		   int maxResults_other = otherCasted.getMaxResults();
		   // Example: with matching sort order and filters, maxResults 10 against 25 returns -1.
		   if (maxResults_this < maxResults_other)
		   {
			   return -1;
		   }
		   else if (maxResults_this > maxResults_other)
		   {
			   return 1;
		   }
		   String nextToken_this = this.getNextToken();
		   String nextToken_other = otherCasted.getNextToken();
		   if (nextToken_this != nextToken_other)
		   {
			   if (nextToken_this == null)
			   {
				   return -1;
			   }
			   else if (nextToken_other == null)
			   {
				   return 1;
			   }
			   if (nextToken_this instanceof Comparable)
			   {
				   int comparisonResult = ((Comparable) nextToken_this).compareTo(nextToken_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!nextToken_this.equals(nextToken_other))
			   {
				   int comparisonResult = nextToken_this.hashCode();
				   int comparisonResult2 = nextToken_other.hashCode();
				   if (comparisonResult < comparisonResult2)
				   {
					   return -1;
				   }
				   else if (comparisonResult > comparisonResult2)
				   {
					   return 1;
				   }
			   }
		   }
		   List<String> attributeList_this = this.getAttributeList();
		   List<String> attributeList_other = otherCasted.getAttributeList();
		   if (attributeList_this != attributeList_other)
		   {
			   if (attributeList_this == null)
			   {
				   return -1;
			   }
			   else if (attributeList_other == null)
			   {
				   return 1;
			   }
			   if (attributeList_this instanceof Comparable)
			   {
				   int comparisonResult = ((Comparable) attributeList_this).compareTo(attributeList_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!attributeList_this.equals(attributeList_other))
			   {
				   int comparisonResult = attributeList_this.hashCode();
				   int comparisonResult2 = attributeList_other.hashCode();
				   if (comparisonResult < comparisonResult2)
				   {
					   return -1;
				   }
				   else if (comparisonResult > comparisonResult2)
				   {
					   return 1;
				   }
			   }
		   }
		   // All five fields tie, so the inherited fields decide the order.
		   return super.compareTo(otherCasted);
	   }

	   @Override
	   public boolean equals (Object obj )
	   {
		   if (!(obj instanceof BaseGetRequest))
		   {
			   return false;
		   }
		   BaseGetRequest other = (BaseGetRequest) obj;
		   // maxResults is boxed to Integer for the null-tolerant check, and the base class fields
		   // must match as well.
		   return (super.equals(other) && internalEqualityCheck(
				   this.getSortOrder(), other.getSortOrder()) && internalEqualityCheck(
						   this.getFilterList(), other.getFilterList()) && internalEqualityCheck(
								   this.getMaxResults(), other.getMaxResults()) && internalEqualityCheck(
										   this.getNextToken(), other.getNextToken()) && internalEqualityCheck(
												   this.getAttributeList(), other.getAttributeList()));
	   }

	   /** Get Attribute List */
	   public List<String> getAttributeList ( )
	   {
		   return this.attributeList;
	   }

	   /** Get Filter List */
	   public List<Filter> getFilterList ( )
	   {
		   return this.filterList;
	   }

	   /** Get Max Results */
	   public int getMaxResults ( )
	   {
		   return this.maxResults;
	   }

	   /** Get Next Token */
	   public String getNextToken ( )
	   {
		   return this.nextToken;
	   }

	   /** Get Sort Order */
	   public SortOrder getSortOrder ( )
	   {
		   return this.sortOrder;
	   }

	   @Override
	   public int hashCode ( )
	   {
		   // Built from the same fields as equals, so equal requests hash alike provided the base
		   // class keeps that contract too.
		   return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSortOrder(), this
				   .getFilterList(), this.getMaxResults(), this.getNextToken(), this.getAttributeList()));
	   }

	   /** Set Max Results */
	   public void setMaxResults (int maxResults )
	   {
		   // There is no range check, so zero or negative values are stored as given.
		   this.maxResults = maxResults;
	   }

	}
