package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * Represents an image.
 */
public class Image implements Comparable<Image>
{
	/**
	 * Fields may all be null; equals, hashCode and compareTo treat a null field as a value of its
	 * own.
	 */
	private String url;
	private String type;
	private Boolean fallback;

	/**
	 * Compares this object with the specified object for order. Returns a negative integer, zero,
	 * or a positive integer as this object is less than, equal to, or greater than the specified
	 * object. A null object orders after this one.
	 * 
	 * @param other the object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object is less than, equal
	 *         to, or greater than the specified object.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated final Image other)
	{
		// A null argument sorts after this object, so compareTo(null) returns -1 instead of
		// throwing.
		if (other == null)
		{
			return -1;
		}
		if (other == this)
		{
			return 0;
		}
		{
			// Fields are compared in the order url, type, fallback; the first difference decides
			// the result.
			String lhsValue;
			lhsValue = getUrl();
			String rhsValue;
			rhsValue = other.getUrl();
			if (lhsValue != rhsValue)
			{
				int comparisonResult;
				// A null field orders before any non-null value, so two images differing only by a
				// null url sort the null one first.
				if (lhsValue == null)
				{
					return -1;
				}
				if (rhsValue == null)
				{
					return 1;
				}
				// String is always Comparable, so the hash-code branch below is never taken for
				// these fields.
				if (lhsValue instanceof Comparable<?>)
				{
					comparisonResult = ((Comparable<String>) (lhsValue)).compareTo((rhsValue));
					if (comparisonResult != 0)
					{
						return comparisonResult;
					}
				}
				else
				{
					if (!lhsValue.equals(rhsValue))
					{
						int lhsHashCode;
						lhsHashCode = lhsValue.hashCode();
						int rhsHashCode;
						rhsHashCode = rhsValue.hashCode();
						if (lhsHashCode < rhsHashCode)
						{
							return -1;
						}
						if (lhsHashCode > rhsHashCode)
						{
							return 1;
						}
					}
				}
			}
		}
		{
			String lhsValue;
			lhsValue = getType();
			String rhsValue;
			rhsValue = other.getType();
			if (lhsValue != rhsValue)
			{
				int comparisonResult;
				if (lhsValue == null)
				{
					return -1;
				}
				if (rhsValue == null)
				{
					return 1;
				}
				if (lhsValue instanceof Comparable<?>)
				{
					comparisonResult = ((Comparable<String>) (lhsValue)).compareTo((rhsValue));
					if (comparisonResult != 0)
					{
						return comparisonResult;
					}
				}
				else
				{
					if (!lhsValue.equals(rhsValue))
					{
						int lhsHashCode;
						lhsHashCode = lhsValue.hashCode();
						int rhsHashCode;
						rhsHashCode = rhsValue.hashCode();
						if (lhsHashCode < rhsHashCode)
						{
							return -1;
						}
						if (lhsHashCode > rhsHashCode)
						{
							return 1;
						}
					}
				}
			}
		}
		{
			// Boolean ordering puts false before true; null sorts before both.
			Boolean lhsValue;
			lhsValue = isFallback();
			Boolean rhsValue;
			rhsValue = other.isFallback();
			if (lhsValue != rhsValue)
			{
				int comparisonResult;
				if (lhsValue == null)
				{
					return -1;
				}
				if (rhsValue == null)
				{
					return 1;
				}
				if (lhsValue instanceof Comparable<?>)
				{
					comparisonResult = ((Comparable<Boolean>) (lhsValue)).compareTo((rhsValue));
					if (comparisonResult != 0)
					{
						return comparisonResult;
					}
				}
				else
				{
					if (!lhsValue.equals(rhsValue))
					{
						int lhsHashCode;
						lhsHashCode = lhsValue.hashCode();
						int rhsHashCode;
						rhsHashCode = rhsValue.hashCode();
						if (lhsHashCode < rhsHashCode)
						{
							return -1;
						}
						if (lhsHashCode > rhsHashCode)
						{
							return 1;
						}
					}
				}
			}
		}
		// Zero here agrees with equals: all three fields are equal or both null.
		return 0;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof Image))
		{
			return false;
		}
		final Image otherObj = (Image) other;
		// Fields are compared in the same order as hashCode and compareTo, so equal objects also
		// compare as 0.
		return internalEqualityCheck(getUrl(), otherObj.getUrl())
				&& internalEqualityCheck(getType(), otherObj.getType())
				&& internalEqualityCheck(isFallback(), otherObj.isFallback());
	}

	/**
	 * Gets the type of the image.
	 * 
	 * @return Type of the image.
	 */
	public String getType()
	{
		return this.type;
	}

	/**
	 * Gets url of the image.
	 * 
	 * @return Url of the image.
	 */
	public String getUrl()
	{
		return this.url;
	}

	@Override
	public int hashCode()
	{
		// The class-name hash is mixed in so that a different class with the same field values
		// usually gets a different hash.
		return internalHashCodeCompute(classNameHashCode, getUrl(), getType(), isFallback());
	}

	/**
	 * Gets the fallback flag of the image.
	 * 
	 * @return the fallback flag, or null if not set.
	 */
	public Boolean isFallback()
	{
		return this.fallback;
	}

	/**
	 * Sets the fallback flag of the image.
	 * 
	 * @param value the fallback flag.
	 */
	public void setFallback(final Boolean value)
	{
		this.fallback = value;
	}

	/**
	 * Sets the type of the image.
	 * 
	 * @param value Type of the image.
	 */
	public void setType(final String value)
	{
		this.type = value;
	}

	/**
	 * Sets url of the image.
	 * 
	 * @param value Url of the image.
	 */
	public void setUrl(final String value)
	{
		this.url = value;
	}

	private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
	{
		// Identity check first covers both-null; otherwise a null left side is unequal to a
		// non-null right side.
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(final Object... objs)
	{
		return Arrays.hashCode(objs);
	}

	/**
	 * Computed once at class load from a fixed string, so the value is stable across instances.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Image");
}
