/*
 * Carries one listener and one change set to an executor thread; both are checked non-null up
 * front, so run only forwards the call.
 */
package com.amazon.music.account;

import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * A {@link Runnable} that calls {@link AccountStateChangeListener#onAccountStateChange(java.util.Set)}.
 */
class AccountStateChangeListenerRunnable implements Runnable {

    private final AccountStateChangeListener listener;
    private final Set<AccountStateField> changedFields;

    public AccountStateChangeListenerRunnable(final AccountStateChangeListener listener, final Set<AccountStateField> changedFields) {
        this.listener = Validate.notNull(listener);
        // Stores the set as passed, not a copy.
        this.changedFields = Validate.notNull(changedFields);
    }

    @Override
    public void run() {
        listener.onAccountStateChange(changedFields);
    }
}
