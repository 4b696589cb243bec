/*
 * Fans one account-state change out to every registered listener by submitting a separate task per
 * listener to an executor. By default that executor is a single thread that runs the tasks in
 * order. The copy-on-write set lets listeners register or deregister while a dispatch loop
 * iterates its own snapshot.
 */
package com.amazon.music.account;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;

/**
 * A class that dispatches {@link AccountStateChangeListener#onAccountStateChange(java.util.Set)} calls to {@link AccountStateChangeListener}s.
 * 
 * This class is thread-safe.
 */
class AccountStateChangeListenerDispatcher implements AccountStateChangeListener {

    private final Set<AccountStateChangeListener> listeners = new CopyOnWriteArraySet<>();
    private final ExecutorService executorService;

    public AccountStateChangeListenerDispatcher() {
        this(Executors.newSingleThreadExecutor());
    }

    AccountStateChangeListenerDispatcher(final ExecutorService executorService) {
        this.executorService = executorService;
    }

    public void deregisterListener(final AccountStateChangeListener listener) {
        listeners.remove(Validate.notNull(listener));
    }

    @Override
    public void onAccountStateChange(final Set<AccountStateField> changedFields) {
        for (final AccountStateChangeListener listener : listeners) {
            // Returns without waiting; every listener gets the same changedFields instance, and an
            // exception from one listener stays in its discarded Future.
            executorService.submit(new AccountStateChangeListenerRunnable(listener, changedFields));
        }
    }

    public void registerListener(final AccountStateChangeListener listener) {
        listeners.add(Validate.notNull(listener));
    }
}
