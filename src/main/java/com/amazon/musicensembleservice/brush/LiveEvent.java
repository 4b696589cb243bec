package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * Represents a live event.
 */
public class LiveEvent extends MusicEntity
{
	/**
	 * Fields here add to those of MusicEntity; equals, hashCode and compareTo include both.
	 */
	private String title;
	private Image image;
	private String id;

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
		// A null argument sorts after this object.
		if (other == null)
		{
			return -1;
		}
		if (other == this)
		{
			return 0;
		}
		// Any Entity that is not a LiveEvent sorts before this one, whatever its fields; two such
		// objects of different types do not reverse consistently.
		if (!(other instanceof LiveEvent))
		{
			return 1;
		}
		final LiveEvent otherObj = (LiveEvent) other;
		{
			// Fields compare in the order title, image, id, then the MusicEntity fields via super.
			String lhsValue;
			lhsValue = getTitle();
			String rhsValue;
			rhsValue = otherObj.getTitle();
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
			// Image comparison delegates to Image.compareTo, i.e. url, then type, then fallback.
			Image lhsValue;
			lhsValue = getImage();
			Image rhsValue;
			rhsValue = otherObj.getImage();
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
			lhsValue = getId();
			String rhsValue;
			rhsValue = otherObj.getId();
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
		// Only reached when all three own fields are equal; ties are broken by the inherited
		// fields.
		return super.compareTo(other);
	}

	@Override
	public boolean equals(final Object other)
	{
		if (!(other instanceof LiveEvent))
		{
			return false;
		}
		final LiveEvent otherObj = (LiveEvent) other;
		// Requires the inherited fields to match as well; the instanceof check lets a subclass
		// instance be equal to a LiveEvent.
		return super.equals(other)
				&& internalEqualityCheck(getTitle(), otherObj.getTitle())
				&& internalEqualityCheck(getImage(), otherObj.getImage())
				&& internalEqualityCheck(getId(), otherObj.getId());
	}

	/**
	 * Gets the Id used to identify this live event.
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * Gets image of the live event.
	 */
	public Image getImage()
	{
		return this.image;
	}

	/**
	 * Gets title of the live event.
	 */
	public String getTitle()
	{
		return this.title;
	}

	@Override
	public int hashCode()
	{
		// Includes super.hashCode() so inherited fields take part, matching equals.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle(), getImage(),
				getId());
	}

	/**
	 * Sets the Id used to identify this live event.
	 */
	public void setId(final String value)
	{
		this.id = value;
	}

	/**
	 * Sets image of the live event.
	 */
	public void setImage(final Image value)
	{
		this.image = value;
	}

	/**
	 * Sets title of the live event.
	 */
	public void setTitle(final String value)
	{
		this.title = value;
	}

	private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
	{
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(final Object... objs)
	{
		return Arrays.hashCode(objs);
	}

	/**
	 * Fixed per class, so a LiveSport with similar data usually hashes differently.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.LiveEvent");
}
