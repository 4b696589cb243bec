/*
 * Holds one page of get results: a total count, a continuation token and the list of items, each
 * with a getter and setter. equals and hashCode use all three fields. compareTo orders responses
 * by total count, then by token, then by list.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.List;

/** Base get response */
public class BaseGetResponse implements Comparable<BaseGetResponse>
{
    /**
     * Primitive, so it is 0 when never set.
     */
    private int totalCount;
    
	private String nextToken;
    
	private List<Item> resultList;

	/**
	 * A constant from the class name, mixed into hashCode together with the three fields.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.BaseGetResponse");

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
	   public int compareTo (@Deprecated BaseGetResponse other )
	   {
		   if (other == null)
		   {
			   // A null argument gives -1, so this response sorts before null.
			   return -1;
		   }
		   else if (other == this)
		   {
			   return 0;
		   }
		   int totalCount_this = this.getTotalCount();
		   int totalCount_other = other.getTotalCount();
		   // Example: total counts 5 and 8 return -1 without looking at the other fields.
		   if (totalCount_this < totalCount_other)
		   {
			   return -1;
		   }
		   else if (totalCount_this > totalCount_other)
		   {
			   return 1;
		   }
		   String nextToken_this = this.getNextToken();
		   String nextToken_other = other.getNextToken();
		   if (nextToken_this != nextToken_other)
		   {
			   if (nextToken_this == null)
			   {
				   // A null token sorts before a present one, and two null tokens tie.
				   return -1;
			   }
			   else if (nextToken_other == null)
			   {
				   return 1;
			   }
			   if (nextToken_this instanceof Comparable)
			   {
				   // Tokens are ordered by String.compareTo.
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
		   List<Item> resultList_this = this.getResultList();
		   List<Item> resultList_other = other.getResultList();
		   if (resultList_this != resultList_other)
		   {
			   if (resultList_this == null)
			   {
				   return -1;
			   }
			   else if (resultList_other == null)
			   {
				   return 1;
			   }
			   // Standard List classes are not Comparable, so unequal lists usually go to the
			   // hashCode comparison below. Lists with equal hashes count as a tie.
			   if (resultList_this instanceof Comparable)
			   {
				   int comparisonResult = ((Comparable) resultList_this).compareTo(resultList_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!resultList_this.equals(resultList_other))
			   {
				   int comparisonResult = resultList_this.hashCode();
				   int comparisonResult2 = resultList_other.hashCode();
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
		   // All three fields tie.
		   return 0;
	   }

	   @Override
	   public boolean equals (Object obj )
	   {
		   if (!(obj instanceof BaseGetResponse))
		   {
			   return false;
		   }
		   BaseGetResponse other = (BaseGetResponse) obj;
		   // totalCount is boxed for the null-tolerant check, and the list comparison relies on
		   // List.equals, which compares the items with their own equals.
		   return (internalEqualityCheck(
				   this.getTotalCount(), other.getTotalCount()) && internalEqualityCheck(
						   this.getNextToken(), other.getNextToken()) && internalEqualityCheck(
								   this.getResultList(), other.getResultList()));
	   }

	   /** Get next token */
	   public String getNextToken ( )
	   {
		   return this.nextToken;
	   }

	   /** Get result list */
	   public List<Item> getResultList ( )
	   {
		   return this.resultList;
	   }

	   /** Get total count */
	   public int getTotalCount ( )
	   {
		   return this.totalCount;
	   }

	   @Override
	   public int hashCode ( )
	   {
		   // Built from the same three fields as equals, which keeps the two consistent.
		   return internalHashCodeCompute(classNameHashCode, this.getTotalCount(), this
				   .getNextToken(), this.getResultList());
	   }

	   /** Set next token */
	   public void setNextToken (String nextToken )
	   {
		   this.nextToken = nextToken;
	   }

	   /** Set result list */
	   public void setResultList (List<Item> resultList )
	   {
		   // Stores the given list reference itself, so later changes to that list show through
		   // this response.
		   this.resultList = resultList;
	   }

	   /** Set total count */
	   public void setTotalCount (int totalCount )
	   {
		   this.totalCount = totalCount;
	   }

}
