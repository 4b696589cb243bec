/*
 * Reads the app's version name from the package manager and keeps only its leading run of
 * dot-separated digits. The value is computed once in the constructor and returned by getVersion,
 * and a missing, unreadable or non-numeric name falls back to "0.0.0".
 */
package com.amazon.music.weblab;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts the numeric version of the application from its version name.
 */
class VersionParser {
    private final String version;

    public VersionParser(Context context) {
        // A failed package lookup returns null, which skips parsing here.
        final String versionName = getVersionName(context);
        final String parsedVersion =
                TextUtils.isEmpty(versionName) ? null : parseVersionFromVersionName(versionName);
        // default to a version number that still works
        version = TextUtils.isEmpty(parsedVersion) ? "0.0.0" : parsedVersion;
    }

    public String getVersion() {
        return version;
    }


    private String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The pattern is anchored at the start and takes the longest dotted-digit prefix, so
     * "4.12.1-beta" gives "4.12.1", while "v4.12" gives null and so ends up as "0.0.0".
     */
    private String parseVersionFromVersionName(String versionName) {
        Pattern pattern = Pattern
                .compile("^(\\d+\\.)*\\d+");
        Matcher matcher = pattern.matcher(versionName);

        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }
}
