package com.amazon.avod.connectivity;

import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

/**
 * The mobile network class (2G/3G/4G), derived from the TelephonyManager network type constants.
 */
public enum MobileNetworkClass implements Parcelable {
	TWO_G("2G"),
	THREE_G("3G"),
	FOUR_G("4G"),
	UNKNOWN("Unknown"),
	NONE("None");
	
	private final String shortName;
	
	private MobileNetworkClass(final String description) {
		shortName = description;
	}
	
	/**
	 * Get the MobileNetworkClass by the network info's subtype
	 * 
	 * @param networkInfo The NetworkInfo. May be null
	 * @return The MobileNetworkClass, or UNKNOWN if can't be determined or is null
	 */
	public static MobileNetworkClass getClassByNetworkInfo(final NetworkInfo networkInfo) {
		// Null gives UNKNOWN rather than throwing, unlike the other lookups here.
		if (networkInfo == null) {
			return UNKNOWN;
		}
		
		return getClassByNetworkType(networkInfo.getSubtype());
	}
	
	/**
	 * Get the MobileNetworkClass by the TelephonyManager network type
	 * 
	 * @param networkType The TelephonyManager.NETWORK_TYPE_ type
	 * @return The MobileNetworkClass, or UNKNOWN if can't be determined
	 */
	public static MobileNetworkClass getClassByNetworkType(final int networkType) {
		// Any subtype not listed, including newer radio types, falls to UNKNOWN. Adding a constant
		// here changes the reported class for that subtype.
		switch (networkType) {
		
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return TWO_G;
			
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return THREE_G;
			
		case TelephonyManager.NETWORK_TYPE_LTE:
			return FOUR_G;

		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return UNKNOWN;
		}
	}

	/**
	 * Get the MobileNetworkClass from the TelephonyManager's current network type
	 * 
	 * @param telephonyManager The {@link TelephonyManager}. May be null
	 * @return The MobileNetworkClass, or UNKNOWN if can't be determined or is null
	 */
	public static MobileNetworkClass getClassByTelephonyManager(final TelephonyManager telephonyManager) {
		if (telephonyManager == null) {
			return UNKNOWN;
		}
		try {
			// From API 24 the data network type is read; older releases only offer the overall
			// network type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return getClassByNetworkType(telephonyManager.getDataNetworkType());
			}
			return getClassByNetworkType(telephonyManager.getNetworkType());
		} catch (final SecurityException e) {
			return UNKNOWN;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return shortName;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Only the constant name is written, so renaming a constant breaks reading parcels written
		// before the rename. valueOf would throw on an unknown name.
		dest.writeString(name());
	}
	
	public static final Parcelable.Creator<MobileNetworkClass> CREATOR = new Parcelable.Creator<MobileNetworkClass>() {
		@Override
		public MobileNetworkClass createFromParcel(final Parcel in) {
			return MobileNetworkClass.valueOf(in.readString());
		}
		
		@Override
		public MobileNetworkClass[] newArray(final int size) {
			return new MobileNetworkClass[size];
		}
	};

}
