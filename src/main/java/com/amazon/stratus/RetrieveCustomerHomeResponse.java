/*
 * A mutable holder for one customer's account details: whether the account exists, its status, and
 * customer, marketplace, territory and storage identifiers. Every field is nullable, including the
 * boxed accountExists flag. compareTo, equals and hashCode all use the same six fields in the same
 * order. compareTo breaks on the first field that differs, with nulls sorting first.
 * RetrieveCustomerHomeResponseDeserializer fills instances through the setters.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class RetrieveCustomerHomeResponse implements Comparable<RetrieveCustomerHomeResponse> {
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
	 * Evaluated once when the class loads, and used as the first element of every hashCode
	 * computation.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveCustomerHomeResponse");
	
	/**
	 * Boxed, so it has three states: true, false and unset (null).
	 */
	private Boolean accountExists;
	private String accountStatus;
	private String customerId;
	private String marketplaceId;
	private String musicTerritory;
	private String storageRealm;
	
	@Deprecated
	@Override
	public int compareTo(final @Deprecated RetrieveCustomerHomeResponse __otherRet) {
		// A null argument makes this instance sort first.
		if (__otherRet == null) {
			return -1;
		}
		
		if (__otherRet == this) {
			return 0;
		}
		
		// Fields are compared in the order accountExists, marketplaceId, customerId,
		// accountStatus, storageRealm, musicTerritory. Each later field is consulted only when all
		// earlier ones tie.
		final Boolean __thisAccountExists = isAccountExists();
		final Boolean __otherAccountExists = __otherRet.isAccountExists();
		
		// The reference check lets two nulls, or the same object, tie. Otherwise a null on this
		// side gives -1 and a null on the other side gives 1.
		if (__thisAccountExists != __otherAccountExists) {
			if (__thisAccountExists == null) {
				return -1;
			}
			if (__otherAccountExists == null) {
				return 1;
			}
			if (__thisAccountExists instanceof java.lang.Comparable) {
				int __cmp;
				
				// Boolean.compareTo orders false before true, so false against true gives a
				// negative result.
				if ((__cmp = ((java.lang.Comparable)__thisAccountExists).compareTo(__otherAccountExists)) != 0) {
					return __cmp;
				}
			} else if (!__thisAccountExists.equals(__otherAccountExists)) {
				// Boolean and String both implement Comparable, so this hash-code fallback is not
				// reached for any of the six fields.
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisAccountExists.hashCode()) < (__rhsHash = __otherAccountExists.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		final String __thisMarketplaceId = getMarketplaceId();
		final String __otherMarketplaceId = __otherRet.getMarketplaceId();
		
		if (__thisMarketplaceId != __otherMarketplaceId) {
			if (__thisMarketplaceId == null) {
				return -1;
			}
			if (__otherMarketplaceId == null) {
				return 1;
			}
			if (__thisMarketplaceId instanceof java.lang.Comparable) {
				int __cmp;
				
				// String comparison is lexicographic by UTF-16 code unit. For example, "A" against
				// "B" gives -1, the difference of their character codes.
				if ((__cmp = ((java.lang.Comparable)__thisMarketplaceId).compareTo(__otherMarketplaceId)) != 0) {
					return __cmp;
				}
			} else if (!__thisMarketplaceId.equals(__otherMarketplaceId)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisMarketplaceId.hashCode()) < (__rhsHash = __otherMarketplaceId.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// Reached only when accountExists and marketplaceId both tie.
		final String __thisCustomerId = getCustomerId();
		final String __otherCustomerId = __otherRet.getCustomerId();
		
		if (__thisCustomerId != __otherCustomerId) {
			if (__thisCustomerId == null) {
				return -1;
			}
			if (__otherCustomerId == null) {
				return 1;
			}
			if (__thisCustomerId instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisCustomerId).compareTo(__otherCustomerId)) != 0) {
					return __cmp;
				}
			} else if (!__thisCustomerId.equals(__otherCustomerId)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisCustomerId.hashCode()) < (__rhsHash = __otherCustomerId.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// Reached only when the first three fields tie.
		final String __thisAccountStatus = getAccountStatus();
		final String __otherAccountStatus = __otherRet.getAccountStatus();
		
		if (__thisAccountStatus != __otherAccountStatus) {
			if (__thisAccountStatus == null) {
				return -1;
			}
			if (__otherAccountStatus == null) {
				return 1;
			}
			if (__thisAccountStatus instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisAccountStatus).compareTo(__otherAccountStatus)) != 0) {
					return __cmp;
				}
			} else if (!__thisAccountStatus.equals(__otherAccountStatus)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisAccountStatus.hashCode()) < (__rhsHash = __otherAccountStatus.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// Reached only when the first four fields tie.
		final String __thisStorageRealm = getStorageRealm();
		final String __otherStorageRealm = __otherRet.getStorageRealm();
		
		if (__thisStorageRealm != __otherStorageRealm) {
			if (__thisStorageRealm == null) {
				return -1;
			}
			if (__otherStorageRealm == null) {
				return 1;
			}
			if (__thisStorageRealm instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisStorageRealm).compareTo(__otherStorageRealm)) != 0) {
					return __cmp;
				}
			} else if (!__thisStorageRealm.equals(__otherStorageRealm)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisStorageRealm.hashCode()) < (__rhsHash = __otherStorageRealm.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// Final tiebreaker, reached only when the first five fields tie.
		final String __thisMusicTerritory = getMusicTerritory();
		final String __otherMusicTerritory = __otherRet.getMusicTerritory();
		
		if (__thisMusicTerritory != __otherMusicTerritory) {
			if (__thisMusicTerritory == null) {
				return -1;
			}
			if (__otherMusicTerritory == null) {
				return 1;
			}
			if (__thisMusicTerritory instanceof java.lang.Comparable) {
				int __cmp;
				
				if ((__cmp = ((java.lang.Comparable)__thisMusicTerritory).compareTo(__otherMusicTerritory)) != 0) {
					return __cmp;
				}
			} else if (!__thisMusicTerritory.equals(__otherMusicTerritory)) {
				int __lhsHash;
				int __rhsHash;
				
				if ((__lhsHash = __thisMusicTerritory.hashCode()) < (__rhsHash = __otherMusicTerritory.hashCode())) {
					return -1;
				} else if (__lhsHash > __rhsHash) {
					return 1;
				}
			}
		}
		
		// All six fields tie here, with nulls in matching positions, which is the same condition
		// under which equals returns true.
		return 0;
	}
	
	@Override
	public boolean equals(final Object __rhsObject) {
		if (!(__rhsObject instanceof RetrieveCustomerHomeResponse)) {
			return false;
		}
		
		final RetrieveCustomerHomeResponse __rhs = (RetrieveCustomerHomeResponse)__rhsObject;
		
		// This checks the same six fields as compareTo, in the same order, and stops at the first
		// mismatch.
		return internalEqualityCheck(isAccountExists(), __rhs.isAccountExists()) && 
		       internalEqualityCheck(getMarketplaceId(), __rhs.getMarketplaceId()) && 
		       internalEqualityCheck(getCustomerId(), __rhs.getCustomerId()) && 
		       internalEqualityCheck(getAccountStatus(), __rhs.getAccountStatus()) && 
		       internalEqualityCheck(getStorageRealm(), __rhs.getStorageRealm()) && 
		       internalEqualityCheck(getMusicTerritory(), __rhs.getMusicTerritory()); 
	}
	
	public String getAccountStatus() {
		return accountStatus;
	}
	
	public String getCustomerId() {
		return customerId;
	}
	
	public String getMarketplaceId() {
		return marketplaceId;
	}
	
	public String getMusicTerritory() {
		return musicTerritory;
	}
	
	public String getStorageRealm() {
		return storageRealm;
	}
	
	@Override
	public int hashCode() {
		// Arrays.hashCode over the class-name hash followed by the six fields in compareTo order.
		// A null field contributes 0.
		return internalHashCodeCompute(classNameHashCode, isAccountExists(), getMarketplaceId(), getCustomerId(), getAccountStatus(), getStorageRealm(), getMusicTerritory());
		
	}
	
	/**
	 * Returns the boxed value, which is null when unset, and unboxing that null to a primitive
	 * boolean throws NullPointerException.
	 */
	public Boolean isAccountExists() {
		return accountExists;
	}
	
	public void setAccountExists(final Boolean _accountExists) {
		accountExists = _accountExists;
	}
	
	public void setAccountStatus(final String _accountStatus) {
		accountStatus = _accountStatus;
	}
	
	public void setCustomerId(final String _customerId) {
		customerId = _customerId;
	}
	
	public void setMarketplaceId(final String _marketplaceId) {
		marketplaceId = _marketplaceId;
	}
	
	public void setMusicTerritory(final String _musicTerritory) {
		musicTerritory = _musicTerritory;
	}
	
	public void setStorageRealm(final String _storageRealm) {
		storageRealm = _storageRealm;
	}
	
}
