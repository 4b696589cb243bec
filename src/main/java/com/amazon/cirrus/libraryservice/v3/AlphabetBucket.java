/*
 * Holds a single bucket name and gives it value semantics. equals and hashCode depend only on that
 * name, and the hash also mixes in a constant derived from the class name. compareTo orders
 * buckets by name and handles a null argument and null names explicitly instead of throwing.
 * Instances are mutable through setBucketName, so a bucket must not be renamed while it sits in a
 * hash-based or sorted collection.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class AlphabetBucket implements Comparable<AlphabetBucket>
{
	private String bucketName;

	/**
	 * Computed once from the class name string and mixed into every hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.AlphabetBucket");

	private static boolean internalEqualityCheck (Object left, Object right )
	   {
		   
		   // Null-tolerant equality: two nulls are equal, while a null and a non-null value are
		   // not.
		   return left == right || left != null && left.equals(right);
	   }

	private static int internalHashCodeCompute (Object...objects )
	   {
		   
		   return Arrays.hashCode(objects);
	   }

	   @Deprecated
	   @Override
	   public int compareTo (@Deprecated AlphabetBucket other )
	   {
		   if (other == null)
		   {
			   // A null argument gives -1, so this bucket sorts before null.
			   return -1;
		   }
		   else if (other == this)
		   {
			   return 0;
		   }
		   String bucketName_this = this.getBucketName();
		   String bucketName_other = other.getBucketName();
		   // The same String object, or two null names, skips straight to the final 0.
		   if (bucketName_this != bucketName_other)
		   {
			   if (bucketName_this == null)
			   {
				   // A null name sorts before any non-null name.
				   return -1;
			   }
			   else if (bucketName_other == null)
			   {
				   return 1;
			   }
			   if (bucketName_this instanceof Comparable)
			   {
				   // String is Comparable, so names are ordered by String.compareTo; for example,
				   // "A" against "B" gives a negative result.
				   int comparisonResult = ((Comparable) bucketName_this).compareTo(bucketName_other);
				   if (comparisonResult != 0)
				   {
					   return comparisonResult;
				   }
			   }
			   else if (!bucketName_this.equals(bucketName_other))
			   {
				   int comparisonResult = bucketName_this.hashCode();
				   int comparisonResult2 = bucketName_other.hashCode();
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
		   return 0;
	   }

	   @Override
	   public boolean equals (Object obj )
	   {
		   if (!(obj instanceof AlphabetBucket))
		   {
			   return false;
		   }
		   AlphabetBucket other = (AlphabetBucket) obj;
		   return (
				   internalEqualityCheck(
						   this.getBucketName(), other.getBucketName()));
	   }

	   public String getBucketName ( )
	   {
		   return this.bucketName;
	   }

	   @Override
	   public int hashCode ( )
	   {
		   return internalHashCodeCompute(classNameHashCode, this.getBucketName());
	   }

	   public void setBucketName (String bucketName )
	   {
		   this.bucketName = bucketName;
	   }

}
