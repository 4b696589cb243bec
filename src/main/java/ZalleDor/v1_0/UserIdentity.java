/*
 * Holds two strings about a caller, a customer identifier and authentication data, on top of
 * inherited object state. Instances are made directly or through builder(), whose builder collects
 * values and copies them in on build. compareTo, equals and hashCode each combine the inherited
 * state with both strings and treat null values without failing.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

/**
 *  This contains information about the user <br/>
 *  
 */
public class UserIdentity
    extends SOAObject
{

    /**
     * Arrays.hashCode of the single class name, which is 31 plus the string hash. It is mixed into
     * every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.UserIdentity");
    private String customerId;
    private String authentication;

    /**
     * The same reference, including two nulls, counts as equal. A null never equals a non-null
     * value.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Keeps values in its own fields and copies them into a fresh object at build time. Later with
     * calls don't affect objects already built, and one builder can yield several.
     */
    public static class Builder
        extends SOAObject.Builder
    {

        protected String customerId;
        protected String authentication;

        public UserIdentity build() {
            final UserIdentity instance = new UserIdentity();
            populate(instance);
            return instance;
        }

        /**
         * Lets the parent builder set inherited state first, then copies both strings. Any string
         * never set stays null.
         */
        protected void populate(UserIdentity instance) {
            super.populate(instance);
            instance.setCustomerId(customerId);
            instance.setAuthentication(authentication);
        }

        public UserIdentity.Builder withAuthentication(String authentication) {
            this.authentication = authentication;
            return this;
        }

        public UserIdentity.Builder withCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

    }

    public UserIdentity() {
    }

    /**
     *  The customer Id for the caller
     *  Type:  String
     * 
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     *  The customer Id for the caller
     *  Type:  String
     * 
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     *  Authentication information for the caller
     *  Type:  String
     * 
     */
    public String getAuthentication() {
        return authentication;
    }

    /**
     *  Authentication information for the caller
     *  Type:  String
     * 
     */
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    /**
     * 
     * @see ZalleDor.v1_0.UserIdentity.Builder
     * @see ZalleDor.v1_0.UserIdentity
     */
    public static UserIdentity.Builder builder() {
        return new UserIdentity.Builder();
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        final SOAObject rhsGen) {
        if (rhsGen == null) {
            return -1;
        }
        if (rhsGen == this) {
            return 0;
        }
        if (!(rhsGen instanceof UserIdentity)) {
            return 1;
        }
        final UserIdentity rhs = ((UserIdentity) rhsGen);
        final String testcustomerId = getCustomerId();
        final String rhscustomerId = rhs.getCustomerId();
        // Reference inequality gates the whole field test. If both are the same reference,
        // including both null, the comparison moves on to authentication.
        if (testcustomerId!= rhscustomerId) {
            // A null customerId sorts before any non-null one, and a non-null one sorts after a
            // null.
            if (testcustomerId == null) {
                return -1;
            } else {
                if (rhscustomerId == null) {
                    return 1;
                } else {
                    if (testcustomerId instanceof Comparable) {
                        // String ordering decides when the values differ, e.g. "a" against "b"
                        // gives a negative number. Equal text falls through to the next field.
                        final int customerIdComparisonResult = ((Comparable) testcustomerId).compareTo(rhscustomerId);
                        if (customerIdComparisonResult!= 0) {
                            return customerIdComparisonResult;
                        }
                    } else {
                        if (!testcustomerId.equals(rhscustomerId)) {
                            final int customerIdCompareResult = testcustomerId.hashCode();
                            final int customerIdCompareResultRHS = rhscustomerId.hashCode();
                            if (customerIdCompareResult < customerIdCompareResultRHS) {
                                return -1;
                            }
                            if (customerIdCompareResult > customerIdCompareResultRHS) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Second key, compared with the same null-first rules once the customer ids tie.
        final String testauthentication = getAuthentication();
        final String rhsauthentication = rhs.getAuthentication();
        if (testauthentication!= rhsauthentication) {
            if (testauthentication == null) {
                return -1;
            } else {
                if (rhsauthentication == null) {
                    return 1;
                } else {
                    if (testauthentication instanceof Comparable) {
                        final int authenticationComparisonResult = ((Comparable) testauthentication).compareTo(rhsauthentication);
                        if (authenticationComparisonResult!= 0) {
                            return authenticationComparisonResult;
                        }
                    } else {
                        if (!testauthentication.equals(rhsauthentication)) {
                            final int authenticationCompareResult = testauthentication.hashCode();
                            final int authenticationCompareResultRHS = rhsauthentication.hashCode();
                            if (authenticationCompareResult < authenticationCompareResultRHS) {
                                return -1;
                            }
                            if (authenticationCompareResult > authenticationCompareResultRHS) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Inherited state is the last tie-breaker, so only objects matching on both strings reach
        // it.
        final int superTypeResult = super.compareTo(rhsGen);
        if (superTypeResult!= 0) {
            return superTypeResult;
        }
        return 0;
    }

    @Override
    public boolean equals(
        final Object rhsObj) {
        // Also rejects null, since instanceof is false for null.
        if (!(rhsObj instanceof UserIdentity)) {
            return false;
        }
        final UserIdentity rhs = ((UserIdentity) rhsObj);
        // Inherited state is compared before the strings, and any mismatch returns false at once.
        if (!super.equals(rhsObj)) {
            return false;
        }
        if (!internalEqualityCheck(getCustomerId(), rhs.getCustomerId())) {
            return false;
        }
        if (!internalEqualityCheck(getAuthentication(), rhs.getAuthentication())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over four values. With parent hash h, class hash c and string hashes a
        // and b (0 for null), the result is 923521 + 29791h + 961c + 31a + b. It is computed in
        // int arithmetic, so it may wrap.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getCustomerId(), getAuthentication());
    }

}
