package com.amazon.stratus;

import java.util.Arrays;

/**
 * Value type keyed on six nullable strings. Equality, hashing and ordering all use every field, so
 * two keys that differ in any one field are distinct map or set entries. Instances are mutable
 * through the setters, so changing a field while the key sits in a hash-based or sorted collection
 * leaves it filed under its old hash or position.
 */
public class PaymentsPreferenceKey implements Comparable<PaymentsPreferenceKey> {

    /**
     * The customer.
     */
    private String customerId;

    /**
     * The external reference id.
     */
    private String externalReferenceId;

    /**
     * The marketplace id.
     */
    private String marketplaceId;

    /**
     * The payment method id.
     */
    private String paymentMethodId;

    /**
     * The payment preference id.
     */
    private String paymentPreferenceId;

    /**
     * The payment preference type.
     */
    private String preferenceType;
    /**
     * A cached hashCode for the class name of this instance, to provide
     *    differentiation in the event that two objects of different class types
     *    generate the same hashCode for their properties and are compared to each other.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.PaymentsPreferenceKey");

    /**
     * Leaves every field null. Such a key equals any other all-null key and orders before any key
     * with a non-null marketplaceId.
     */
    public PaymentsPreferenceKey() {

    }

    /**
     * @return The builder to create the object.
     */
    public static Builder builder() {
        // Each call returns a fresh builder, so builders are never shared between callers.
        return new Builder();
    }

    /**
     * An internal null-safe equality check.
     *
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // The identity test covers both-null, so two null fields count as equal. A null a with a
        // non-null b returns false without dereferencing a.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * An internal hashcode computation that accepts an arbitrary number of inputs and computes a hashcode for them.
     *
     */
    private static int internalHashCodeCompute(final Object ... objs) {
        // Arrays.hashCode folds elements as 31 * result + element hash, with null contributing 0.
        // The result therefore depends on argument order, so every caller must pass fields in one
        // fixed order.
        return Arrays.hashCode(objs);
    }

    /**
     * Orders keys field by field: marketplaceId, externalReferenceId, paymentMethodId, customerId,
     * paymentPreferenceId, preferenceType. The first field that differs decides. A null field
     * sorts before any non-null value.
     */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated PaymentsPreferenceKey o) {
        if (o == null) {
            // A null argument sorts after this key. This is the reverse of the null-field rule
            // below, where null sorts first.
            return -1;
        } else if (o == this) {
            return 0;
        } else {

            //Compare on the value of marketplaceId
            {
                String myValue = getMarketplaceId();
                String otherValue = o.getMarketplaceId();
                // Reference inequality is only a shortcut. Equal but distinct strings fall through
                // to compareTo, which returns 0, and the next field is then checked.
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        // String is always Comparable, so this branch decides every non-null pair.
                        // The hash-code branch below is never reached for strings. The comparison
                        // is lexicographic by UTF-16 code unit, so "B" sorts before "a".
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of externalReferenceId
            {
                // Reached only when the marketplaceId values are equal or both null.
                String myValue = getExternalReferenceId();
                String otherValue = o.getExternalReferenceId();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of paymentMethodId
            {
                // Reached only when marketplaceId and externalReferenceId are both tied.
                String myValue = getPaymentMethodId();
                String otherValue = o.getPaymentMethodId();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of customerId
            {
                // customerId is compared fourth, after three other fields, even though it is
                // declared first.
                String myValue = getCustomerId();
                String otherValue = o.getCustomerId();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of paymentPreferenceId
            {
                // Reached only when the first four fields are all tied.
                String myValue = getPaymentPreferenceId();
                String otherValue = o.getPaymentPreferenceId();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of preferenceType
            {
                // Reached only when the first five fields are all tied.
                String myValue = getPreferenceType();
                String otherValue = o.getPreferenceType();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
            // Every field is equal or null on both sides. This agrees with equals, which checks
            // the same six fields.
            return 0;
        }
    }

    /**
     * Uses instanceof rather than a getClass check, so a subclass instance with equal fields
     * compares equal to this key. A null argument returns false.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PaymentsPreferenceKey)) {
            return false;
        }

        // The field order here matches hashCode. Equal keys therefore always produce equal hash
        // codes.
        final PaymentsPreferenceKey oCasted = (PaymentsPreferenceKey) o;
        
            //Compare by the value of marketplaceId
            if (!internalEqualityCheck(getMarketplaceId(), oCasted.getMarketplaceId())) {
                
                    return false;
                
            }
        
            //Compare by the value of externalReferenceId
            if (!internalEqualityCheck(getExternalReferenceId(), oCasted.getExternalReferenceId())) {
                
                    return false;
                
            }
        
            //Compare by the value of paymentMethodId
            if (!internalEqualityCheck(getPaymentMethodId(), oCasted.getPaymentMethodId())) {
                
                    return false;
                
            }
        
            //Compare by the value of customerId
            if (!internalEqualityCheck(getCustomerId(), oCasted.getCustomerId())) {
                
                    return false;
                
            }
        
            //Compare by the value of paymentPreferenceId
            if (!internalEqualityCheck(getPaymentPreferenceId(), oCasted.getPaymentPreferenceId())) {
                
                    return false;
                
            }
        
            //Compare by the value of preferenceType
            if (!internalEqualityCheck(getPreferenceType(), oCasted.getPreferenceType())) {
                
                    return false;
                
            }
        
        return true;
    }

    /**
     *
     * @return The customer.
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     *
     * @return The external reference id.
     */
    public String getExternalReferenceId() {
        return externalReferenceId;
    }

    /**
     *
     * @return The marketplace id.
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }

    /**
     *
     * @return The payment method id.
     */
    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    /**
     *
     * @return The payment preference id.
     */
    public String getPaymentPreferenceId() {
        return paymentPreferenceId;
    }

    /**
     *
     * @return The payment preference type.
     */
    public String getPreferenceType() {
        return preferenceType;
    }

    /**
     * Mixes in a class-name hash as the first element, so a Period and a key with the same field
     * hashes do not collide. The fields are the same six that equals compares.
     */
    @Override
    public int hashCode() {
        //Compute the hash code using a hash of all the different fields in this instance.
        return internalHashCodeCompute(classNameHashCode, getMarketplaceId(), getExternalReferenceId(), getPaymentMethodId(), getCustomerId(), getPaymentPreferenceId(), getPreferenceType());
    }

    /**
     *
     * @param customerId
     *     The customer.
     */
    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    /**
     *
     * @param externalReferenceId
     *     The external reference id.
     */
    public void setExternalReferenceId(final String externalReferenceId) {
        this.externalReferenceId = externalReferenceId;
    }

    /**
     *
     * @param marketplaceId
     *     The marketplace id.
     */
    public void setMarketplaceId(final String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     *
     * @param paymentMethodId
     *     The payment method id.
     */
    public void setPaymentMethodId(final String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     *
     * @param paymentPreferenceId
     *     The payment preference id.
     */
    public void setPaymentPreferenceId(final String paymentPreferenceId) {
        this.paymentPreferenceId = paymentPreferenceId;
    }

    /**
     *
     * @param preferenceType
     *     The payment preference type.
     */
    public void setPreferenceType(final String preferenceType) {
        this.preferenceType = preferenceType;
    }
    

    /**
     * Builder class for the parent class.
     */
    public static class Builder {
        protected String customerId;

        protected String externalReferenceId;

        protected String marketplaceId;

        protected String paymentMethodId;

        protected String paymentPreferenceId;

        protected String preferenceType;

        /**
         * Creates a new instance of the parent class.
         *
         */
        public PaymentsPreferenceKey build() {
            // Each build call returns a new instance. Changing the builder afterwards does not
            // affect keys already built.
            final PaymentsPreferenceKey instance = new PaymentsPreferenceKey();
            // Copies every builder field, including nulls, so fields that were never set end up
            // null on the key.
            populate(instance);
            return instance;
        }

        /**
         * Sets the provided properties on the given instance.
         *
         * @param instance The instance to populate.
         */
        protected void populate(final PaymentsPreferenceKey instance) {
        
            instance.setMarketplaceId(this.marketplaceId);

            instance.setExternalReferenceId(this.externalReferenceId);

            instance.setPaymentMethodId(this.paymentMethodId);

            instance.setCustomerId(this.customerId);

            instance.setPaymentPreferenceId(this.paymentPreferenceId);

            instance.setPreferenceType(this.preferenceType);

        }

        /**
         * The customer.
         *
         */
        public Builder withCustomerId(final String customerId) {
            // Returns this so calls can be chained. A null argument is stored as null.
            this.customerId = customerId;
            return this;
        }

        /**
         * The external reference id.
         *
         */
        public Builder withExternalReferenceId(final String externalReferenceId) {
            this.externalReferenceId = externalReferenceId;
            return this;
        }

        /**
         * The marketplace id.
         *
         */
        public Builder withMarketplaceId(final String marketplaceId) {
            this.marketplaceId = marketplaceId;
            return this;
        }

        /**
         * The payment method id.
         *
         */
        public Builder withPaymentMethodId(final String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
            return this;
        }

        /**
         * The payment preference id.
         *
         */
        public Builder withPaymentPreferenceId(final String paymentPreferenceId) {
            this.paymentPreferenceId = paymentPreferenceId;
            return this;
        }

        /**
         * The payment preference type.
         *
         */
        public Builder withPreferenceType(final String preferenceType) {
            this.preferenceType = preferenceType;
            return this;
        }

    }

}
