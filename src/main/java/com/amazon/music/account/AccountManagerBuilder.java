package com.amazon.music.account;

import android.content.Context;

import com.amazon.music.marketplace.Marketplace;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AccountManagerBuilder {

    /**
     * 15 Minutes in milliseconds.
     */
    public static final long DEFAULT_POLLING_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15);

    private AccountManagerBuilder() {
        // this constructor should never be used, use newBuilder instead.
    }

    public static AccountCacheBuilder newBuilder() {
        return new BuilderImpl();
    }

    /**
     * A single mutable object implements all three stages, so each stage returns the same instance
     * cast to the next interface.
     */
    private static final class BuilderImpl implements AccountCacheBuilder, SignInStateBuilder, FinalBuilder {

        /**
         * Defaults: poll every 15 minutes, which is 900000 ms, and request the initial update.
         */
        private long pollingIntervalMs = AccountManagerBuilder.DEFAULT_POLLING_INTERVAL_MS;
        private boolean pollingEnabled = true;
        private boolean disableInitialUpdate = false;
        private AccountCache accountCache;
        /**
         * The three service configurations stay null when withUserNotSignedIn is chosen.
         */
        private AccountServiceConfiguration accountServiceConfiguration; // nullable
        private StratusServiceConfiguration stratusServiceConfiguration; // nullable
        private MusicIdentityServiceConfiguration musicIdentityServiceConfiguration; // nullable
        private String defaultTerritory; // nullable
        private Marketplace defaultMarketplace; // nullable

        @Override
        public FinalBuilder withDefaultMarketplace(final Marketplace marketplace) {
            this.defaultMarketplace = marketplace;
            return this;
        }

        @Override
        public FinalBuilder withDefaultTerritory(final String territory) {
            this.defaultTerritory = territory;
            return this;
        }

        @Override
        public SignInStateBuilder withPersistentStorage(final Context context) {
            // choose any implementation of AccountCache here
            final SharedPreferenceAccountCacheUtilsFactory factory = new SharedPreferenceAccountCacheUtilsFactory(
                    context);
            // Both the cache and its storage are bound to the given Android Context.
            this.accountCache = new SharedPreferenceAccountCache(factory);
            return this;
        }

        @Override
        public FinalBuilder withPollingDisabled() {
            this.pollingEnabled = false;
            // Resets this to false so that calling this method after withAllAutomaticCallsDisabled
            // re-enables the initial update. The last call wins.
            this.disableInitialUpdate = false;
            return this;
        }

        @Override
        public FinalBuilder withUserAlreadySignedIn(
                final AccountServiceConfiguration accountServiceConfiguration,
                final StratusServiceConfiguration stratusServiceConfiguration,
                final MusicIdentityServiceConfiguration musicIdentityServiceConfiguration) {
            this.accountServiceConfiguration = accountServiceConfiguration;
            this.stratusServiceConfiguration = stratusServiceConfiguration;
            this.musicIdentityServiceConfiguration = musicIdentityServiceConfiguration;
            return this;
        }

        @Override
        public FinalBuilder withUserNotSignedIn() {
            return this;
        }

        @Override
        public FinalBuilder withAllAutomaticCallsDisabled() {
            this.pollingEnabled = false;
            this.disableInitialUpdate = true;
            return this;
        }

        @Override
        public AccountManager build() {
            // The manager starts signed in only when both the account and Stratus configurations
            // are present. If either is null, the builder silently falls back to the signed-out
            // constructor.
            if (this.accountServiceConfiguration != null && this.stratusServiceConfiguration != null) {
                return new AccountManager(
                        this.accountCache,
                        new ReentrantReadWriteLock(),
                        new UpdateServiceFactory(),
                        new AccountServiceFactory(),
                        this.pollingIntervalMs,
                        this.pollingEnabled,
                        this.disableInitialUpdate,
                        new AccountStateChangeListenerDispatcher(),
                        this.accountServiceConfiguration,
                        this.stratusServiceConfiguration,
                        this.musicIdentityServiceConfiguration,
                        new MarketplaceConfiguration(this.defaultMarketplace, this.defaultTerritory));
            } else {
                return new AccountManager(
                        this.accountCache,
                        new ReentrantReadWriteLock(),
                        new UpdateServiceFactory(),
                        new AccountServiceFactory(),
                        this.pollingIntervalMs,
                        this.pollingEnabled,
                        this.disableInitialUpdate,
                        new AccountStateChangeListenerDispatcher(),
                        new MarketplaceConfiguration(this.defaultMarketplace, this.defaultTerritory));
            }
        }
    }

    public interface AccountCacheBuilder {
        /**
         * Configure persistent storage with this method. The account data is persisted in SharedPreferences, so the
         * AccountManager can be re-initialized from the values that were last stored.
         *
         * @param context the context to use to access SharedPreferences.
         * @return sign in state builder
         */
        SignInStateBuilder withPersistentStorage(Context context);
    }

    public interface SignInStateBuilder {

        /**
         * Tells the AccountManager that the user is signed in, as if AccountManager.onUserSignedIn(AccountServiceConfiguration, StratusServiceConfiguration, MusicIdentityServiceConfiguration) had been called.
         *
         * @param accountServiceConfiguration AccountServiceConfiguration to use
         * @param stratusServiceConfiguration StratusServiceConfiguration to use
         * @param musicIdentityServiceConfiguration MusicIdentityServiceConfiguration to use, may be null
         * @return final builder
         */
        FinalBuilder withUserAlreadySignedIn(
                AccountServiceConfiguration accountServiceConfiguration,
                StratusServiceConfiguration stratusServiceConfiguration,
                MusicIdentityServiceConfiguration musicIdentityServiceConfiguration);

        /**
         * Tells the AccountManager that the user is not signed in. You can later invoke the AccountManager.onUserSignedIn(AccountServiceConfiguration, StratusServiceConfiguration, MusicIdentityServiceConfiguration) method to configure AccountManager.
         *
         * @return final builder
         */
        FinalBuilder withUserNotSignedIn();
    }

    public interface FinalBuilder {
        /**
         * Disable automatic polling from the AccountManager. An initial update is still requested on sign in.
         *
         * @return final builder
         */
        FinalBuilder withPollingDisabled();

        /**
         * Disable automatic polling and the initial update. One must call updateAsync() or acceptTermsOfUse() to fetch.
         *
         * @return final builder
         */
        FinalBuilder withAllAutomaticCallsDisabled();

        /**
         * Sets default territory. To be used only when user data is not available (i.e prior to sign-in).
         *
         * @param territory The default territory.
         * @return final builder
         */
        FinalBuilder withDefaultTerritory(String territory);

        /**
         * Set default marketplace.  To be used only when user data is not available (i.e prior to sign-in).
         *
         * @param marketplace The default marketplace.
         * @return final buidler.
         */
        FinalBuilder withDefaultMarketplace(Marketplace marketplace);

        AccountManager build();
    }

}
