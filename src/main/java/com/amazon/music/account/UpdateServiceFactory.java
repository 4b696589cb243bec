/*
 * Wires the five account dependencies into an UpdateServiceRunnableFactory and wraps it in an
 * UpdateService that uses the default single-thread executor.
 */
package com.amazon.music.account;

class UpdateServiceFactory {
    public UpdateService buildUpdateService(AccountServiceFactory accountServiceFactory, AccountCache accountCache, AccountServiceConfiguration accountServiceConfiguration, StratusServiceConfiguration stratusServiceConfiguration, AccountStateChangeListener accountStateChangeListener) {
        return new UpdateService(new UpdateServiceRunnableFactory(accountServiceFactory, accountCache, accountServiceConfiguration, stratusServiceConfiguration, accountStateChangeListener));
    }
}
