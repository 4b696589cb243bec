package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Settings for a particular customer for parental controls.
 */
public class ParentalControlSettings implements Comparable<ParentalControlSettings> {

	private static boolean internalEqualityCheck(Object obj1, Object obj2) {
		return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * The class name is hashed in so this type hashes unlike other types with the same boolean.
	 */
	private static final int classNameHashCode = internalHashCodeCompute(
			"com.amazon.musicplaylist.model.ParentalControlSettings");

	private boolean explicitLanguageAllowed;

	public ParentalControlSettings() {
	}

	/**
	 * Orders false before true; this one field decides, and nothing else is compared.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated ParentalControlSettings o) {

		// null object is less than everything
		if (o == null) {
			return -1;
		}

		// check for object self
		if (o == this) {
			return 0;
		}

		final ParentalControlSettings other = o;
		{
			// Test the explicitLanguageAllowed field
			final boolean lhsExplicitLanguageAllowed = isExplicitLanguageAllowed();
			final boolean rhsExplicitLanguageAllowed = other.isExplicitLanguageAllowed();
			if (!lhsExplicitLanguageAllowed && rhsExplicitLanguageAllowed) {
				return -1;
			} else if (lhsExplicitLanguageAllowed && !rhsExplicitLanguageAllowed) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof ParentalControlSettings)) {
			return false;
		}

		final ParentalControlSettings other = (ParentalControlSettings) rhs;
		// The boolean is autoboxed, so this is plain value equality.
		return internalEqualityCheck(isExplicitLanguageAllowed(), other.isExplicitLanguageAllowed());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the hash depends only on the one flag.
		return internalHashCodeCompute(classNameHashCode, isExplicitLanguageAllowed());
	}

	/**
	 * Whether explicit language is allowed for this customer. If true, the customer has elected to allow explicit
	 * language to be played. By default, explicit language is not allowed
	 *
	 * @return the value
	 */
	public boolean isExplicitLanguageAllowed() {
		// The flag stays false unless set through the setter.
		return explicitLanguageAllowed;
	}

	/**
	 * Sets whether explicit language is allowed for this customer.
	 *
	 * @param explicitLanguageAllowed the value to set
	 */
	public void setExplicitLanguageAllowed(boolean explicitLanguageAllowed) {
		this.explicitLanguageAllowed = explicitLanguageAllowed;
	}
}
