/*
 * Supplies the data for an app update decision by reading the latest and critical version strings
 * from the remote configuration. It parses them into major.minor.patch Versions that callers can
 * compare with the installed version kept in the Result. check returns null until the remote
 * endpoint has loaded, or when either configured string holds no such triple. Otherwise the Result
 * carries both configured versions, the market link and the parsed client version.
 */
package com.amazon.mp3.config;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.music.config.Configuration;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateCheck {
    public static class Version {
        private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");

        private final int mMajor;
        private final int mMinor;
        private final int mPatch;

        public Version(int major, int minor, int patch) {
            mMajor = major;
            mMinor = minor;
            mPatch = patch;
        }

        public static Version parse(String version) {
            Matcher match = VERSION_PATTERN.matcher(version);
            if (match.find()) {
                return new Version(Integer.parseInt(match.group(1)),
                        Integer.parseInt(match.group(2)),
                        Integer.parseInt(match.group(3)));
            }

            return null;
        }

        public boolean equalTo(Version version) {
            return (mMajor == version.mMajor
                    && mMinor == version.mMinor
                    && mPatch == version.mPatch);
        }

        public int getMajor() {
            return mMajor;
        }

        public int getMinor() {
            return mMinor;
        }

        public int getPatch() {
            return mPatch;
        }

        /**
         * Compares field by field from major to patch. 2.0.0 beats 1.9.9 at the major field, while
         * 1.4.2 beats 1.4.1 only at patch, after major and minor tie.
         */
        public boolean greaterThan(Version version) {
            boolean isGreater = false;
            if (mMajor > version.mMajor) {
                isGreater = true;
            } else if (mMajor == version.mMajor) {
                if (mMinor > version.mMinor) {
                    isGreater = true;
                } else if (mMinor == version.mMinor) {
                    if (mPatch > version.mPatch) {
                        isGreater = true;
                    }
                }
            }

            return isGreater;
        }

        public boolean lessThan(Version version) {
            // True exactly when the argument is greater than this version, e.g. 1.2.3 is less than
            // 1.3.0. Equal versions are neither less nor greater.
            return !greaterThan(version) && !equalTo(version);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%d.%d.%d", mMajor, mMinor, mPatch);
        }
    }

    public static class Result {
        private final Version mLatestVersion;
        private final Version mCriticalVersion;
        private final String mMarketUrl;
        private final Version mClientVersion;

        public Result(Context context, Version latestVersion, Version criticalVersion, String marketUrl) {
            mLatestVersion = latestVersion;
            mCriticalVersion = criticalVersion;
            mMarketUrl = marketUrl;
            // Parsed from the installed version string, so it is null if that string holds no
            // major.minor.patch triple.
            mClientVersion =
                    Version.parse(ApplicationAttributes.getInstance(context).getVersion());
        }

        public Version getClientVersion() {
            return mClientVersion;
        }

        public Version getCriticalVersion() {
            return mCriticalVersion;
        }

        public Version getLatestVersion() {
            return mLatestVersion;
        }

        public String getMarketUrl() {
            return mMarketUrl;
        }
    }

    public static Result check(Context context) {
        Configuration config = AmazonApplication.getConfiguration(context);
        ApplicationAttributes attributes = ApplicationAttributes.getInstance(context);

        Result result = null;
        if (config.isRemoteEndpointLoaded()) {
            // Fall back to the current version if something isn't configured.
            String fallback = attributes.getVersion();

            // Grab the versions from the configuration.
            String latestStr = config.getString("update_check_latest_version_v2", fallback);
            String criticalStr = config.getString("update_check_critical_version_v2", fallback);

            // A missing key yields the client's own version, so with nothing configured, latest
            // and critical both equal the client version and are not greater than it.
            Version latest = Version.parse(latestStr);
            Version critical = Version.parse(criticalStr);
            if (latest != null && critical != null) {
                // The result also keeps track of the client's version.
                result = new Result(context,
                                    latest,
                                    critical,
                                    "market://details?id=com.amazon.mp3");

            }
        }

        return result;
    }
}
