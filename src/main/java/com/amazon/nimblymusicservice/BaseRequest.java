package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

/**
 * Base request for Music service APIs.
 */
public class BaseRequest extends MarketplaceIdRequest {
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.BaseRequest");

	/**
	 * <p>Get musicTerritory name of country code for fetching contents for Dex, S10 and other services.. </p>
	 * @return Returns the musicTerritory field.
	 */
	public String getMusicTerritory() {
		return musicTerritory;
	}

	/**
	 * <p>Set musicTerritory name of country code for fetching contents for Dex, S10 and other services.. </p>
	 * @param musicTerritory name of country code for fetching contents for Dex, S10 and other services.
	 */
	public void setMusicTerritory(String musicTerritory) {
		this.musicTerritory = musicTerritory;
	}

	/**
	 * musicTerritory name of country code for fetching contents for Dex, S10 and other services..
	 */
	private String musicTerritory;

	/**
	 * Returns a hash code value for this object based on it's fields.
	 * <p>
	 * Object.hashCode() is overridden to return a hashCode based on this shape's type and field values.
	 *
	 * @return			a hash code value for this object
	 */
	@Override
	public int hashCode() {
		// The hash mixes in the superclass hash, so the inherited marketplace fields affect it
		// along with musicTerritory.
		return internalHashCodeCompute( super.hashCode(),   classNameHashCode , this.getMusicTerritory());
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
		if (!(obj instanceof BaseRequest)) {
			return false;
		}

		BaseRequest other = (BaseRequest) obj;

		// The superclass check must also pass, so two requests with the same territory still
		// differ if their inherited fields differ.
		return super.equals(obj) && internalEqualityCheck(this.getMusicTerritory(), other.getMusicTerritory());
	}

	/**
	 * Orders by musicTerritory, then by the superclass ordering.
	 * @param obj		object to compare order
	 * @return			 a negative integer, zero, or a positive integer as
     *         			this object is less than, equal to, or greater than
     */
	@Deprecated
    @Override
	public int compareTo(@Deprecated CirrusBaseRequestV2 obj) {

        // A null argument sorts after this request instead of throwing.
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        // first check if incoming object is of same type or its a subtype,
        // if not this request is greater than incoming object.
        if((obj instanceof BaseRequest) == false) {
            // Any CirrusBaseRequestV2 that is not a BaseRequest sorts before every BaseRequest.
            return 1;
        }

        BaseRequest other = (BaseRequest) obj;




		{
			String lhs = this.getMusicTerritory();
			String rhs = other.getMusicTerritory();

			// Identical references, including two nulls, fall through to the superclass ordering.
			if (lhs != rhs) {
				// A request with no territory sorts before one that has a territory.
				if (lhs == null) {
					return -1;
				}

				if (rhs == null) {
					return 1;
				}


				if (lhs instanceof Comparable) {


					// Strings compare by their characters, so "DE" sorts before "US". The
					// hash-code branch is never reached for String.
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

		// Territories are equal at this point, so the inherited fields decide the order.
		return super.compareTo(obj);
    }

}
