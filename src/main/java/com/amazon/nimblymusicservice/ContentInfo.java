package com.amazon.nimblymusicservice;

import java.util.Arrays;

/**
 * Represents a group of metadata for a piece of content. This metadata can be used to acquire images
 * associated with the content.  These Public IDs are knows idientifiers used to recall data in mdata's
 * content info bucket.  The value that we are passing along could be either srcId or a Cirrus master Id
 * value which needs to be in mdata content info bucket .
 */
public class ContentInfo implements Comparable<ContentInfo> {
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.ContentInfo");

	/**
	 * <p>Get The contentSrc shape field. MDATA's ContentType . </p>
	 * @return Returns the contentSrc shape field
	 */
	public String getContentSrc(){
		return contentSrc;
	}

	/**
	 * <p>Set the contentSrc shape field. MDATA's ContentType . </p>
	 * @param contentSrc Sets the contentSrc field.
	 */
	public void setContentSrc(String contentSrc) {
		this.contentSrc = contentSrc;
	}

	/**
	 * <p>Get The contentInfoInstId shape field. MDATA's UUID </p>
	 * @return Returns the contentInfoInstId shape field
	 */
	public String getContentInfoInstId(){
		return contentInfoInstId;
	}

	/**
	 * <p>Set the contentInfoInstId shape field. MDATA's UUID </p>
	 * @param contentInfoInstId Sets the contentInfoInstId field.
	 */
	public void setContentInfoInstId(String contentInfoInstId) {
		this.contentInfoInstId = contentInfoInstId;
	}

	/**
	 * The The contentSrc Field.
	 */
	private String contentSrc;
	/**
	 * The The contentInfoInstId Field.
	 */
	private String contentInfoInstId;

	/**
	 * Returns a hash code value for this object based on it's fields.
	 * <p>
	 * Object.hashCode() is overridden to return a hashCode based on this shape's type and field values.
	 *
	 * @return			a hash code value for this object
	 */
	@Override
	public int hashCode() {
		// Both fields go into the hash in a fixed order, and either one may be null.
		return internalHashCodeCompute(  classNameHashCode , this.getContentSrc(), this.getContentInfoInstId());
	}

	/**
	 * Returns a boolean value representing if all of the fields in this object are equal to the compared object.
	 * <p>
	 * Object.equals() is overridden to return a boolean representing if all field values in each ClouddriveObject are equal.
	 *
	 * @param obj		object to compare equality
	 * @return			{@code true} if this object is the same as the obj
	 * 					argument; {@code false} otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ContentInfo)) {
			return false;
		}

		ContentInfo other = (ContentInfo) obj;

		// Equality needs both contentSrc and contentInfoInstId to match, with null matching only
		// null.
		return internalEqualityCheck(this.getContentSrc(), other.getContentSrc()) && internalEqualityCheck(this.getContentInfoInstId(), other.getContentInfoInstId());
	}

	@Deprecated
	@Override
	public int compareTo(@Deprecated ContentInfo other) {

		// A null argument sorts after this object instead of throwing.
		if (other == null) {
			return -1;
		}

		if (other == this) {
			return 0;
		}




		{
			// contentSrc is the first sort key. contentInfoInstId only breaks ties.
			String lhs = this.getContentSrc();
			String rhs = other.getContentSrc();

			if (lhs != rhs) {
				// A null contentSrc sorts before any non-null value.
				if (lhs == null) {
					return -1;
				}

				if (rhs == null) {
					return 1;
				}


				if (lhs instanceof Comparable) {


					// String ordering is by character code, so uppercase letters sort before
					// lowercase.
					int result = ((Comparable) lhs).compareTo(rhs);

					if (result != 0) {
						return result;
					}
				} else{
					if (!lhs.equals(rhs)) {
						int lhsHashCode = lhs.hashCode();
						int rhsHashCode = rhs.hashCode();

						if (lhsHashCode < rhsHashCode) {
							return -1;
						}
						if (lhsHashCode > rhsHashCode) {
							return 1;
						}
					}
				}
			}
		}




		{
			// This is reached only when contentSrc is the same or null on both sides.
			String lhs = this.getContentInfoInstId();
			String rhs = other.getContentInfoInstId();

			if (lhs != rhs) {
				if (lhs == null) {
					return -1;
				}

				if (rhs == null) {
					return 1;
				}


				if (lhs instanceof Comparable) {


					int result = ((Comparable) lhs).compareTo(rhs);

					if (result != 0) {
						return result;
					}
				} else{
					if (!lhs.equals(rhs)) {
						int lhsHashCode = lhs.hashCode();
						int rhsHashCode = rhs.hashCode();

						if (lhsHashCode < rhsHashCode) {
							return -1;
						}
						if (lhsHashCode > rhsHashCode) {
							return 1;
						}
					}
				}
			}
		}

		// Equal on both keys, which agrees with equals.
		return 0;
	}

}
