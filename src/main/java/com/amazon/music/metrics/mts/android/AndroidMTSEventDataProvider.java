package com.amazon.music.metrics.mts.android;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.music.metrics.mts.MTSEventDataProvider;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A class that implements {@link MTSEventDataProvider} for Android.
 */
public abstract class AndroidMTSEventDataProvider implements MTSEventDataProvider {

	/**
	 * The five-letter zone pattern formats the offset with a colon, for example "-08:00" or
	 * "+05:30".
	 */
	private static final DateFormat TIMEZONE_DATE_FORMAT = new SimpleDateFormat("ZZZZZ");

	private Context mContext;
	private String mAppVersion;
	private String mPlatformName;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the Android context; its application context is kept.
	 */
	public AndroidMTSEventDataProvider( Context context, String platformName ) {
		// The application context is kept so an Activity passed in is not held for the lifetime of
		// this provider.
		this.mContext = context.getApplicationContext();
		this.mPlatformName = platformName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAppVersion() {
		// Lazily read the version name from the package manager, synchronizing
		// on `this` so concurrent first calls do not query it at the same time.
		if ( mAppVersion == null ) {
			synchronized ( this ) {
				// This second null check stops a thread that was waiting on the lock from querying
				// the package manager again.
				if ( mAppVersion == null ) {
					try {
						final String packageName = mContext.getPackageName();
						// If the package cannot be found, the exception is swallowed and the
						// version stays null, so the next call tries again.
						mAppVersion = mContext.getPackageManager().getPackageInfo( packageName, 0 ).versionName;
					} catch ( PackageManager.NameNotFoundException e ) {
					}
				}
			}
		}

		return mAppVersion;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDeviceTimeZone() {
		// A fresh Calendar is created on each call, so the offset reflects the current zone and
		// daylight saving time.
		Calendar calendar = Calendar.getInstance( Locale.US );

		// The shared SimpleDateFormat is not thread-safe, so each call formats with its own copy
		// set to the calendar's current zone.
		DateFormat format = (DateFormat) TIMEZONE_DATE_FORMAT.clone();
		format.setTimeZone( calendar.getTimeZone() );
		return format.format( calendar.getTime() );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLocale() {
		// The locale string, such as "en_US", is URL-encoded with the platform default charset.
		return URLEncoder.encode( mContext.getResources().getConfiguration().locale.toString() );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPlatformName() {
		return mPlatformName;
	}
}
