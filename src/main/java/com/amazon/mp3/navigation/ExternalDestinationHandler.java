/*
 * Opens an external URL from a deeplink in whatever browsable app can handle it. The URL is first
 * percent-decoded as UTF-8, and the raw string is kept if decoding fails.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.util.Log;
import com.amazon.music.destination.ExternalDestination;
import com.amazon.music.router.DestinationHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ExternalDestinationHandler implements DestinationHandler<ExternalDestination> {
    private static final String TAG = ExternalDestinationHandler.class.getSimpleName();

    @Override
    public void navigateTo(Context context, ExternalDestination destination) {
        try {
            String url;
            // Decoding changes the link, for example "a%20b+c" becomes "a b c". A malformed escape
            // such as "%zz" throws IllegalArgumentException, so the original string is used
            // instead.
            try {
                url = URLDecoder.decode(destination.getUrl(), "UTF-8");
            } catch (IllegalArgumentException e) {
                url = destination.getUrl();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves only the VIEW action, the BROWSABLE
            // category and the URI for choosing the target app.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "Can't decode the url " + destination.getUrl(), e);
        }
    }
}
