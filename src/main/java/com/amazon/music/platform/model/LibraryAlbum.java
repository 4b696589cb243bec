package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * An album in the Amazon Music library.
 *
 * @see Album
 */
public class LibraryAlbum extends Album {

	/** Hash of this class's name, mixed into {@link #hashCode()}. */
	private static final int classNameHashCode = internalHashCodeCompute(
		"com.amazon.music.platform.model.LibraryAlbum");

	/**
	 * Null-safe equality: two nulls are equal, and a null left value never equals a non-null right
	 * value.
	 */
	private static boolean internalEqualityCheck(Object left, Object right) {
		return (left == right) || ((left != null) && (left.equals(right)));
	}

	/**
	 * Combines the members in order, so the same values in a different order give a different
	 * hash.
	 */
	private static int internalHashCodeCompute(Object...members) {
		return Arrays.hashCode(members);
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Deprecated	@Override public int compareTo(@Deprecated final Document other) {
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
		if (!(other instanceof LibraryAlbum)) {
			return gt;
		}

		LibraryAlbum o = (LibraryAlbum)other;

		// Same type. Compare field by field.
		Object v1 = getContributors();
		Object v2 = o.getContributors();
		// Reference check first: identical or both-null values skip this field and fall through to
		// the next one.
		if (v1 != v2) {
			if (v1 == null) {
				return lt;
			} else if (v2 == null) {
				return gt;
			} else if (v1 instanceof Comparable) {
				// Raw Comparable call; a contributors value of another type would throw
				// ClassCastException here.
				int c = ((Comparable) v1).compareTo(v2);
				if (c != 0) {
					return c;
				}
			} else if (!v1.equals(v2)) {
				// Values that are not Comparable and not equal are ordered by hash code, so two
				// such values with equal hashes are treated as equal here.
				int l = v1.hashCode();
				int r = v2.hashCode();
				if (l < r) {
					return lt;
				} else if (l > r) {
					return gt;
				}
			}
		}

		// Object id is compared only when the contributors are equal; the order of these blocks is
		// the sort key order.
		v1 = getObjectId();
		v2 = o.getObjectId();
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
				int l = v1.hashCode();
				int r = v2.hashCode();
				if (l < r) {
					return lt;
				} else if (l > r) {
					return gt;
				}
			}
		}

		// Rating is the last key of this class; Float compares numerically, so 2.5 sorts before
		// 4.0.
		v1 = getRating();
		v2 = o.getRating();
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
		if (!(other instanceof LibraryAlbum)) {
			return false;
		}

		LibraryAlbum o = (LibraryAlbum)other;

		// The superclass check runs first; its equals decides whether the Album fields match
		// before these three are checked.
		return super.equals(other)
			&& internalEqualityCheck(getContributors(), o.getContributors())
			&& internalEqualityCheck(getObjectId(), o.getObjectId())
			&& internalEqualityCheck(getRating(), o.getRating())
		;
	}
	/**
	 * The contributors of the album.
	 *
	 * @return The contributors.
	 */
	public String getContributors() {
		return contributors;
	}
	private String contributors;

	/**
	 * The object Id of the album.
	 *
	 * @return The object Id.
	 */
	public String getObjectId() {
		return objectId;
	}
	private String objectId;

	/**
	 * The rating of the album.
	 *
	 * @return The rating.
	 */
	public Float getRating() {
		return rating;
	}
	private Float rating;

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override public int hashCode() {
		// Mixes in the class name hash so a LibraryAlbum and an Album with the same base fields
		// rarely share a hash.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode,
			getContributors(),
			getObjectId(),
			getRating()
		);
	}

	/**
	 * The contributors of the album.
	 *
	 * @param contributors The contributors.
	 */
	public void setContributors(final String contributors) {
		this.contributors = contributors;
	}

	/**
	 * The object Id of the album.
	 *
	 * @param objectId The object Id.
	 */
	public void setObjectId(final String objectId) {
		this.objectId = objectId;
	}

	/**
	 * The rating of the album.
	 *
	 * @param rating The rating.
	 */
	public void setRating(final Float rating) {
		this.rating = rating;
	}

}
