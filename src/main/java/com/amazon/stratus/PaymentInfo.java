/*
 * Mutable value holding a client id string and a PaymentsPreferenceKey, with equality, hashing and
 * ordering over both fields in that order. Instances come either from the setters or from the
 * nested Builder, whose build copies its two collected values into a new object. The JSON
 * serializer and deserializer in this package read and write the same two fields.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class PaymentInfo implements Comparable<PaymentInfo> {
	/**
	 * Compares the client ids first, as Strings, and looks at the preference keys only when the
	 * ids tie; a null field sorts before a non-null one. Keys that are not Comparable and differ
	 * are ordered by hash code, so hashes 7 and 12 put this object first.
	 */
	@Deprecated
	public int compareTo(@Deprecated PaymentInfo other) {
	    // Null objects less than non-null
	    if (other == null) return -1;
	    // Same objects are equal
	    if (other == this) return 0;

	    Object o0 = getPaymentPortalClientId();
	    Object o1 = other.getPaymentPortalClientId();
	    if (o0 != o1) {
	    if (o0 == null) return -1;
	    if (o1 == null) return 1;
	    if (o0 instanceof Comparable) {
	        int diff = ((Comparable) o0).compareTo(o1);
	        if (diff != 0) return diff;
	    } else if (! o0.equals(o1)) {
	        int h0 = o0.hashCode();
	        int h1 = o1.hashCode();
	        if (h0 < h1) return -1;
	        if (h0 > h1) return 1;
	    }
	}
		    Object o2 = getPaymentsPreferenceKey();
	    Object o3 = other.getPaymentsPreferenceKey();
	    if (o2 != o3) {
	    if (o2 == null) return -1;
	    if (o3 == null) return 1;
	    if (o2 instanceof Comparable) {
	        int diff = ((Comparable) o2).compareTo(o3);
	        if (diff != 0) return diff;
	    } else if (! o2.equals(o3)) {
	        int h2 = o2.hashCode();
	        int h3 = o3.hashCode();
	        if (h2 < h3) return -1;
	        if (h2 > h3) return 1;
	    }
	}
		
	    return 0;
	}

	/**
	 * Seed equal to 31 plus the String hash of the class name, mixed into hashCode below.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.PaymentInfo");
	private static boolean internalEqualityCheck(Object o0, Object o1) {
	    return o0 == o1 || ((o0 != null) && o0.equals(o1));
	}
	private static int internalHashCodeCompute(Object... values) {
	    return Arrays.hashCode(values);
	}

	@Override
	public boolean equals(Object obj) {
	    if (!(obj instanceof PaymentInfo)) return false;
	    PaymentInfo that = (PaymentInfo) obj;
	    if (!internalEqualityCheck(this.getPaymentPortalClientId(), that.getPaymentPortalClientId())) return false;
	    if (!internalEqualityCheck(this.getPaymentsPreferenceKey(), that.getPaymentsPreferenceKey())) return false;
	    return true;
	}

	@Override
	public int hashCode() {
	    // Uses the same two fields as equals, so equal objects produce equal hashes; null fields
	    // contribute 0.
	    return internalHashCodeCompute(classNameHashCode, getPaymentPortalClientId(), getPaymentsPreferenceKey());
	}

  private String paymentPortalClientId;
  private PaymentsPreferenceKey paymentsPreferenceKey;

  public String getPaymentPortalClientId() {
    return this.paymentPortalClientId;
  }

  public void setPaymentPortalClientId(String paymentPortalClientId) {
    this.paymentPortalClientId = paymentPortalClientId;
  }

  public PaymentsPreferenceKey getPaymentsPreferenceKey() {
    return this.paymentsPreferenceKey;
  }

  public void setPaymentsPreferenceKey(PaymentsPreferenceKey paymentsPreferenceKey) {
    this.paymentsPreferenceKey = paymentsPreferenceKey;
  }

	/**
	 * Each build makes a fresh PaymentInfo, so one builder can produce several; fields that were
	 * never set come out null.
	 */
	public static class Builder {
		protected String paymentPortalClientId;
		protected PaymentsPreferenceKey paymentsPreferenceKey;

		public PaymentInfo build() {
			PaymentInfo value = new PaymentInfo();
			populate(value);
			return value;
		}

		/**
		 * Being protected, it can be reused by a subclass of Builder that fills further fields.
		 */
		protected void populate(PaymentInfo value) {
			value.setPaymentPortalClientId(this.paymentPortalClientId);
			value.setPaymentsPreferenceKey(this.paymentsPreferenceKey);
		}

		public Builder withPaymentPortalClientId(String paymentPortalClientId) {
			this.paymentPortalClientId = paymentPortalClientId;
			return this;
		}

		public Builder withPaymentsPreferenceKey(PaymentsPreferenceKey paymentsPreferenceKey) {
			this.paymentsPreferenceKey = paymentsPreferenceKey;
			return this;
		}
	}
}
