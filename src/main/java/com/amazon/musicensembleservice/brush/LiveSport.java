/*
 * Holds a live sports item's title, target, image, program ID, subtitle and type on top of what it
 * inherits from MusicEntity, with value-based equals, hashCode and compareTo. All three build on
 * the superclass: equals and hashCode combine super's result with these six fields, and compareTo
 * orders by the six fields before falling back to super.compareTo. Fields are set only through
 * plain setters with no checks, so any of them may be null. Changing a field after an instance is
 * placed in a hash-based collection changes its hash.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * Represents a live sports item.
 */
public class LiveSport extends MusicEntity
{
	/**
	 * All six fields are nullable and each takes part in equals, hashCode and compareTo, which
	 * visit them in a different order (title first, then target) than they are declared.
	 */
	private String target;
	private String title;
	private String programId;
	private Image image;
	private String subtitle;
	private String type;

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
	public int compareTo(@Deprecated final Entity other)
	{
		if (other == null)
		{
			return -1;
		}
		if (other == this)
		{
			return 0;
		}
		// Any Entity that is not a LiveSport returns 1, placing this object after it; the result
		// of the reverse call depends on the other class's compareTo.
		if (!(other instanceof LiveSport))
		{
			return 1;
		}
		final LiveSport otherObj = (LiveSport) other;
		{
			String lhsValue;
			lhsValue = getTitle();
			String rhsValue;
			rhsValue = otherObj.getTitle();
			// A reference check: identical references, including both null, skip this field and
			// move on to the next one.
			if (lhsValue != rhsValue)
			{
				int comparisonResult;
				// A null field sorts before a non-null one: a null title against "Beta" returns
				// -1, and "Beta" against null returns 1.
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
					// String order is lexicographic by char: "Alpha" against "Beta" yields 'A' -
					// 'B' = -1, so the first sorts earlier and no later field is looked at.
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
			lhsValue = getTarget();
			String rhsValue;
			rhsValue = otherObj.getTarget();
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
			Image lhsValue;
			lhsValue = getImage();
			Image rhsValue;
			rhsValue = otherObj.getImage();
			// Image ordering goes to Image.compareTo, which compares url, then type, then
			// fallback.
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
					comparisonResult = ((Comparable<Image>) (lhsValue)).compareTo((rhsValue));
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
			lhsValue = getProgramId();
			String rhsValue;
			rhsValue = otherObj.getProgramId();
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
			String lhsValue;
			lhsValue = getSubtitle();
			String rhsValue;
			rhsValue = otherObj.getSubtitle();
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
			String lhsValue;
			lhsValue = getType();
			String rhsValue;
			rhsValue = otherObj.getType();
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
		// Only when all six fields tie does the superclass decide, so its fields act as the last
		// tie-breakers.
		return super.compareTo(other);
	}

	@Override
	public boolean equals(final Object other)
	{
		// instanceof also rejects null, so equals(null) is false.
		if (!(other instanceof LiveSport))
		{
			return false;
		}
		final LiveSport otherObj = (LiveSport) other;
		// super.equals runs first and short-circuits; the fields are then compared in the same
		// order as in compareTo, each through internalEqualityCheck.
		return super.equals(other)
				&& internalEqualityCheck(getTitle(), otherObj.getTitle())
				&& internalEqualityCheck(getTarget(), otherObj.getTarget())
				&& internalEqualityCheck(getImage(), otherObj.getImage())
				&& internalEqualityCheck(getProgramId(), otherObj.getProgramId())
				&& internalEqualityCheck(getSubtitle(), otherObj.getSubtitle())
				&& internalEqualityCheck(getType(), otherObj.getType());
	}

	/**
	 * Gets image of the live sport.
	 */
	public Image getImage()
	{
		// Returns the stored Image itself, so changes made through the returned reference alter
		// this LiveSport, including its hashCode.
		return this.image;
	}

	/**
	 * Gets the program ID of the live sport.
	 */
	public String getProgramId()
	{
		return this.programId;
	}

	/**
	 * Gets the subtitle of the live sport.
	 */
	public String getSubtitle()
	{
		return this.subtitle;
	}

	/**
	 * Gets target of the live sport.
	 */
	public String getTarget()
	{
		return this.target;
	}

	/**
	 * Gets title of the live sport.
	 */
	public String getTitle()
	{
		return this.title;
	}

	/**
	 * Gets type of the live sport.
	 */
	public String getType()
	{
		return this.type;
	}

	@Override
	public int hashCode()
	{
		// Arrays.hashCode starts at 1 and folds each element as 31 * result + element hash, with
		// null counting as 0; for two elements a and b that is 961 + 31a + b. Including
		// classNameHashCode mixes the class name into the hash as well as the field values.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle(), getTarget(),
				getImage(), getProgramId(), getSubtitle(), getType());
	}

	/**
	 * Sets image of the live sport.
	 */
	public void setImage(final Image value)
	{
		// No validation: null clears the image, and the caller's Image is stored by reference.
		this.image = value;
	}

	/**
	 * Sets the program ID of the live sport.
	 */
	public void setProgramId(final String value)
	{
		this.programId = value;
	}

	/**
	 * Sets the subtitle of the live sport.
	 */
	public void setSubtitle(final String value)
	{
		this.subtitle = value;
	}

	/**
	 * Sets target of the live sport.
	 */
	public void setTarget(final String value)
	{
		this.target = value;
	}

	/**
	 * Sets title of the live sport.
	 */
	public void setTitle(final String value)
	{
		this.title = value;
	}

	/**
	 * Sets type of the live sport.
	 */
	public void setType(final String value)
	{
		this.type = value;
	}

	/**
	 * True when both references are the same, which covers both being null; otherwise a non-null
	 * lhs decides through its equals, so null against "x" is false and "x" against null is false
	 * too.
	 */
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
	{
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	/**
	 * Wraps Arrays.hashCode so callers can pass their values as varargs and have them hashed as
	 * one array.
	 */
	private static int internalHashCodeCompute(final Object... objs)
	{
		return Arrays.hashCode(objs);
	}

	/**
	 * Computed once at class initialization as Arrays.hashCode of a one-element array, that is 31
	 * plus the class name string's hashCode.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.LiveSport");
}
