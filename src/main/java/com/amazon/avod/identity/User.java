package com.amazon.avod.identity;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;

/**
 * Holds information about a Directed ID for a user.
 */
public class User implements Serializable {

    /** What role this user holds for this device. */
    public enum Role {
        /** An adult user role. */
        ADULT,

        /** A child user role. */
        CHILD,

        /** Something went wrong, and we can't determine what role this user holds for this device. */
        UNKNOWN
    }

    private final User.Role mRole;
    private final String mAccountId;
    private final int mAndroidId;

    /**
     * Role and account id must not be null. The android id is stored as it is.
     */
    public User(final User.Role role, final String accountId, final int androidId) {
        mRole = Preconditions.checkNotNull(role, "role");
        mAccountId = Preconditions.checkNotNull(accountId, "accountId");
        mAndroidId = androidId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Unlike TokenKey, instanceof is used, so subclass instances can compare equal.
        if (!(obj instanceof User)) {
            return false;
        }

        final User rhsObj = (User) obj;
        // All three fields take part, so the same account under a different role or android id is
        // a different user.
        return Objects.equal(mRole, rhsObj.mRole)
                && Objects.equal(mAccountId, rhsObj.mAccountId)
                && Objects.equal(mAndroidId, rhsObj.mAndroidId);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public int getAndroidId() {
        return mAndroidId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mRole, mAccountId, mAndroidId);
    }

    @Override
    public String toString() {
        // The account id is masked for logging. Role and android id are printed in plain form.
        return MoreObjects.toStringHelper(this.getClass().getSimpleName())
                          .add("androidId", mAndroidId)
                          .add("accountId", DLog.maskString(mAccountId))
                          .add("role", mRole)
                          .toString();
    }
}
