/*
 * Holds the result of a login: an identity id, an authentication token and the token's lifetime in
 * seconds. equals, hashCode and compareTo all use the same three fields, so equal responses also
 * compare as 0 and hash alike. compareTo orders by identityId, then token, then
 * tokenTimeToLiveInSeconds, with null strings sorting before non-null ones.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class LoginResponse implements Comparable<LoginResponse> {

    /**
     * Null-tolerant equality: two nulls are equal, null never equals a non-null value, and
     * otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || left != null && left.equals(right);
    }

    /**
     * Arrays.hashCode combines the arguments in order, starting at 1 and multiplying by 31 per
     * element, with null contributing 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Per-class constant mixed into hashCode so the hash also depends on the class name.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.LoginResponse");
    /**
    *
    * Id for the identity.
    * 
    */
    private String identityId = null;
    /**
    *
    * Authentication token.
    * 
    */
    private String token = null;
    /**
    *
    * The time in seconds until the authentication token expires.
    * 
    */
    private long tokenTimeToLiveInSeconds = 0;

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            LoginResponse obj) {
        // Check if the same object instance
        if (null == obj) {
            // A null argument sorts after this object, and an object compares as 0 with itself.
            return -1;
        } else if (obj == this) {
            return 0;
        }

        // Check the fields in order to determine the result
        final int IDENTITY_ID_RESULT;
        final String identityIdOurs = getIdentityId();
        final String identityIdTheirs = obj.getIdentityId();
        // The reference check also covers both being null. Otherwise a null id sorts first and two
        // non-null ids compare lexicographically by String.compareTo; for example "abc" against
        // "abd" gives a negative result, which is returned at once.
        if (identityIdOurs == identityIdTheirs) {
            IDENTITY_ID_RESULT = 0;
        } else if (identityIdOurs == null) {
            IDENTITY_ID_RESULT = -1;
        } else if (identityIdTheirs == null) {
            IDENTITY_ID_RESULT = 1;
        } else if (identityIdOurs instanceof Comparable) {
            IDENTITY_ID_RESULT =
                    ((Comparable<String>)identityIdOurs).compareTo(identityIdTheirs);
        } else if (!identityIdOurs.equals(identityIdTheirs)) {
            final int hashOurs = identityIdOurs.hashCode();
            final int hashTheirs = identityIdTheirs.hashCode();
            IDENTITY_ID_RESULT = hashOurs < hashTheirs ? -1 : (hashOurs > hashTheirs ? 1 : 0);
        } else {
            IDENTITY_ID_RESULT = 0;
        }

        if (IDENTITY_ID_RESULT != 0) {
            return IDENTITY_ID_RESULT;
        }
        final int TOKEN_RESULT;
        final String tokenOurs = getToken();
        final String tokenTheirs = obj.getToken();
        if (tokenOurs == tokenTheirs) {
            TOKEN_RESULT = 0;
        } else if (tokenOurs == null) {
            TOKEN_RESULT = -1;
        } else if (tokenTheirs == null) {
            TOKEN_RESULT = 1;
        } else if (tokenOurs instanceof Comparable) {
            TOKEN_RESULT =
                    ((Comparable<String>)tokenOurs).compareTo(tokenTheirs);
        } else if (!tokenOurs.equals(tokenTheirs)) {
            final int hashOurs = tokenOurs.hashCode();
            final int hashTheirs = tokenTheirs.hashCode();
            TOKEN_RESULT = hashOurs < hashTheirs ? -1 : (hashOurs > hashTheirs ? 1 : 0);
        } else {
            TOKEN_RESULT = 0;
        }

        if (TOKEN_RESULT != 0) {
            return TOKEN_RESULT;
        }
        final int TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT;
        final long tokenTimeToLiveInSecondsOurs = getTokenTimeToLiveInSeconds();
        final long tokenTimeToLiveInSecondsTheirs = obj.getTokenTimeToLiveInSeconds();
        // Compared with < and > rather than by subtraction, so large opposite-sign lifetimes
        // cannot overflow; e.g. 3600 against 7200 yields -1.
        if (tokenTimeToLiveInSecondsOurs < tokenTimeToLiveInSecondsTheirs) {
            TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT = -1;
        } else if (tokenTimeToLiveInSecondsOurs > tokenTimeToLiveInSecondsTheirs) {
            TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT = 1;
        } else {
            TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT = 0;
        }

        if (TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT != 0) {
            return TOKEN_TIME_TO_LIVE_IN_SECONDS_RESULT;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Check if they are an instance of the same object
        if (!(obj instanceof LoginResponse)) {
            return false;
        }
        final LoginResponse DATA = (LoginResponse) obj;
        final boolean IDENTITY_ID_LOCAL_RETURN_VALUE =
                internalEqualityCheck(getIdentityId(), DATA.getIdentityId());
        final boolean TOKEN_LOCAL_RETURN_VALUE =
                internalEqualityCheck(getToken(), DATA.getToken());
        // The long values are boxed to Long, whose equals compares values, so two lifetimes of
        // 3600 are equal.
        final boolean TOKEN_TIME_TO_LIVE_IN_SECONDS_LOCAL_RETURN_VALUE =
                internalEqualityCheck(getTokenTimeToLiveInSeconds(), DATA.getTokenTimeToLiveInSeconds());

        return IDENTITY_ID_LOCAL_RETURN_VALUE
                && TOKEN_LOCAL_RETURN_VALUE
                && TOKEN_TIME_TO_LIVE_IN_SECONDS_LOCAL_RETURN_VALUE;
    }

    /**
     * 
     * Id for the identity.
     * 
     */
    public String getIdentityId() {
        return identityId;
    }

    /**
     * 
     * Authentication token.
     * 
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * The time in seconds until the authentication token expires.
     * 
     */
    public long getTokenTimeToLiveInSeconds() {
        return tokenTimeToLiveInSeconds;
    }

    @Override
    public int hashCode() {
        // Hashes the class constant and the three fields in the order equals checks them, so equal
        // responses always share a hash; the lifetime is boxed and contributes Long.hashCode.
        return internalHashCodeCompute(classNameHashCode,
                getIdentityId(),
                getToken(),
                getTokenTimeToLiveInSeconds());
    }

    /**
     * 
     * Id for the identity.
     * 
     */
    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /**
     * 
     * Authentication token.
     * 
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 
     * The time in seconds until the authentication token expires.
     * 
     */
    public void setTokenTimeToLiveInSeconds(long tokenTimeToLiveInSeconds) {
        // No range check: negative or zero lifetimes are stored as given, and 0 is also the value
        // before any set.
        this.tokenTimeToLiveInSeconds = tokenTimeToLiveInSeconds;
    }
}
