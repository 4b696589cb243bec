/*
 * Two install kinds, each paired with a display name that getName returns.
 */
package com.amazon.music.push;

public enum InstallType {

    PRELOAD("Preload"),
    DOWNLOAD("Download");

    private final String name;

    InstallType(final String s) {
        name = s;
    }

    public String getName() {
        return name;
    }
}
