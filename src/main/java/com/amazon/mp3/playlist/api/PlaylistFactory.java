/*
 * Builds a playlist library client for an activity by wrapping a library service in a
 * configuration given as an anonymous class. The credential storage is fetched once, when the
 * configuration is created, and the getters capture it. Each getter does its work when called
 * rather than at construction: it resolves the endpoint, builds a new request interceptor, or
 * reads the device details from storage at that moment.
 */
package com.amazon.mp3.playlist.api;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.music.library.AbstractLibraryServiceImpl;
import com.amazon.music.library.LibraryFactory;
import com.amazon.music.library.LibraryServiceImpl;
import com.amazon.music.library.PlaylistLibrary;

import java.net.MalformedURLException;
import java.net.URL;

public class PlaylistFactory
{
    private static final String TAG = PlaylistFactory.class.getSimpleName();
    
    public static PlaylistLibrary createPlaylistLibrary(final FragmentActivity activity)
    {
        // A new service and factory are made on every call; nothing is cached between calls.
        LibraryServiceImpl service = new LibraryServiceImpl(getConfiguration(activity));
        LibraryFactory factory = new LibraryFactory(service);
        return factory.getPlaylistLibrary();
    }
    
    private static AbstractLibraryServiceImpl.Configuration getConfiguration(final FragmentActivity activity)
    {
        final AccountCredentialStorage storage = AccountCredentialStorage.get();
        
        return new AbstractLibraryServiceImpl.Configuration()
        {
            @Override
            public URL getPlaylistServiceUrl()
            {
                // May return null when the configured endpoint string is not a valid URL, as
                // getURL swallows the parse error.
                return getURL(Environment.MUSIC_PLAYLIST_SERVICE.get());
            }

            @Override
            public RequestInterceptor getRequestInterceptor()
            {
                // Each call builds a fresh interceptor factory bound to the activity captured from
                // createPlaylistLibrary.
                RequestInterceptorFactory factory = new RequestInterceptorFactory(activity);
                return factory.provideRequestInterceptor();
            }

            @Override
            public String getDeviceId()
            {
                return storage.getDeviceId();
            }

            @Override
            public String getDeviceType()
            {
                return storage.getDeviceType();
            }
        };
    }
    
    private static URL getURL(EndPointURL endpoint)
    {
        URL url = null;
        
        try
        {
            url = new URL(endpoint.toURL());
        }
        catch (MalformedURLException e)
        {
            Log.e(TAG, "Malformed URL: " + endpoint.toString(), e);
        }
        
        // Null here means the endpoint was malformed; only a log entry records it, and no
        // exception reaches the caller.
        return url;
    }
    
}
