/*
 * Holds a deeplink client state, a url string and a backStackRequired flag, on top of the state
 * inherited from ClientState, and defines equality, hashing and ordering over it. Values are set
 * either through the no-argument constructor and setters or through the nested Builder, whose
 * populate fills the inherited state first and the two local fields after. equals, hashCode and
 * compareTo each look at url before the flag and leave inherited state to the superclass.
 */
package Podcast.DeeplinkInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class DeeplinkClientState extends ClientState {

    /**
     * Mixed into hashCode so that an object of another class with matching field values tends to
     * get a different hash; computed once as Arrays.hashCode of a one-element array, which is 31
     * plus the string's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.DeeplinkInterface.v1_0.DeeplinkClientState");

    private boolean backStackRequired;
    private String url;

    public DeeplinkClientState() {
        super();
    }

    public static DeeplinkClientState.Builder builder() {
        return new DeeplinkClientState.Builder();
    }

    ;

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null value are not, and
     * otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        // Ordering rules: a null argument or an argument of another type sorts after this object;
        // between two DeeplinkClientStates, url decides first, then the flag, then the superclass
        // comparison.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof DeeplinkClientState)) {
            return 1;
        } else {
            final DeeplinkClientState castedOther = (DeeplinkClientState) other;
            final Object lhsUrl = getUrl();
            final Object rhsUrl = castedOther.getUrl();
            if (lhsUrl != rhsUrl) {
                // A null url sorts before any non-null url; two null urls never reach this point
                // because of the reference check above.
                if (lhsUrl == null) {
                    return -1;
                }

                if (rhsUrl == null) {
                    return 1;
                }

                // url is a String, so this branch applies and gives lexicographic order, e.g. "ab"
                // against "ac" returns -1; the hash branch below serves only values that are not
                // Comparable.
                if (lhsUrl instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsUrl).compareTo(rhsUrl);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsUrl.equals(rhsUrl)) {
                    int __comparison = Integer.compare(lhsUrl.hashCode(), rhsUrl.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // A false flag sorts before a true flag when the urls tie.
            if ((!this.isBackStackRequired() && castedOther.isBackStackRequired())) {
                return -1;
            }

            if ((this.isBackStackRequired() && !castedOther.isBackStackRequired())) {
                return 1;
            }

            return super.compareTo(other);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DeeplinkClientState)) {
            return false;
        } else {
            final DeeplinkClientState castedOther = (DeeplinkClientState) other;
            return super.equals(other)
                    && internalEqualityCheck(this.getUrl(), castedOther.getUrl())
                    && internalEqualityCheck(this.isBackStackRequired(), castedOther.isBackStackRequired());
        }
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        // The flag is boxed, so it adds Boolean.hashCode, 1231 for true or 1237 for false, to the
        // array hash; the values hashed match those compared in equals, so equal objects get equal
        // hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                this.getUrl(), this.isBackStackRequired());
    }

    public boolean isBackStackRequired() {
        return this.backStackRequired;
    }

    public void setBackStackRequired(final boolean __backStackRequired) {
        this.backStackRequired = __backStackRequired;
    }

    ;

    public void setUrl(final String __url) {
        this.url = __url;
    }

    public static class Builder extends ClientState.Builder {

        protected boolean backStackRequired;
        protected String url;

        /**
         * Each call creates a new instance, so one Builder can produce several objects with the
         * same values.
         */
        public DeeplinkClientState build() {
            final DeeplinkClientState __ret = new DeeplinkClientState();
            this.populate(__ret);
            return __ret;
        }

        /**
         * super.populate runs first so inherited fields are set before url and the flag.
         */
        protected void populate(final DeeplinkClientState __obj) {
            super.populate(__obj);
            __obj.setUrl(this.url);
            __obj.setBackStackRequired(this.backStackRequired);
        }

        public DeeplinkClientState.Builder withBackStackRequired(final boolean val) {
            this.backStackRequired = val;
            return this;
        }

        public DeeplinkClientState.Builder withUrl(final String val) {
            this.url = val;
            return this;
        }

    }

}
