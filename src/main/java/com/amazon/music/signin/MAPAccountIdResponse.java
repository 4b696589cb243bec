package com.amazon.music.signin;

import org.apache.commons.lang3.Validate;

/**
 * An object representing an AccountId associated with MAP.
 */
public class MAPAccountIdResponse {
    private final String accountId;

    protected MAPAccountIdResponse(final String accountId) {
        // Null is rejected, but an empty id is still accepted.
        Validate.notNull(accountId, "accountId cannot be null");
        this.accountId = accountId;
    }

    /**
     * Getter method for the easy access of the accountId.
     * @return String- the accountId as a raw string.
     */
    protected String getAccountId() {
        return this.accountId;
    }
}
