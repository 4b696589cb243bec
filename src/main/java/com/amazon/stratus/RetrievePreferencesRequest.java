/*
 * Requests preference values by a namespace and a list of keys, on top of the inherited fields
 * that CirrusBaseRequestV2's builder fills: deviceType, customerId and deviceId. Instances are
 * made either with setters or through Builder, whose populate fills the inherited fields and then
 * namespace and keys. equals, hashCode and the deprecated compareTo each combine the base class's
 * result with namespace and keys, so the two added fields count alongside the inherited ones.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

public class RetrievePreferencesRequest
        extends CirrusBaseRequestV2
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrievePreferencesRequest");

    private List<String> keys;

    private String namespace;

    /**
     * Returns a fresh, empty builder; nothing is shared between calls.
     */
    public static RetrievePreferencesRequest.Builder builder() {
        return new RetrievePreferencesRequest.Builder();
    }

    private static boolean internalEqualityCheck(final Object x, final Object y) {
        return x == y || (x != null && x.equals(y));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null other sorts after this, and any base request of another type sorts before this.
     * Otherwise the order is namespace, then keys, then the base ordering, with a null field
     * sorting first. Namespaces use String order, so namespace a sorts before b whatever the keys.
     * Unequal key lists that are not Comparable are ordered by hash code, and when those hashes
     * tie the comparison moves on to the base class.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof RetrievePreferencesRequest)) {
            return 1;
        }
        final RetrievePreferencesRequest rhs = (RetrievePreferencesRequest) other;
        final String lhsNamespace = getNamespace();
        final String rhsNamespace = rhs.getNamespace();
        if (lhsNamespace != rhsNamespace) {
            if (lhsNamespace == null) {
                return -1;
            }
            if (rhsNamespace == null) {
                return 1;
            }
            if (lhsNamespace instanceof Comparable) {
                int result = ((Comparable<String>) lhsNamespace).compareTo(rhsNamespace);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsNamespace.equals(rhsNamespace)) {
                    final int lhsHC = lhsNamespace.hashCode();
                    final int rhsHC = rhsNamespace.hashCode();
                    if (lhsHC < rhsHC) {
                        return -1;
                    } else if (lhsHC > rhsHC){
                        return 1;
                    }
                }
            }
        }
        final List<String> lhsKeys = getKeys();
        final List<String> rhsKeys = rhs.getKeys();
        if (lhsKeys != rhsKeys) {
            if (lhsKeys == null) {
                return -1;
            }
            if (rhsKeys == null) {
                return 1;
            }
            if (lhsKeys instanceof Comparable) {
                int result = ((Comparable<List<String>>) lhsKeys).compareTo(rhsKeys);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsKeys.equals(rhsKeys)) {
                    final int lhsHC = lhsKeys.hashCode();
                    final int rhsHC = rhsKeys.hashCode();
                    if (lhsHC < rhsHC) {
                        return -1;
                    } else if (lhsHC > rhsHC){
                        return 1;
                    }
                }
            }
        }
        // Reached only when namespace and keys did not decide, so the inherited fields break the
        // tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof RetrievePreferencesRequest)) {
            return false;
        }
        final RetrievePreferencesRequest rhs = (RetrievePreferencesRequest) other;
        // super.equals makes the inherited fields count as well. Namespace and keys are compared
        // null-safely, and key lists must match element by element in the same order.
        return super.equals(other)
                && internalEqualityCheck(getNamespace(), rhs.getNamespace())
                && internalEqualityCheck(getKeys(), rhs.getKeys());
    }

    /**
     * Keys to retrieve.
     *
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * The namespace the keys are located in.
     *
     */
    public String getNamespace() {
        return namespace;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash, namespace and keys in that order;
        // Arrays.hashCode is order-sensitive, so reordering these arguments changes every hash.
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode, getNamespace(), getKeys());
    }

    /**
     * Keys to retrieve.
     *
     */
    public void setKeys(List<String> keys) {
        // Stores the caller's list itself, so later changes to that list show up in this request
        // and in its hash.
        this.keys = keys;
    }

    /**
     * The namespace the keys are located in.
     *
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Fields stay null until set. Each build call makes a new request from the current values, and
     * every request built this way shares the same keys list.
     */
    public static class Builder
            extends CirrusBaseRequestV2.Builder
    {
        protected List<String> keys;

        protected String namespace;

        public RetrievePreferencesRequest build() {
            RetrievePreferencesRequest toReturn = new RetrievePreferencesRequest();
            populate(toReturn);
            return toReturn;
        }

        /**
         * Fills the inherited fields through super.populate first, then copies namespace and keys
         * onto the instance.
         */
        protected void populate(RetrievePreferencesRequest instance) {
            super.populate(instance);
            instance.setNamespace(namespace);
            instance.setKeys(keys);
        }

        public RetrievePreferencesRequest.Builder withNamespace(final String namespace) {
            this.namespace = namespace;
            return this;
        }

        public RetrievePreferencesRequest.Builder withKeys(final List<String> keys) {
            this.keys = keys;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withDeviceType(t).withKeys(k) keeps access to this builder's methods; the
         * customer and device id overrides below do the same.
         */
        @Override
        public RetrievePreferencesRequest.Builder withDeviceType(final String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        @Override
        public RetrievePreferencesRequest.Builder withCustomerId(final String customerId) {
            super.withCustomerId(customerId);
            return this;
        }

        @Override
        public RetrievePreferencesRequest.Builder withDeviceId(final String deviceId) {
            super.withDeviceId(deviceId);
            return this;
        }

    }

}
