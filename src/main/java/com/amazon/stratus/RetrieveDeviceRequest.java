/*
 * A device request type that adds no fields to BaseDeviceRequest. Its overrides only make
 * equality, hashing and ordering depend on the concrete type before deferring to the base class.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public class RetrieveDeviceRequest extends BaseDeviceRequest {
	/**
	 * Used only to mix the class-name hash into hashCode.
	 */
	private static int internalHashCodeCompute(final Object ... __fields) {
		return Arrays.hashCode(__fields);
	}
	
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveDeviceRequest");
	
	@Deprecated
	@Override
	public int compareTo(final @Deprecated CirrusBaseRequestV2 __otherRet) {
		if (__otherRet == null) {
			return -1;
		}
		
		if (__otherRet == this) {
			return 0;
		}
		
		// Any other CirrusBaseRequestV2 type makes this request sort after it.
		if (!(__otherRet instanceof RetrieveDeviceRequest)) {
			return 1;
		}
		
		return super.compareTo(__otherRet);
	}
	
	@Override
	public boolean equals(final Object __rhsObject) {
		// Instances of other request types are never equal to this one, even when the base fields
		// match.
		if (!(__rhsObject instanceof RetrieveDeviceRequest)) {
			return false;
		}
		
		return super.equals(__rhsObject); 
	}
	
	@Override
	public int hashCode() {
		// This is Arrays.hashCode over the base hash and the class-name hash, so the result
		// differs from the plain base-class hash.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode);
		
	}
	
}
