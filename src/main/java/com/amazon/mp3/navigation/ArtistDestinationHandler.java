/*
 * Sends an artist deep link to one of three artist detail screens. If the library page check
 * passes, a library artist intent starts. Otherwise the DMSF provider is asked to open the page.
 * Only if it declines is a catalog detail intent built, with playback target extras added for play
 * actions. The runnable built up front is given only to the DMSF call, where it can start
 * spotlight or musical-experience playback once the page is shown.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment;
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.destination.ArtistDestination;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.TargetType;
import com.amazon.music.destination.parser.Action;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.router.DestinationHandler;

public class ArtistDestinationHandler implements DestinationHandler<ArtistDestination> {

    private static final String TAG = ArtistDestinationHandler.class.getSimpleName();

    @Override
    public void navigateTo(Context context, ArtistDestination destination) {
        final String collectionAsin = destination.getCollectionAsin();
        // This runnable is passed only to the DMSF path. The library and catalog paths never start
        // spotlight or experience playback.
        Runnable afterNavWithContext = () -> {afterArtistDetailPageNavigation(context, destination, collectionAsin);};
        // The check is called with an empty string as its second argument. On the DMSF path that
        // follows, an artist id of 0 is passed as null.
        if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(context, "")) {
            Intent intent = getIntentForLibraryArtistDetails(context, destination.getId(), collectionAsin);
            context.startActivity(intent);
        } else if (!DMSFNavigationProvider.openArtistDetailPage(collectionAsin, destination.getId() == 0? null : destination.getId(), afterNavWithContext)) {
            // artist detail page was not opened through DMSF
            Action action = destination.getAction();
            // whether the deeplink requests playback
            boolean catalogIntentStarted = (Action.PLAY.equals(action)
                || Action.PLAY_SHUFFLE.equals(action)
                || Action.PLAYFULL.equals(action));
            Intent intent = getIntentForCatalogArtistDetails(context, destination, collectionAsin);
            Target target = destination.getTarget();
            // Target extras are added only for play actions, and only for four target types. For
            // example, PLAY with an ALBUM target adds the target id and type, while PLAY with no
            // target, or a target with another or null type, opens the plain detail page.
            if (catalogIntentStarted && target != null) {
                TargetType targetType = target.getTargetType();
                if (targetType != null) {
                    switch (targetType) {
                        case TRACK:
                        case ALBUM:
                        case STATION:
                        case PLAYLIST:
                            intent.putExtra("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_ID", target.getTargetId());
                            intent.putExtra("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_TYPE", targetType);
                            break;
                    }
                }
            }
            context.startActivity(intent);
        }
    }

    private void afterArtistDetailPageNavigation(Context context, ArtistDestination destination, String collectionAsin) {
        Action action = destination.getAction();
        String experienceId = destination.getExperienceId();

        // Spotlight takes precedence. An experience id is used only when the action is not
        // PLAY_SPOTLIGHT, and with neither, nothing starts.
        if (action == Action.PLAY_SPOTLIGHT) {
            handleSpotlightPlayback(context, collectionAsin);
        } else if (experienceId != null) {
            // If we are dealing with a musical experience, start that playback after the new details object is created
            handleMusicExperiencePlayback(context, collectionAsin, experienceId);
        }
    }

    private Intent getIntentForCatalogArtistDetails(Context context, ArtistDestination destination, String collectionAsin) {
        Intent intent = PrimeActivityFactory.getBrushDetailIntent(context);
        // setFlags replaces whatever flags the brush detail intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The builder writes the artist navigation into the existing intent: an empty title, plus
        // the ASIN, action, ref marker and associate tag from the destination.
        new BrushFragmentNavigation.Builder("artist")
                .withTitle("")
                .withAsin(collectionAsin)
                .withAction(destination.getAction())
                .withRefMarker(destination.getRef())
                .withAssociateTag(destination.getTag())
                .updateIntent(intent);
        return intent;
    }

    private Intent getIntentForLibraryArtistDetails(Context context, long librarycollectionId, String collectionAsin) {
        return LibraryActivityFactory.getLibraryArtistDetailsIntent(context, librarycollectionId, collectionAsin);
    }

    private void handleMusicExperiencePlayback(Context context, String artistAsin, String experienceId) {
        Log.info(TAG, "Initiating Music Experience playback from Deeplink for artist asin %s experience id %s", artistAsin, experienceId);
        final Intent intent = new Intent(context, NowPlayingFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.amazon.mp3.fragment.extra", NowPlayingFragment.class.getSimpleName());
        intent.putExtra("artistAsin", artistAsin);
        intent.putExtra("experienceId", experienceId);
        intent.putExtra(PlaybackFragment.class.getSimpleName(), true); //Trigger playback on NowPlaying transition
        context.startActivity(intent);
    }

    /**
     * This does the same as the experience handler, but without the experienceId extra.
     */
    private void handleSpotlightPlayback(Context context, String artistAsin) {
        Log.info(TAG, "Initiating Spotlight playback from Deeplink for artist asin %s", artistAsin);
        final Intent intent = new Intent(context, NowPlayingFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.amazon.mp3.fragment.extra", NowPlayingFragment.class.getSimpleName());
        intent.putExtra("artistAsin", artistAsin);
        intent.putExtra(PlaybackFragment.class.getSimpleName(), true); //Trigger playback on NowPlaying transition
        context.startActivity(intent);
    }
}
