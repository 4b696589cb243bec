package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * An artist in the Amazon Music library.
 *
 * @see Artist
 */
public class LibraryArtist extends Artist {

	/** Hash of this class's name, mixed into {@link #hashCode()}. */
	private static final int classNameHashCode = internalHashCodeCompute(
		"com.amazon.music.platform.model.LibraryArtist");

	/**
	 * Null-safe equality: two nulls are equal, and a null left value never equals a non-null right
	 * value.
	 */
	private static boolean internalEqualityCheck(Object left, Object right) {
		return (left == right) || ((left != null) && (left.equals(right)));
	}

	private static int internalHashCodeCompute(Object...members) {
		return Arrays.hashCode(members);
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Deprecated	@Override public int compareTo(@Deprecated final Document other) {
		// The constants map the ordering onto -1 and 1 rather than arbitrary magnitudes.
		final int lt = -1;
		final int gt = 1;

		// A null argument always sorts last.
		if (other == null) {
			return lt;
		}

		// Are these the same objects?
		if (other == this) {
			return 0;
		}

		// Any other type sorts before this one.
		if (!(other instanceof LibraryArtist)) {
			return gt;
		}

		LibraryArtist o = (LibraryArtist)other;

		// Same type. Compare field by field.
		Object v1 = getObjectId();
		Object v2 = o.getObjectId();
		// Reference check first: identical or both-null object ids fall through to the superclass
		// comparison.
		if (v1 != v2) {
			if (v1 == null) {
				return lt;
			} else if (v2 == null) {
				return gt;
			} else if (v1 instanceof Comparable) {
				int c = ((Comparable) v1).compareTo(v2);
				if (c != 0) {
					return c;
				}
			} else if (!v1.equals(v2)) {
				// Values that are not Comparable and not equal are ordered by hash code; equal
				// hashes count as equal.
				int l = v1.hashCode();
				int r = v2.hashCode();
				if (l < r) {
					return lt;
				} else if (l > r) {
					return gt;
				}
			}
		}


		// If we get this far, it's the same as the super object.
		return super.compareTo(other);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override public boolean equals(final Object other) {
		if (!(other instanceof LibraryArtist)) {
			return false;
		}

		LibraryArtist o = (LibraryArtist)other;

		// Both the Artist fields and the object id must match.
		return super.equals(other)
			&& internalEqualityCheck(getObjectId(), o.getObjectId())
		;
	}
	/**
	 * The object Id of the artist.
	 *
	 * @return The object Id.
	 */
	public String getObjectId() {
		return objectId;
	}
	private String objectId;

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override public int hashCode() {
		// The class name hash keeps a LibraryArtist apart from an Artist with the same base
		// fields.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode,
			getObjectId()
		);
	}

	/**
	 * The object Id of the artist.
	 *
	 * @param objectId The object Id.
	 */
	public void setObjectId(final String objectId) {
		this.objectId = objectId;
	}

}
