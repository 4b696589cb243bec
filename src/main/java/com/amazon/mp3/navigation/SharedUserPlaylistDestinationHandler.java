/*
 * Opens a shared user playlist in the library activity that LibraryActivityFactory resolves from a
 * MediaProvider shared-playlists URI. That URI is built from the literal "cirrus" and the
 * destination's playlist id. The intent is marked as a user-playlist deeplink and carries the
 * destination's action, ref marker and associate tag.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.music.destination.SharedUserPlaylistDestination;
import com.amazon.music.destination.parser.Action;
import com.amazon.music.router.DestinationHandler;

public class SharedUserPlaylistDestinationHandler implements DestinationHandler<SharedUserPlaylistDestination> {
    @Override
    public void navigateTo(Context context, SharedUserPlaylistDestination destination) {
        final Uri contentUri = MediaProvider.SharedUserPlaylists.getContentUri(
            "cirrus",  destination.getPlaylistId());
        final Intent intent = LibraryActivityFactory.getIntentForContentUri(context, contentUri);
        Action action = destination.getAction();

        // addFlags keeps whatever flags LibraryActivityFactory set, unlike the setFlags used by
        // the other handlers here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_IS_USER_PLAYLIST", true);
        intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", action);
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.getRef());
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.getTag());

        context.startActivity(intent);
    }
}
