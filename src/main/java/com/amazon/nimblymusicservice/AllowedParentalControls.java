package com.amazon.nimblymusicservice;

import java.util.Arrays;

/**
 * AllowedParentalControls shape
 */
public class AllowedParentalControls implements Comparable<AllowedParentalControls> {
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * The class name is hashed into every hash code, so shapes of different types with equal field
	 * values usually get different hashes.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.AllowedParentalControls");

	/**
	 * <p>Get The hasExplicitLanguage shape field. </p>
	 * @return Returns the hasExplicitLanguage shape field
	 */
	public Boolean isHasExplicitLanguage(){
		return hasExplicitLanguage;
	}

	/**
	 * <p>Set the hasExplicitLanguage shape field. </p>
	 * @param hasExplicitLanguage Sets the hasExplicitLanguage field.
	 */
	public void setHasExplicitLanguage(Boolean hasExplicitLanguage) {
		this.hasExplicitLanguage = hasExplicitLanguage;
	}

	/**
	 * The The hasExplicitLanguage Field.
	 */
	private Boolean hasExplicitLanguage;

	/**
	 * Returns a hash code value for this object based on it's fields.
	 * <p>
	 * Object.hashCode() is overridden to return a hashCode based on this shape's type and field values.
	 *
	 * @return			a hash code value for this object
	 */
	@Override
	public int hashCode() {
		// With a null flag, the hash is still defined and comes from the class name hash and a
		// null element.
		return internalHashCodeCompute(  classNameHashCode , this.isHasExplicitLanguage());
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
		// Using instanceof means a subclass instance can compare equal to this class. A null
		// argument gives false.
		if (!(obj instanceof AllowedParentalControls)) {
			return false;
		}

		AllowedParentalControls other = (AllowedParentalControls) obj;

		// Two null flags are equal, and a null flag never equals a set one.
		return internalEqualityCheck(this.isHasExplicitLanguage(), other.isHasExplicitLanguage());
	}

	@Deprecated
	@Override
	public int compareTo(@Deprecated AllowedParentalControls other) {

		// A null argument sorts after this object, which breaks the usual compareTo rule of
		// throwing on null.
		if (other == null) {
			return -1;
		}

		if (other == this) {
			return 0;
		}




		{
			Boolean lhs = this.isHasExplicitLanguage();
			Boolean rhs = other.isHasExplicitLanguage();

			// This is a reference check. It skips the comparison when both values are null or both
			// are the same cached Boolean.
			if (lhs != rhs) {
				// A null flag sorts before any set flag.
				if (lhs == null) {
					return -1;
				}

				if (rhs == null) {
					return 1;
				}


				if (lhs instanceof Comparable) {


					// Boolean is Comparable, so false sorts before true here. The hash-code branch
					// below is never taken for this field.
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

		return 0;
	}

}
