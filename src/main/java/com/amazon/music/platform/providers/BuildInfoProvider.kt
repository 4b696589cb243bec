package com.amazon.music.platform.providers

/**
 * isDebug separates development builds from production builds for callers.
 */
public interface BuildInfoProvider : InterfaceProvider {
    /**
     * The version of the application build.
     */
    public val appVersion: String

    /**
     * Flag dividing development builds from production builds.
     */
    public val isDebug: Boolean
}
