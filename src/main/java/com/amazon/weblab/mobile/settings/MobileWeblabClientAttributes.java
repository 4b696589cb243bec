package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represent the MobileWeblab client attributes.
 */
public final class MobileWeblabClientAttributes implements IMobileWeblabClientAttributes {
    // Matches dot-separated groups of digits, e.g. 1.2.3.4
    private static final Pattern VERSION_REGEX_PATTERN = Pattern.compile("^(\\d+\\.)*\\d+$");

    private String mAppName;
    private String mAppVersion;

    /**
     * Client attributes
     */
    private final Map<String, String> mClientAttr = new HashMap<>();

    /**
     * MobileWeblab CCS identifier
     */
    private String mIdentifier;

    /**
     * MobileWeblab OS name
     */
    private MobileWeblabOS mOsName;

    /**
     * MobileWeblab OS version.
     */
    private String mOsVersion;

    /**
     * This is the number of registered platform weblbs.
     */
    private int mPlatformWeblabsCount = 0;

    /**
     * MobileWeblab domain.
     */
    private MobileWeblabDomain mWeblabDomain;

    /**
     * MobileWeblab results
     */
    private final Map<String, String> mWeblabs = new ConcurrentHashMap<>();

    /**
     * Initializes a new instance of {@link MobileWeblabClientAttributes}.
     * 
     * @param weblabClientAttributes
     *            The copy attributes
     */
    public MobileWeblabClientAttributes(final MobileWeblabClientAttributes weblabClientAttributes) {
        // The copy goes through the validating constructor, so a source object that passed
        // validation always copies cleanly.
        this(weblabClientAttributes.getIdentifier(), weblabClientAttributes.getApplicationName(), weblabClientAttributes
                .getApplicationVersion(), weblabClientAttributes.getOSName(), weblabClientAttributes.getOSVersion(),
                weblabClientAttributes.getDomain());
        mWeblabs.putAll(weblabClientAttributes.getWeblabs());
        mClientAttr.putAll(weblabClientAttributes.getClientAttributes());
        // The count is copied after the maps so the copy keeps the same capacity allowance as its
        // source. Without this, weblabs already present would be counted against the new copy's
        // limit.
        mPlatformWeblabsCount = weblabClientAttributes.mPlatformWeblabsCount;
    }

    /**
     * Initializes a new instance of {@link MobileWeblabClientAttributes}.
     * 
     * @param weblabClientAttributes
     *            The copy attributes
     */
    public MobileWeblabClientAttributes(final MobileWeblabClientAttributes weblabClientAttributes,
            final PlatformWeblabs[] platformWeblabs) {
        this(weblabClientAttributes);
        // Each platform weblab is added with its default treatment. Names already in the copy keep
        // their slot and only take the default treatment.
        for (final PlatformWeblabs weblab : platformWeblabs) {
            addWeblab(weblab.getWeblabName(), weblab.getDefaultTreatment());
        }
    }

    /**
     * Initializes a new instance of {@link MobileWeblabClientAttributes}
     * 
     * @param identifier
     *            MobileWeblab CCS identifier
     * @param appName
     *            Application name being used
     * @param appVersion
     *            Application version used
     * @param osName
     *            OS being run
     * @param osVersion
     *            OS version being used
     */
    public MobileWeblabClientAttributes(final String identifier, final String appName,
            final String appVersion, final MobileWeblabOS osName, final String osVersion) {
        this(identifier, appName, appVersion, osName, osVersion, MobileWeblabDomain.PROD);
    }

    /**
     * Initializes a new instance of {@link MobileWeblabClientAttributes}
     * 
     * @param identifier
     *            MobileWeblab CCS identifier
     * @param appName
     *            Application name being used
     * @param appVersion
     *            Application version used
     * @param osName
     *            OS being run
     * @param osVersion
     *            OS version being used
     * @param weblabDomain
     *            the MobileWeblab domain to use.
     */
    public MobileWeblabClientAttributes(final String identifier, final String appName,
            final String appVersion, final MobileWeblabOS osName,
            final String osVersion, final MobileWeblabDomain weblabDomain) {
        // Order of validation decides which IllegalArgumentException is reported first when
        // several arguments are bad. The version is checked first.
        setApplicationVersion(appVersion);
        setApplicationName(appName);
        setOSName(osName);
        setOSVersion(osVersion);
        setIdentifier(identifier);
        mWeblabDomain = weblabDomain;
    }

    /**
     * Initializes a new instance of {@link MobileWeblabClientAttributes}
     * 
     * @param identifier
     *            MobileWeblab CCS identifier
     * @param appName
     *            Application name being used
     * @param appVersion
     *            Application version used
     * @param osName
     *            OS being run
     * @param osVersion
     *            OS version being used
     * @param clientAttr
     *            The list of client attributes
     * @param weblabDomain
     *            the MobileWeblab domain to use.
     * @param weblabs
     *            The list of MobileWeblab.
     */
    public MobileWeblabClientAttributes(final String identifier, final String appName,
            final String appVersion, final MobileWeblabOS osName,
            final String osVersion, final Map<String, String> clientAttr,
            final MobileWeblabDomain weblabDomain, final Map<String, String> weblabs) {
        this(identifier, appName, appVersion, osName, osVersion, weblabDomain);
        // Client attributes are copied as given without validation, while weblabs go through
        // addWeblab. The weblabs therefore face the same null, empty and capacity checks.
        mClientAttr.putAll(clientAttr);
        for (final Map.Entry<String, String> entry : weblabs.entrySet()) {
            addWeblab(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns true if weblabName is part of {@link PlatformWeblabs}
     * 
     * @param weblabName
     *            The weblab name
     * @return true if weblabName is a platform weblab, false otherwise.
     */
    private boolean isPlatformWeblab(final String weblabName) {
        // This is a linear scan of every platform weblab on each new registration.
        for (final PlatformWeblabs weblab : PlatformWeblabs.values()) {
            if (weblab.getWeblabName().equals(weblabName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the name of the app
     * 
     * @param name
     *            The name of the app
     * @throws IllegalArgumentException
     *             Occurs when {@code name} is null or empty.
     */
    private void setApplicationName(final String name)
            throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("appName cannot be null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("appName cannot be empty");
        }
        mAppName = name;
    }

    /**
     * Set the version of the app
     * 
     * @param version
     *            The version of the app
     * @throws IllegalArgumentException
     *             Occurs when {@code version} is null, empty, or has an invalid format.
     */
    private void setApplicationVersion(final String version)
            throws IllegalArgumentException {
        if (version == null) {
            throw new IllegalArgumentException("appVersion cannot be null");
        }
        if (version.isEmpty()) {
            throw new IllegalArgumentException("appVersion cannot be empty");
        }
        // Only dot-separated digit groups pass, such as 1, 1.2 or 10.0.3. Values like 1.2-beta or
        // a trailing dot are rejected.
        if (!validateVersion(version)) {
            throw new IllegalArgumentException("appVersion must be in the form of w.x.y.z");
        }
        mAppVersion = version;
    }

    /**
     * Set the identifier
     * 
     * @param identifier
     *            The identifier
     * @throws IllegalArgumentException
     *             Occurs when {@code identifier} is null or empty.
     */
    private void setIdentifier(final String identifier) {
        if (identifier == null) {
            throw new IllegalArgumentException("identifier cannot be null");
        }
        if (identifier.isEmpty()) {
            throw new IllegalArgumentException("identifier cannot be empty");
        }
        mIdentifier = identifier;
    }

    /**
     * Set the OS name
     * 
     * @param osName
     *            The OS name
     * @throws IllegalArgumentException
     *             Occurs when {@code osName} is null.
     */
    private void setOSName(final MobileWeblabOS osName)
            throws IllegalArgumentException {
        if (osName == null) {
            throw new IllegalArgumentException("osName cannot be null");
        }
        mOsName = osName;
    }

    /**
     * Set the OS version
     * 
     * @param version
     *            The OS version
     * @throws IllegalArgumentException
     *             Occurs when {@code version} is null, empty, or has an invalid format.
     */
    private void setOSVersion(final String version)
            throws IllegalArgumentException {
        if (version == null) {
            throw new IllegalArgumentException("osVersion cannot be null");
        }
        if (version.isEmpty()) {
            throw new IllegalArgumentException("osVersion cannot be empty");
        }
        if (!validateVersion(version)) {
            throw new IllegalArgumentException("osVersion must be in the form of w.x.y.z");
        }
        mOsVersion = version;
    }

    /**
     * Make sure {@code version} consists of dot-separated groups of digits. For example: 1.2.3.4
     * 
     * @param version
     *            The value to check
     * @return True if the value matches the expected format; otherwise, false.
     */
    private boolean validateVersion(final String version) {
        final Matcher matcher = VERSION_REGEX_PATTERN.matcher(version);
        return matcher.matches();
    }

    /**
     * Throws TooManyRegisteredWeblabsException once 3000 ordinary weblabs are registered. Platform
     * weblabs are not counted toward that limit.
     */
    @Override
    public void addWeblab(final String name, final String treatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name cannot be empty");
        }
        if (treatment == null) {
            throw new IllegalArgumentException("value cannot be null");
        }
        if (treatment.isEmpty()) {
            throw new IllegalArgumentException("value cannot be empty");
        }
        // Replacing an already registered weblab needs no lock, since mWeblabs is a concurrent hash map.
        // Adding a new weblab is done under a lock, so that the capacity check and the insert are atomic.
        if (!mWeblabs.containsKey(name)) {

            // The containsKey check above happens outside the lock, so two threads adding the same
            // new name can both enter. The second simply overwrites the first, but each may bump
            // mPlatformWeblabsCount.
            synchronized (this) {
                if (isPlatformWeblab(name)) {
                    // The count rises before the capacity check, even if that check then throws,
                    // which raises the allowance by one.
                    ++mPlatformWeblabsCount;
                }

                // For example, with 2 platform weblabs registered, up to 3002 entries are allowed
                // in total.
                if (mWeblabs.size() >= 3000 + mPlatformWeblabsCount) {
                    throw new TooManyRegisteredWeblabsException(
                        "Maximum number of weblabs has been reached at 3000. No aditional weblabs can be added");
                }
                // Put weblab name \w treatment
                mWeblabs.put(name, treatment);
            }
        } else {
            mWeblabs.put(name, treatment);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof MobileWeblabClientAttributes) {
            final MobileWeblabClientAttributes other = ((MobileWeblabClientAttributes) obj);
            // Equality requires every field to match, including the platform count, so two objects
            // with the same maps can still differ. The domain is compared by reference as an enum.
            return other.mAppName.equals(mAppName)
                    && other.mAppVersion.equals(mAppVersion)
                    && other.mClientAttr.equals(mClientAttr)
                    && other.mIdentifier.equals(mIdentifier)
                    && other.mOsName.equals(mOsName)
                    && other.mOsVersion.equals(mOsVersion)
                    && other.mWeblabs.equals(mWeblabs)
                    && other.mPlatformWeblabsCount == mPlatformWeblabsCount
                    && other.mWeblabDomain == mWeblabDomain;
        }
        return false;
    }

    @Override
    public String getApplicationName() {
        return mAppName;
    }

    @Override
    public String getApplicationVersion() {
        return mAppVersion;
    }

    @Override
    public Map<String, String> getClientAttributes() {
        // Callers get a read-only view that still reflects later changes, not a snapshot.
        return Collections.unmodifiableMap(mClientAttr);
    }

    @Override
    public MobileWeblabDomain getDomain() {
        return mWeblabDomain;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public MobileWeblabOS getOSName() {
        return mOsName;
    }

    @Override
    public String getOSVersion() {
        return mOsVersion;
    }

    @Override
    public Map<String, String> getWeblabs() {
        return Collections.unmodifiableMap(mWeblabs);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mAppName == null) ? 0 : mAppName.hashCode());
        result = prime * result + ((mAppVersion == null) ? 0 : mAppVersion.hashCode());
        result = prime * result + ((mClientAttr == null) ? 0 : mClientAttr.hashCode());
        result = prime * result + ((mIdentifier == null) ? 0 : mIdentifier.hashCode());
        result = prime * result + ((mOsName == null) ? 0 : mOsName.hashCode());
        result = prime * result + ((mOsVersion == null) ? 0 : mOsVersion.hashCode());
        result = prime * result + ((mWeblabs == null) ? 0 : mWeblabs.hashCode());
        result = prime * result + mPlatformWeblabsCount;
        // mWeblabDomain is hashed without a null check, unlike the other fields, so a null domain
        // throws here.
        result = prime * result + mWeblabDomain.hashCode();
        return result;
    }
}
