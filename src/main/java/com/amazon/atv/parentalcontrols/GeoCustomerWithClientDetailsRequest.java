/*
 * Adds required client details to a geo-token request; subclasses build it from a builder that
 * carries both the token and the client.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class GeoCustomerWithClientDetailsRequest extends GeoCustomerRequest {
	
    /**
     * Information about the client making the request
     */
	public final ClientDetails client;
	
	protected GeoCustomerWithClientDetailsRequest(final Builder builder) {
		super(builder);
		// The token is checked first by super(builder), then a null client throws
		// NullPointerException.
		client=Preconditions.checkNotNull(builder.client, "Unexpected null field: client");
	}
	
	@Override
	public boolean equals(final Object o) {
		if(o==this)  {
			return true;
		}
		if(!(o instanceof GeoCustomerWithClientDetailsRequest)) {
			return false;
		}
		GeoCustomerWithClientDetailsRequest other=(GeoCustomerWithClientDetailsRequest)o;
		// super.equals first matches geoToken; client is compared only if that holds.
		return super.equals(o)
		&&  Objects.equal(client, other.client)
		;
	}
	
	@Override
	public int hashCode() {
		// Mixes the parent's hash with client, so objects equal under equals hash alike.
		return Objects.hashCode(super.hashCode(), client);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
		.add("client", client)
		.toString();
	}
	
	public abstract static class Builder extends GeoCustomerRequest.Builder {
		
		public ClientDetails client;
		
	}
}
