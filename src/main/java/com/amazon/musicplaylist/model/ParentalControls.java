package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * The parental controls of a playlist.
 */
public class ParentalControls implements Comparable<ParentalControls> {

	private static boolean internalEqualityCheck(Object obj1, Object obj2) {
		return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * Adds the class name to the hash so a same-valued object of another type hashes differently.
	 */
	private static final int classNameHashCode = internalHashCodeCompute(
			"com.amazon.musicplaylist.model.ParentalControls");

	private boolean hasExplicitLanguage;

	public ParentalControls() {
	}

	/**
	 * Orders false before true, by hasExplicitLanguage alone.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated ParentalControls o) {

		// null object is less than everything
		if (o == null) {
			return -1;
		}

		// check for object self
		if (o == this) {
			return 0;
		}

		final ParentalControls other = o;
		{
			// Test the hasExplicitLanguage field
			final boolean lhsHasExplicitLanguage = isHasExplicitLanguage();
			final boolean rhsHasExplicitLanguage = other.isHasExplicitLanguage();
			if (!lhsHasExplicitLanguage && rhsHasExplicitLanguage) {
				return -1;
			} else if (lhsHasExplicitLanguage && !rhsHasExplicitLanguage) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof ParentalControls)) {
			return false;
		}

		final ParentalControls other = (ParentalControls) rhs;
		// Compares the autoboxed flags, so only the boolean value matters.
		return internalEqualityCheck(isHasExplicitLanguage(), other.isHasExplicitLanguage());
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, keeping the two consistent.
		return internalHashCodeCompute(classNameHashCode, isHasExplicitLanguage());
	}

	/**
	 * Whether or not explicit language is contained in this playlist. If true, the playlist is allowed to contain
	 * explicit language, otherwise false.
	 *
	 * @return the value
	 */
	public boolean isHasExplicitLanguage() {
		return hasExplicitLanguage;
	}

	/**
	 * Whether or not explicit language is contained in this playlist. If true, the playlist is allowed to contain
	 * explicit language, otherwise false.
	 *
	 * @param hasExplicitLanguage the hasExplicitLanguage to set
	 */
	public void setHasExplicitLanguage(boolean hasExplicitLanguage) {
		this.hasExplicitLanguage = hasExplicitLanguage;
	}
}
