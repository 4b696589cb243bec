/*
 * Builds the user agent as "Music", the platform name, a slash and the app version, giving the
 * form Music<platform>/<version>.
 */
package com.amazon.mp3.net;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.capability.PlatformNameProvider;
import com.amazon.mp3.config.ApplicationAttributes;

public class UserAgent
{
    public static synchronized String getUserAgent()
    {
        return String.format( "Music%s/%s",
                PlatformNameProvider.getPlatformNameForUserAgent(),
                ApplicationAttributes.getInstance( AmazonApplication.getContext() )
                        .getVersion() );
    }
}
