/*
 * Deregisters a set of accounts on behalf of an AccountManager2, choosing the path from the first
 * account name that the owner's filter accepts. If that account is the primary, the primary is
 * deregistered first, with a DeregisterAllCallback that carries the caller's callback, context and
 * options. If it is not the primary, the owner finishes deregistration with true. When no name
 * passes the filter, the whole set goes to the owner's deregisterAccounts.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;

import java.util.Set;

public class DeregisterAllTask implements DeregistrationApi.Listener2 {
    public final AccountManager2 owner;
    public final Set accountNames;
    public final AttributeReadOptions context;
    public final Bundle options;

    public DeregisterAllTask(final AccountManager2 owner, final Set accountNames, final AttributeReadOptions context, final Bundle options) {
        this.owner = owner;
        this.accountNames = accountNames;
        this.context = context;
        this.options = options;
    }

    @Override
    public Bundle deregisterAllAccounts(final Callback callback) {
        final AccountManager2 owner = this.owner;
        final Set accountNames = this.accountNames;
        final AttributeReadOptions context = this.context;
        final Bundle options = this.options;
        // Only the first accepted name, in the set's iteration order, is examined, and an empty
        // set skips straight to deregisterAccounts. Elements are cast to String, so any other
        // element type throws ClassCastException. Every path returns null, and results reach the
        // caller only through the callback.
        for (final Object next : accountNames) {
            if (owner.accountFilter.accepts((String) next)) {
                if (!owner.accountRoleHelper.isPrimaryAccount((String) next)) {
                    owner.finishDeregistration(callback, true);
                } else {
                    Log.i(LogTags.a(AccountManager2.TAG), "deregisterAllAccountsInner - deregister the primary first");
                    owner.deregisterPrimary((String) next, new DeregisterAllCallback(owner, context, options, callback), context, options);
                }
                return null;
            }
        }
        owner.deregisterAccounts(accountNames, callback, context, options);
        return null;
    }
}
