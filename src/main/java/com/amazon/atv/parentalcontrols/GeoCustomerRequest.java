/*
 * Abstract base for requests carrying a geo token; subclasses pass their builders up so the token
 * is checked once here.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class GeoCustomerRequest {
	
    /**
     * The geo token for the request
     */
	public final String geoToken;
	
	protected GeoCustomerRequest(final Builder builder) {
		// A null geoToken throws NullPointerException, so no subclass instance exists without one.
		geoToken=Preconditions.checkNotNull(builder.geoToken, "Unexpected null field: geoToken");
	}
	
	@Override
	public boolean equals(final Object o) {
		if(o==this)  {
			return true;
		}
		if(!(o instanceof GeoCustomerRequest)) {
			return false;
		}
		GeoCustomerRequest other=(GeoCustomerRequest)o;
		return Objects.equal(geoToken, other.geoToken)
		;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(geoToken);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
		.add("geoToken", geoToken)
		.toString();
	}
	
	/**
	 * Subclass builders extend this one, so a single builder object carries the token and the
	 * subclass fields.
	 */
	public abstract static class Builder {
		
		public String geoToken;
		
	}
}
