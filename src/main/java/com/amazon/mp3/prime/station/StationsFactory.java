/*
 * Builds and caches one process-wide holder of a StationService and a StationManager. Each is
 * configured from the account territory, device credentials, content selection, locale and
 * explicit-language setting. getInstance creates the holder lazily and replaces it when
 * sNeedsRefresh is set. Each instance's account listener raises that flag when benefits, the
 * explicit filter or the territory of residence change, and then emits an event that callers watch
 * through registerStationsObserver.
 */
package com.amazon.mp3.prime.station;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.station.Configuration;
import com.amazon.music.station.StationContentSelector;
import com.amazon.music.station.StationManager;
import com.amazon.music.station.StationService;
import com.amazon.musicensembleservice.AllowedParentalControls;

import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class StationsFactory {
    private final Context mContext;
    private final StationService mStationService;
    private final StationManager mStationManager;
    /**
     * Static so getInstance sees a refresh request raised by any instance, and volatile so the
     * unsynchronized first check reads the latest value.
     */
    private volatile static boolean sNeedsRefresh;
    /**
     * Per instance, so observers registered on an instance that gets replaced hear its change
     * event but nothing from the replacement.
     */
    private PublishSubject stationsSubject = PublishSubject.create();

    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange (Set<AccountStateField> updatedFields) {
            if (updatedFields.contains(AccountStateField.USER_BENEFITS) ||
                    updatedFields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE) ||
                    updatedFields.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE)) {
                // Deregistering stops this instance, which is about to be replaced, from reacting
                // to later account changes; the replacement registers its own listener in its
                // constructor.
                AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
                sNeedsRefresh = true;
                stationsSubject.onNext(null);
            }
        }
    };

    private StationsFactory(final Context context, final String marketplaceId, final String deviceId,
                            final String deviceType, final StationContentSelector selection) {
        final RequestInterceptorFactory requestInterceptorFactory =
            new RequestInterceptorFactory(context.getApplicationContext());
        Configuration.Builder configBuilder = new Configuration.Builder(marketplaceId,
                                                                        deviceId,
                                                                        deviceType,
                                                                        MusicURL.getStationURL(),
                                                                        MusicURL.getMuseUrl(),
                                                                        requestInterceptorFactory.provideRequestInterceptor(),
                                                                        selection);
        configBuilder.withLanguage(new BrowseLanguageProvider().getLocale(context).toString());
        mStationService = new StationService(configBuilder.build());
        final AllowedParentalControls allowedPC = new AllowedParentalControls();
        // The explicit-language permission is read once here, so a later change reaches the
        // manager only by rebuilding through the refresh path.
        allowedPC.setHasExplicitLanguage(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
        mStationManager = new StationManager(mStationService,
                                             allowedPC,
                                             ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        // Only the application context is kept, which outlives any activity passed in.
        mContext = context.getApplicationContext();
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    /**
     * Volatile so a thread that skips the synchronized block still sees a fully built instance.
     */
    private volatile static StationsFactory sStationsFactory;

    public static StationsFactory getInstance (final Context context) {
        final BrowseContentSelectionProvider contentSelectionProvider = new BrowseContentSelectionProvider();
        final StationContentSelector selection = contentSelectionProvider.getStationContentSelection(context);

        // The returned object is discarded; the call stays ahead of the static territory read on
        // the next line.
        AccountDetailUtil.get(context.getApplicationContext());
        // The territory is what the constructor receives as its marketplaceId.
        final String musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();

        final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        final String deviceId = accountCredentialStorage.getDeviceId();
        final String deviceType = accountCredentialStorage.getDeviceType();

        // Double-checked locking: the outer test avoids the lock on the common path, and the inner
        // test keeps two threads that both passed it from each building an instance.
        if (sStationsFactory == null || sNeedsRefresh) {
            synchronized (StationsFactory.class) {
                if (sStationsFactory == null || sNeedsRefresh) {
                    sStationsFactory = new StationsFactory(context.getApplicationContext(), musicTerritory, deviceId, deviceType, selection);
                    // Cleared inside the lock so later callers reuse this instance until a
                    // listener raises the flag again.
                    sNeedsRefresh = false;
                }
            }
        }

        return sStationsFactory;
    }

    public StationPresenterWrapper createStationPresenterWrapper () {
        return new StationPresenterWrapper(mStationManager);
    }

    public StationManager getStationManager () {
        return mStationManager;
    }

    public StationService getStationService() {
        return mStationService;
    }

    /**
     * Subscribers receive onNext on the main thread, while the subscription to the subject is made
     * on an io thread; a PublishSubject delivers only events raised after that subscription.
     */
    public Observable<Void> registerStationsObserver() {
        return Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
            stationsSubject.subscribe(subscriber);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
