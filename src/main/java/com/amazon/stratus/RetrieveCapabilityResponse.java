/*
 * A mutable holder for one list of DeviceCapabilityDetailsBase entries. Equality, hashing and
 * ordering all derive from that single list. RetrieveCapabilityResponseDeserializer builds
 * instances through the setter.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.List;

public class RetrieveCapabilityResponse implements Comparable<RetrieveCapabilityResponse> {
	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
	 */
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		return lhs == rhs || lhs != null && lhs.equals(rhs);
	}
	
	private static int internalHashCodeCompute(final Object ... __fields) {
		return Arrays.hashCode(__fields);
	}
	
	/**
	 * Computed once at class load from the fully qualified class name, then mixed into every
	 * hashCode result.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveCapabilityResponse");
	
	private List<DeviceCapabilityDetailsBase> capabilities;
	
	@Deprecated
	@Override
	public int compareTo(final @Deprecated RetrieveCapabilityResponse __otherRet) {
		// A null argument makes this instance sort first.
		if (__otherRet == null) {
			return -1;
		}
		
		if (__otherRet == this) {
			return 0;
		}
		
		final List<DeviceCapabilityDetailsBase> __thisCapabilities = getCapabilities();
		final List<DeviceCapabilityDetailsBase> __otherCapabilities = __otherRet.getCapabilities();
		
		// The standard java.util lists do not implement Comparable, so unequal lists usually fall
		// to the hash-code comparison. Unequal lists whose hash codes match therefore compare as
		// 0, even though equals reports them different.
		if (__thisCapabilities != __otherCapabilities) {
			if (__thisCapabilities == null) {
				return -1;
			}
			if (__otherCapabilities == null) {
				return 1;
			}
			if (__thisCapabilities instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisCapabilities).compareTo(__otherCapabilities)) != 0) {
					return __cmp;
				}
			} else if (!__thisCapabilities.equals(__otherCapabilities)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisCapabilities.hashCode()) < (__rhsHash = __otherCapabilities.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		return 0;
	}
	
	@Override
	public boolean equals(final Object __rhsObject) {
		if (!(__rhsObject instanceof RetrieveCapabilityResponse)) {
			return false;
		}
		
		final RetrieveCapabilityResponse __rhs = (RetrieveCapabilityResponse)__rhsObject;
		
		return internalEqualityCheck(getCapabilities(), __rhs.getCapabilities()); 
	}
	
	public List<DeviceCapabilityDetailsBase> getCapabilities() {
		return capabilities;
	}
	
	@Override
	public int hashCode() {
		// This is Arrays.hashCode over the class-name hash and the list, and a null list
		// contributes 0.
		return internalHashCodeCompute(classNameHashCode, getCapabilities());
		
	}
	
	public void setCapabilities(final List<DeviceCapabilityDetailsBase> _capabilities) {
		capabilities = _capabilities;
	}
	
}
