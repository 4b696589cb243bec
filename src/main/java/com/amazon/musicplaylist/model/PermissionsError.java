/*
 * A PlaylistServiceError subtype with no fields of its own; its ordering, equality and hash defer
 * to the parent, plus a class check.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PermissionsError extends PlaylistServiceError {

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	private static final int classNameHashCode = internalHashCodeCompute(
			"com.amazon.musicplaylist.model.PermissionsError");

	public PermissionsError() {
	}

	@Override
	@Deprecated
	public int compareTo(@Deprecated PlaylistServiceError o) {

		// null object is less than everything
		if (o == null) {
			return -1;
		}

		// check for object self
		if (o == this) {
			return 0;
		}

		// give preference to classes earlier in the hierarchy
		if (!(o instanceof PermissionsError)) {
			// Any other PlaylistServiceError, including the plain parent type, sorts before a
			// PermissionsError.
			return 1;
		}

		return super.compareTo(o);
	}

	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof PermissionsError)) {
			return false;
		}

		return super.equals(rhs);
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode over the two ints gives 31*(31+superHash)+classNameHashCode.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode);
	}
}
