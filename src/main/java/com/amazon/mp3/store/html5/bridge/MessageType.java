package com.amazon.mp3.store.html5.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Defines the string used for Message Type.  Where appropriate the enum name is the same as its message name
public enum MessageType {
    /**
     * The empty name means an empty or unmatched string maps here through the lookup table as well
     * as through the fallback.
     */
    Unknown(""),
    GetProfile("getProfile"),
    GetConnectivityType("getConnectivityType"),
    SyncCloudLibrary("syncCloudLibrary"),
    SignIn("signIn"),
    PermissionRequest("permissionRequest"),
    ClearView("clearView"),
    Invalidate("invalidate"),
    EnableLogging("enableLogging"),
    ShowLibrary("showLibrary"),
    Initialized("initialized"),
    TopLevelControllerStarted("topLevelControllerStarted"),
    Metric("metric"),
    Cached("cached"),
    CacheRefreshed("cacheRefreshed"),
    ShowDetailPage("showDetailPage"),
    PurchaseCompleted("purchaseCompleted"),
    StoreOffline("storeOffline"),
    SearchStateChanged("searchStateChanged"),
    SetSoftKeyboardVisibility("setSoftKeyboardVisibility"),
    LogRequestFailure("logRequestFailure"),
    PlayVideo("playVideo"),
    BridgeOpened("bridgeOpened"),
    ShowGiftCodeEntry("showGiftCodeEntry"),
    AudioFocusReleased("audioFocusReleased"),
    ShortLivedTokenExpired("shortLivedTokenExpired"),
    UpdateViewTitles("updateViewTitles"),
    ShowPrimeBrowse("showPrimeBrowse"),
    GetBrowseList("getBrowseList"),
    GetLocalizedStrings("getLocalizedStrings"),
    RequestAudioFocus("requestAudioFocus"),
    RefineMenuVisibility("refineMenuVisibility"),
    RefreshRobinStatus("refreshRobinStatus"),
    ShowInLibrary("showInLibrary"),
    Navigate("navigate"),
    StartSearch("startSearch"),
    HostVisibilityChanged("hostVisibilityChanged"),
    SetCredentials("setCredentials"),
    EndSearch("endSearch"),
    SetReferringApplication("setReferringApplication"),
    DrillOut("drillOut"),
    ToastNotification("toastNotification");

    /**
     * @param name the string which will be passed for this {@link MessageType} in the JS.
     */
    private MessageType(final String name) {
        mName = name;
    }

    /**
     * Convert a string value for this {@link Enum} type into an enumerated type. If the string
     * does not exist in the map of string names to values, then the method returns
     * {@link MessageType#Unknown} instead.
     *
     * @param messageName the string name.
     * @return the enum type, or {@link MessageType#Unknown} if not found.
     */
    public static MessageType fromString(final String messageName) {
        if (messageName == null) {
            return Unknown;
        }
        // Lookup is exact and case-sensitive; each name must be unique, or a later constant
        // silently replaces an earlier one in the map.
        final MessageType name = STRINGS_TO_ENUM.get(messageName);
        return (name == null) ? Unknown : name;
    }

    /**
     * @return the {@link String} name of the given {@link MessageType}.
     */
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }

    public boolean is(final String name) {
        // Returns false for null instead of throwing, because mName is never null.
        return mName.equals(name);
    }

    private final String mName;

    private static final Map<String, MessageType> STRINGS_TO_ENUM;

    static {
        final MessageType[] values = MessageType.values();

        // Set optimal initial capacity based on DEFAULT_LOAD_FACTOR
        final int TUNED_MAP_CAPACITY = (int) (((double) values.length) / 0.75 + 0.5);
        final HashMap<String, MessageType> stringsToVals = new HashMap<String, MessageType>(TUNED_MAP_CAPACITY);
        for (final MessageType type : values) {
            stringsToVals.put(type.getName(), type);
        }
        // Wrapped so callers cannot change the lookup table after class setup.
        final Map<String, MessageType> immutableStringsToVals = Collections.unmodifiableMap(stringsToVals);
        STRINGS_TO_ENUM = immutableStringsToVals;
    }
}
