/*
 * Holds a snapshot of a network connection as four values: network type, mobile network class,
 * access state and an extra info string. The public constructor normalizes its inputs, so a
 * no-access state always carries NO_CONNECTION and an empty extra, and only a WAN type keeps its
 * mobile class. createFromNetworkInfo builds one from an Android NetworkInfo. Instances are
 * immutable and compare by all four fields. They cross Parcels through writeToParcel and CREATOR,
 * which must read fields in the same order they are written.
 */
package com.amazon.avod.connectivity;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Locale;

/**
 * The {@link DetailedNetworkInfo} class encapsulates effectively everything you might want to know about the current
 * state of the network connection. This way, you can base your logic on the current state of the network rather than
 * e.g. ConnectionManager==Wifi. Some examples:
 *     hasWifiConnection()
 *     getNetworkType()
 */
public class DetailedNetworkInfo implements Parcelable {
	private final NetworkType mNetworkType;
	private final MobileNetworkClass mMobileNetworkClass;
	private final NetworkState mNetworkState;
	/**
	 * Never null when built by the public constructors, because a null extra is replaced with an
	 * empty string.
	 */
	private final String mExtraInfo;

	/**
	 * Reads in exactly the order writeToParcel writes; reordering one side without the other
	 * assigns values to the wrong fields.
	 */
	private DetailedNetworkInfo(final Parcel input) {
		mNetworkType = input.readParcelable(NetworkType.class.getClassLoader());
		mMobileNetworkClass = input.readParcelable(MobileNetworkClass.class.getClassLoader());
		mNetworkState = input.readParcelable(NetworkState.class.getClassLoader());
		mExtraInfo = input.readString();
	}
	
	/** Helper constructor without extra info */
	public DetailedNetworkInfo(final NetworkType networkType,
			final MobileNetworkClass mobileNetworkClass,
			final NetworkState networkState) {
		this(networkType, mobileNetworkClass, networkState, null);
	}
	
	public DetailedNetworkInfo(
			final NetworkType networkType,
			final MobileNetworkClass mobileNetworkClass,
			final NetworkState networkState,
			final String extra) {
		Preconditions.checkNotNull(networkType, "networkType");
		Preconditions.checkNotNull(mobileNetworkClass, "mobileNetworkClass");
		Preconditions.checkNotNull(networkState, "networkState");
		
		mNetworkState = networkState;
		// No-access overrides the given type, so a disconnected WIFI input and a disconnected WAN
		// input produce equal objects.
		if (networkState.isNoAccessState()) {
			mNetworkType = NetworkType.NO_CONNECTION;
			mExtraInfo = "";
		} else {
			mNetworkType = networkType;
			mExtraInfo = (extra == null) ? "" : extra;
		}
		// Runs after the type is settled, so the override above also clears the class. For
		// example, WIFI with FOUR_G stores NONE, and NO_ACCESS with WAN stores NONE.
		mMobileNetworkClass = (mNetworkType == NetworkType.WAN) ?
				mobileNetworkClass : MobileNetworkClass.NONE;
	}
	
	/**
	 * Creates a nicely encapsulated DetailedNetworkInfo
	 * 
	 * @param networkInfo
	 *            Network info. Must not be null.
	 * @return the DetailedNetworkInfo describing the given network info
	 */
	public static DetailedNetworkInfo createFromNetworkInfo(final NetworkInfo networkInfo) {
		Preconditions.checkNotNull(networkInfo, "networkInfo");
		
		return new DetailedNetworkInfo(
				NetworkType.getTypeByNetworkInfo(networkInfo),
				MobileNetworkClass.getClassByNetworkInfo(networkInfo),
				NetworkState.getStateByNetworkInfo(networkInfo),
				networkInfo.getExtraInfo());
	}
	
	/**
	 * Delegates to the private Parcel constructor, which bypasses the normalization done by the
	 * public constructor.
	 */
	public static final Parcelable.Creator<DetailedNetworkInfo> CREATOR = new Parcelable.Creator<DetailedNetworkInfo>() {
		@Override
		public DetailedNetworkInfo createFromParcel(final Parcel in) {
			return new DetailedNetworkInfo(in);
		}
		
		@Override
		public DetailedNetworkInfo[] newArray(final int size) {
			return new DetailedNetworkInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DetailedNetworkInfo)) {
			return false;
		}
		final DetailedNetworkInfo info = (DetailedNetworkInfo) obj;
		
		// Relies on the public constructors having replaced a null extra, so mExtraInfo.equals has
		// a non-null receiver.
		return mNetworkType.equals(info.mNetworkType) &&
				mMobileNetworkClass.equals(info.mMobileNetworkClass) &&
				mNetworkState.equals(info.mNetworkState) &&
				mExtraInfo.equals(info.mExtraInfo);
	}
	
	public NetworkState getNetworkState() {
		return mNetworkState;
	}
	
	public NetworkType getNetworkType() {
		return mNetworkType;
	}
	
	public boolean hasFullNetworkAccess() {
		return mNetworkState == NetworkState.FULL_ACCESS;
	}
	
	public boolean hasNoNetworkAccess() {
		return mNetworkState == NetworkState.NO_ACCESS;
	}
	
	/**
	 * Both connection checks also require FULL_ACCESS. Because of the normalization, a NO_ACCESS
	 * instance is never reported as WAN or WiFi.
	 */
	public boolean hasWanConnection() {
		return mNetworkType == NetworkType.WAN && hasFullNetworkAccess();
	}
	
	public boolean hasWifiConnection() {
		return mNetworkType == NetworkType.WIFI && hasFullNetworkAccess();
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { mNetworkType, mMobileNetworkClass, mNetworkState,
				mExtraInfo });
	}

	@Override
	public String toString() {
		// The extra info is printed only as its hash code, so logs can tell values apart without
		// showing their text.
		return String.format(Locale.US, "DetailedNetworkInfo[type=%s, class=%s, state=%s, extra=%s]",
				mNetworkType, mMobileNetworkClass, mNetworkState, mExtraInfo.hashCode());
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(mNetworkType, flags);
		dest.writeParcelable(mMobileNetworkClass, flags);
		dest.writeParcelable(mNetworkState, flags);
		dest.writeString(mExtraInfo);
	}
}
