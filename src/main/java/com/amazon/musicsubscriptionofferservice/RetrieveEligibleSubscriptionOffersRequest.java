/*
 * Holds the inputs of a request for eligible subscription offers as ten nullable, mutable
 * properties, set and read through plain accessors with no validation. equals, hashCode and
 * compareTo all visit the properties in one fixed order, from filterQuery to requestConfig, which
 * is not the declaration order; the JSON serializer writes the fields in that same order. Equality
 * is value-based across every property, and the hash also mixes in a constant computed from the
 * class name. The setters change fields that feed hashCode and compareTo, so an instance changed
 * after being placed in a hash-based collection or a sorted set will no longer be found where it
 * was stored.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;

public class RetrieveEligibleSubscriptionOffersRequest implements Comparable<RetrieveEligibleSubscriptionOffersRequest> {
    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name, which is 31
     * plus that string's hash, and used as the first element of every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersRequest");

    /**
     * Every property starts as null and stays null until set; the deserializer also leaves any
     * property missing from the JSON as null.
     */
    private String clientId;
    private String customerId;
    private CustomerPreferenceRequest customerPreferenceRequest;
    private String deviceId;
    private String deviceType;
    private Query filterQuery;
    private String ipAddress;
    private MusicRequestIdentityContext musicRequestIdentityContext;
    private String musicTerritory;
    private RequestConfig requestConfig;

    /**
     * Null-tolerant equality: the same reference or two nulls are equal, a null never equals a
     * non-null, and otherwise the first argument's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Delegates to Arrays.hashCode, which starts from 1 and folds in each element as 31 * result +
     * element hash, with null counting as 0, so the result depends on both the values and their
     * order.
     */
    private static int internalHashCodeCompute(Object...objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares field by field in the same order as equals and returns at the first field that
     * differs. Within a field a null value sorts first, a Comparable value uses its natural order,
     * and any other unequal value is ordered by its hash code. Returns 0 only when all ten fields
     * tie.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated RetrieveEligibleSubscriptionOffersRequest other) {
        // A null argument places this instance first instead of throwing NullPointerException.
        if (other == null) return -1;
        // The same reference is equal at once, without reading any field.
        if (other == this) return 0;
        {
            Query x = this.getFilterQuery(), y = other.getFilterQuery();

            // Skips the field when both references are identical, which includes the case where
            // both are null.
            if (x != y) {
                // A null filter query sorts before a non-null one.
                if (x == null) return -1;
                if (y == null) return 1;
                // Uses x's own ordering when its type implements Comparable; because of the raw
                // cast, the argument's type is not checked at compile time.
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    // Fallback for values that are not Comparable: order by hash code, so hashes 5
                    // and 9 give -1. Equal hashes leave the field tied, and the next block
                    // decides.
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            String x = this.getIpAddress(), y = other.getIpAddress();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            // customerId is compared only when filterQuery and ipAddress both tie.
            String x = this.getCustomerId(), y = other.getCustomerId();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            String x = this.getDeviceId(), y = other.getDeviceId();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            String x = this.getClientId(), y = other.getClientId();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            // For nested request objects, whether the type implements Comparable decides between
            // the type's own ordering and the hash fallback.
            CustomerPreferenceRequest x = this.getCustomerPreferenceRequest(), y = other.getCustomerPreferenceRequest();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            String x = this.getDeviceType(), y = other.getDeviceType();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            String x = this.getMusicTerritory(), y = other.getMusicTerritory();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            // The identity context comes from another package; the same Comparable-or-hash rule
            // applies to it.
            MusicRequestIdentityContext x = this.getMusicRequestIdentityContext(), y = other.getMusicRequestIdentityContext();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            RequestConfig x = this.getRequestConfig(), y = other.getRequestConfig();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        // Every field tied. Unequal non-Comparable values with the same hash also count as ties,
        // so a result of 0 here does not always mean that equals is true.
        return 0;
    }

    /**
     * Checks all ten properties with the null-tolerant helper in the compareTo order and stops at
     * the first mismatch. instanceof rejects null and unrelated types but accepts subclasses,
     * which are then judged only through these getters.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RetrieveEligibleSubscriptionOffersRequest)) return false;

        RetrieveEligibleSubscriptionOffersRequest equalityCheckObj = (RetrieveEligibleSubscriptionOffersRequest)obj;

        return internalEqualityCheck(
            this.getFilterQuery(),
            equalityCheckObj.getFilterQuery()
        ) && internalEqualityCheck(
            this.getIpAddress(),
            equalityCheckObj.getIpAddress()
        ) && internalEqualityCheck(
            this.getCustomerId(),
            equalityCheckObj.getCustomerId()
        ) && internalEqualityCheck(
            this.getDeviceId(),
            equalityCheckObj.getDeviceId()
        ) && internalEqualityCheck(
            this.getClientId(),
            equalityCheckObj.getClientId()
        ) && internalEqualityCheck(
            this.getCustomerPreferenceRequest(),
            equalityCheckObj.getCustomerPreferenceRequest()
        ) && internalEqualityCheck(
            this.getDeviceType(),
            equalityCheckObj.getDeviceType()
        ) && internalEqualityCheck(
            this.getMusicTerritory(),
            equalityCheckObj.getMusicTerritory()
        ) && internalEqualityCheck(
            this.getMusicRequestIdentityContext(),
            equalityCheckObj.getMusicRequestIdentityContext()
        ) && internalEqualityCheck(
            this.getRequestConfig(),
            equalityCheckObj.getRequestConfig()
        );
    }

    /**
     * Accessors return the stored references directly, so a mutable nested object such as the
     * filter query is shared with the caller.
     */
    public String getClientId() {
        return this.clientId;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public CustomerPreferenceRequest getCustomerPreferenceRequest() {
        return this.customerPreferenceRequest;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public Query getFilterQuery() {
        return this.filterQuery;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return this.musicRequestIdentityContext;
    }

    public String getMusicTerritory() {
        return this.musicTerritory;
    }

    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    /**
     * Hashes the class-name seed followed by the ten properties in the equals order, so objects
     * that are equal under equals get equal hashes; each null property contributes 0.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            classNameHashCode,
            this.getFilterQuery(),
            this.getIpAddress(),
            this.getCustomerId(),
            this.getDeviceId(),
            this.getClientId(),
            this.getCustomerPreferenceRequest(),
            this.getDeviceType(),
            this.getMusicTerritory(),
            this.getMusicRequestIdentityContext(),
            this.getRequestConfig()
        );
    }

    /**
     * Setters accept null and do no checking; each change alters this instance's equals, hashCode
     * and compareTo results.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerPreferenceRequest(CustomerPreferenceRequest customerPreferenceRequest) {
        this.customerPreferenceRequest = customerPreferenceRequest;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFilterQuery(Query filterQuery) {
        this.filterQuery = filterQuery;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMusicRequestIdentityContext(MusicRequestIdentityContext musicRequestIdentityContext) {
        this.musicRequestIdentityContext = musicRequestIdentityContext;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }
}
