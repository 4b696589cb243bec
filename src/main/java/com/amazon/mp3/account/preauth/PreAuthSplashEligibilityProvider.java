/*
 * Decides whether the pre-auth splash screen may be shown. The screen needs three things: the
 * caller does not force the Play Store path, no stored flag says the auth portal was reached, and
 * the device locale country is a key of the marketplace map. The flag lives in a private
 * shared-preferences file that setHasReachedAuthPortal writes, hasReachedAuthPortal reads and
 * reset clears. isSplashEnabled reports the feature switch asynchronously; as written it always
 * comes out false.
 */
package com.amazon.mp3.account.preauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MusicTerritory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("PMD.AvoidThrowingRawExceptionTypes")
public class PreAuthSplashEligibilityProvider {
	private static final String TAG = PreAuthSplashEligibilityProvider.class.getSimpleName();
	private static final String PREF_KEY = "preAuthSplashScreen";
	private static final String PREF_HAS_REACHED_AUTH_PORTAL = "isSplashActivityRestart";
	/**
	 * Upper bound on how long isSplashEnabled waits for its first value before the stream errors
	 * with a timeout.
	 */
	private static final long SERVICE_TIMEOUT_SECS = 4L;

	/**
	 * Built with double-brace initialization as an anonymous HashMap subclass. isLocaleEligible
	 * reads only the keys, so countries that share a marketplace value are still each eligible.
	 */
	private static final Map<String, Marketplace> LOCALE_COUNTRY_TO_MARKETPLACE = new HashMap<String, Marketplace>() {{
			put(MusicTerritory.US.value, Marketplace.USA);
			put(MusicTerritory.UK.value, Marketplace.UK);
			put(MusicTerritory.GERMANY.value, Marketplace.GERMANY);
			put(MusicTerritory.JAPAN.value, Marketplace.JAPAN);
			put(MusicTerritory.FRANCE.value, Marketplace.FRANCE);
			put(MusicTerritory.ITALY.value, Marketplace.ITALY);
			put(MusicTerritory.SPAIN.value, Marketplace.SPAIN);
			put(MusicTerritory.CANADA.value, Marketplace.ROW_NA);
			put(MusicTerritory.AUSTRALIA.value, Marketplace.ROW_FE);
			put(MusicTerritory.NEW_ZEALAND.value, Marketplace.ROW_FE);
			put(MusicTerritory.MEXICO.value, Marketplace.ROW_NA);
			put(MusicTerritory.BRAZIL.value, Marketplace.ROW_NA);
			put(MusicTerritory.INDIA.value, Marketplace.ROE_EU);
			put(MusicTerritory.SAUDI_ARABIA.value, Marketplace.ROE_EU);
			put(MusicTerritory.EGYPT.value, Marketplace.ROE_EU);
			put(MusicTerritory.UAE.value, Marketplace.ROE_EU);
		}};

	private final String mLocaleCountry;
	private final Context mContext;

	public PreAuthSplashEligibilityProvider(Context context) {
		mContext = context;
		Locale deviceLocale = new BrowseLanguageProvider().getLocale(context);
		// The country is captured once at construction, so this instance does not see a later
		// locale change.
		mLocaleCountry = deviceLocale.getCountry();

		Log.info(TAG, "Initializing pre auth eligibility for Locale: %s, Country: %s", deviceLocale, mLocaleCountry);
	}

	// The splash experience is currently always disabled.
	private boolean isSplashExperienceEnabled() {
		return false;
	}

	public static void reset(Context context) {
		SharedPreferences preAuthPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Clears every key in the file, not just the portal flag. It is static so it can run
		// without building a provider.
		preAuthPreferences.edit().clear().apply();
	}

	public boolean hasReachedAuthPortal() {
		SharedPreferences preAuthPreferences = mContext.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		return preAuthPreferences.getBoolean(PREF_HAS_REACHED_AUTH_PORTAL, false);
	}

	public boolean isEligibleForSplash(boolean forcePlayStore) {
		if (forcePlayStore || hasReachedAuthPortal()) {
			return false;
		}

		return isLocaleEligible(mLocaleCountry);
	}

	private boolean isLocaleEligible(final String localeCountry) {
		// Exact, case-sensitive match of the Locale country code against the map keys.
		return LOCALE_COUNTRY_TO_MARKETPLACE.containsKey(localeCountry);
	}

	public Observable<Boolean> isSplashEnabled() {
		// Evaluated on an io thread and delivered on the main thread. An exception still yields
		// false, so with the current switch subscribers get one false and then completion.
		return Observable.<Boolean>create(observer -> {
			try {
				observer.onNext(isSplashExperienceEnabled());
				observer.onCompleted();
			} catch (final Exception e) {
				observer.onNext(false);
				observer.onCompleted();
			}
		})
			.timeout(SERVICE_TIMEOUT_SECS, TimeUnit.SECONDS)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	public void setHasReachedAuthPortal(boolean isResume) {
		SharedPreferences preAuthPreferences = mContext.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preAuthPreferences.edit();
		editor.putBoolean(PREF_HAS_REACHED_AUTH_PORTAL, isResume);
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// following hasReachedAuthPortal call already sees the new value.
		editor.apply();
	}
}
