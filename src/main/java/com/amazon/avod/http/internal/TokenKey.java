/*
 * Immutable key that pairs a required account directed ID with an optional profile directed ID. It
 * has value equality over both IDs so it can index maps and sets, and it has a masked string form
 * for logs.
 */
package com.amazon.avod.http.internal;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;

/**
 * Key identifying an account and, optionally, a profile.
 */
public class TokenKey implements Serializable {

    private final String mAccountDirectedId;
    private final String mProfileDirectedId;

    public TokenKey(final String accountId, final String profileDirectedId) {
        mAccountDirectedId = Preconditions.checkNotNull(accountId, "accountDirectedId");
        // May be null, meaning no profile. equals and hashCode treat null as a distinct value.
        mProfileDirectedId = profileDirectedId;
    }

    @Override
    public boolean equals(final Object obj) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // TokenKey.
        if (this == obj) {
            return true;
        } else if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final TokenKey that = (TokenKey) obj;
        return Objects.equal(this.mAccountDirectedId, that.mAccountDirectedId)
            && Objects.equal(this.mProfileDirectedId, that.mProfileDirectedId);
    }

    public String getAccountDirectedId() {
        return this.mAccountDirectedId;
    }

    public String getProfileDirectedId() {
        return this.mProfileDirectedId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mAccountDirectedId, mProfileDirectedId);
    }

    @Override
    public String toString() {
        // Both IDs pass through DLog.maskString before printing. omitNullValues drops any entry
        // whose masked value is null.
        return MoreObjects.toStringHelper(this)
                          .omitNullValues()
                          .add("account", DLog.maskString(mAccountDirectedId))
                          .add("profile", DLog.maskString(mProfileDirectedId))
                          .toString();
    }

}
