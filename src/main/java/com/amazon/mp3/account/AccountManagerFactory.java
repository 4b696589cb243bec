/*
 * Builds the account manager and the service configurations it needs, based on whether stored
 * credentials show the user as signed in. A signed-in user gets the account, Stratus and music
 * identity service configurations at build time. In both cases polling and automatic calls are
 * turned off, and the defaults are the US marketplace and territory. The nested URL providers look
 * up service endpoints on demand from the environment and the endpoint provider, and each
 * configuration gets request interceptors from a RequestInterceptorFactory.
 */
package com.amazon.mp3.account;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.AccountManagerBuilder;
import com.amazon.music.account.AccountServiceConfiguration;
import com.amazon.music.account.MusicIdentityServiceConfiguration;
import com.amazon.music.account.MusicIdentityServiceURLProvider;
import com.amazon.music.account.StratusServiceConfiguration;
import com.amazon.music.account.StratusUrlProvider;
import com.amazon.music.marketplace.Marketplace;

import java.net.MalformedURLException;
import java.net.URL;

public class AccountManagerFactory {

    /**
     * The sign-in state is read once, at build time, and the returned manager is set up from that
     * snapshot. The two branches differ only in the signed-in user setup; the polling,
     * automatic-call and default settings are the same.
     */
    public AccountManager buildAccountManager(final Context context) {
        return isSignedIn(context)
            ? (AccountManagerBuilder.newBuilder()
                 .withPersistentStorage(context)
                 // If we are already signed in, pass the necessary configuration
                 // data directly to AccountManagerBuilder during initialization
                 .withUserAlreadySignedIn(buildAccountServiceConfiguration(context), buildStratusServiceConfiguration(context), buildMusicIdentityServiceConfiguration(context))
                 .withPollingDisabled()
                 .withAllAutomaticCallsDisabled()
                 // Default to the US marketplace and territory.
                 .withDefaultMarketplace(Marketplace.USA)
                 .withDefaultTerritory(MusicTerritory.US.value)
                 .build())
             : (AccountManagerBuilder.newBuilder()
                 .withPersistentStorage(context)
                 .withUserNotSignedIn()
                 .withAllAutomaticCallsDisabled()
                 .withPollingDisabled()
                 // Default to the US marketplace and territory.
                 .withDefaultMarketplace(Marketplace.USA)
                 .withDefaultTerritory(MusicTerritory.US.value)
                 .build());
    }

    /**
     * Both values come from stored credentials; the stored device id is the value passed as the
     * builder's device app name argument.
     */
    public AccountServiceConfiguration buildAccountServiceConfiguration(final Context context) {
        AccountCredentialStorage credentialsStorage = AccountCredentialStorage.get(context);

        String deviceAppName =  credentialsStorage.getDeviceId();
        String deviceType =  credentialsStorage.getDeviceType();

        return new AccountServiceConfiguration.Builder(deviceAppName, deviceType)
                .build();
    }

    /**
     * The interceptor factory is given the application context, not the context that was passed
     * in.
     */
    public MusicIdentityServiceConfiguration buildMusicIdentityServiceConfiguration(Context context) {
        final RequestInterceptorFactory requestInterceptorFactory =
                new RequestInterceptorFactory(context.getApplicationContext());

        return new MusicIdentityServiceConfiguration.Builder(buildMISUrlProvider())
                    .withRequestInterceptor(requestInterceptorFactory.provideRequestInterceptor())
                    .build();
    }

    private MusicIdentityServiceURLProvider buildMISUrlProvider() {
        return new MarketMusicIdentityServiceUrlProvider();
    }

    /**
     * Two interceptors are attached: one built from the passed context goes to the builder's
     * constructor, and another built from the application context is added through
     * withRequestInterceptor.
     */
    public StratusServiceConfiguration buildStratusServiceConfiguration(final Context context) {
        final RequestInterceptorFactory requestInterceptorFactory =
                new RequestInterceptorFactory(context.getApplicationContext());

        return new StratusServiceConfiguration.Builder(buildStratusUrlProvider(),
                buildStratusRequestInterceptor(context))
                    .withRequestInterceptor(requestInterceptorFactory.provideRequestInterceptor())
                    .build();
    }

    private boolean isSignedIn(final Context context) {
        return AccountCredentialUtil.get(context).isSignedIn();
    }

    private StratusUrlProvider buildStratusUrlProvider() {
        return new MarketStratusUrlProvider();
    }

    /**
     * Unlike the factories in the public builders, this one receives the passed context directly.
     */
    private RequestInterceptor buildStratusRequestInterceptor(final Context context) {
        return new RequestInterceptorFactory(context).provideRequestInterceptor();
    }

    private static final class MarketStratusUrlProvider implements StratusUrlProvider {
        private static final String TAG = MarketStratusUrlProvider.class.getSimpleName();

        /**
         * The marketplace argument is not used; every marketplace gets the URL set in
         * Environment.STRATUS, and a malformed value is rethrown as an unchecked exception.
         */
        @Override
        public URL getStratusUrl(Marketplace marketplace) {
            try {
                return new URL(Environment.STRATUS.get().toURL());
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public URL getDefaultStratusUrl() {
            try {
                return EndpointsProvider.get().getDefaultStratusEndpoint();
            } catch (Exception e) {
                Log.error(TAG, "Stratus default endpoint is null." +
                        "  Unable to call Stratus for customer information");
            }
            return null;
        }
    }

    private static final class MarketMusicIdentityServiceUrlProvider implements MusicIdentityServiceURLProvider {
        /**
         * A malformed URL is rethrown as an unchecked exception because its catch comes before the
         * general one; any other failure ends in a null return.
         */
        @Override
        public URL getMusicIdentityServiceURL() {
            try {
                return EndpointsProvider.get().getMusicIdentityServiceEndpoint();
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                // A missing endpoint yields null instead of a crash.
                e.printStackTrace();
            }
            return null;
        }
    }
}
