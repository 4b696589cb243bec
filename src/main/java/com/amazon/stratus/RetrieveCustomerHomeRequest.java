/*
 * A request type that adds a session id and an IP address to StratusBaseRequest. equals, hashCode
 * and compareTo each check these two fields and then combine the result with the base class's own
 * result. The order is sessionId first, then ipAddress, then the base comparison.
 * RetrieveCustomerHomeRequestSerializer writes instances out to JSON.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class RetrieveCustomerHomeRequest extends StratusBaseRequest {
	/**
	 * Null-safe equality: null equals only null.
	 */
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		return lhs == rhs || lhs != null && lhs.equals(rhs);
	}
	
	private static int internalHashCodeCompute(final Object ... __fields) {
		return Arrays.hashCode(__fields);
	}
	
	/**
	 * Mixed into hashCode so the hash includes the class-name hash as well as the field values.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveCustomerHomeRequest");
	
	private String ipAddress;
	private String sessionId;
	
	@Deprecated
	@Override
	public int compareTo(final @Deprecated StratusBaseRequest __otherRet) {
		if (__otherRet == null) {
			return -1;
		}
		
		if (__otherRet == this) {
			return 0;
		}
		
		// Any other StratusBaseRequest type makes this request sort after it.
		if (!(__otherRet instanceof RetrieveCustomerHomeRequest)) {
			return 1;
		}
		
		final RetrieveCustomerHomeRequest __typedOther = (RetrieveCustomerHomeRequest)__otherRet;
		final String __thisSessionId = getSessionId();
		final String __otherSessionId = __typedOther.getSessionId();
		
		// A null sessionId sorts before a non-null one. Strings are Comparable, so non-null values
		// always take the compareTo branch, where "abc" against "abd" gives a negative result.
		if (__thisSessionId != __otherSessionId) {
			if (__thisSessionId == null) {
				return -1;
			}
			if (__otherSessionId == null) {
				return 1;
			}
			if (__thisSessionId instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisSessionId).compareTo(__otherSessionId)) != 0) {
					return __cmp;
				}
			} else if (!__thisSessionId.equals(__otherSessionId)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisSessionId.hashCode()) < (__rhsHash = __otherSessionId.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		final String __thisIpAddress = getIpAddress();
		final String __otherIpAddress = __typedOther.getIpAddress();
		
		// Reached only when the session ids are equal or both null, and the same null-first,
		// lexicographic rule applies.
		if (__thisIpAddress != __otherIpAddress) {
			if (__thisIpAddress == null) {
				return -1;
			}
			if (__otherIpAddress == null) {
				return 1;
			}
			if (__thisIpAddress instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisIpAddress).compareTo(__otherIpAddress)) != 0) {
					return __cmp;
				}
			} else if (!__thisIpAddress.equals(__otherIpAddress)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisIpAddress.hashCode()) < (__rhsHash = __otherIpAddress.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// Ties on both fields fall back to the base-class ordering.
		return super.compareTo(__otherRet);
	}
	
	@Override
	public boolean equals(final Object __rhsObject) {
		if (!(__rhsObject instanceof RetrieveCustomerHomeRequest)) {
			return false;
		}
		
		final RetrieveCustomerHomeRequest __rhs = (RetrieveCustomerHomeRequest)__rhsObject;
		
		// Base-class equality is checked first, then the two added fields.
		return super.equals(__rhs) && 
		       internalEqualityCheck(getSessionId(), __rhs.getSessionId()) && 
		       internalEqualityCheck(getIpAddress(), __rhs.getIpAddress()); 
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}
	
	@Override
	public int hashCode() {
		// Combines the base hash, the class-name hash, sessionId and ipAddress in that order
		// through Arrays.hashCode.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSessionId(), getIpAddress());
		
	}
	
}
