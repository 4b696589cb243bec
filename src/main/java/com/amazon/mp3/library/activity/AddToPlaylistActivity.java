/*
 * Hosts one of three library fragments for adding content to a playlist or editing one, chosen
 * from the content and playlist URIs in the launching intent. onCreate sets the layout and then
 * calls init. init reads the extras, picks the fragment, copies the launch intent with derived
 * extras added, and passes those extras to the fragment as arguments before placing it in the
 * container. Alexa handling is delegated to inherited helpers on resume and on back.
 */
package com.amazon.mp3.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.library.fragment.AddDetailTracksToPlaylistFragment;
import com.amazon.mp3.library.fragment.AddPlaylistDetailToPlaylistFragment;
import com.amazon.mp3.library.fragment.EditPlaylistFragment;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * Provides an activity for adding Tracks to a Playlist
 */
public class AddToPlaylistActivity extends BaseActivity {
    /**
     * Taken from UniqueCodeUtil when the class loads, so callers can match this activity's results
     * in onActivityResult.
     */
    public static final int REQUEST_CODE        = UniqueCodeUtil.nextUniqueCode();

    /**
     * Writes the fragment arguments into the given intent and returns that same instance. The
     * mutated flag is true only when the content URI has the query parameter mutated set to
     * exactly "true"; any other value, or no such parameter, gives false. The header is always
     * switched off here.
     */
    private Intent appendAddToPlaylistExtras( final Intent intent, final Uri uri, final Uri playlistUri, final String sourceId ) {
        boolean mutated = "true".equals( uri.getQueryParameter( "mutated" ) );
        intent.putExtra( "com.amazon.mp3.library.EXTRA_CONTENT_URI", uri );
        intent.putExtra( "com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId );
        intent.putExtra( "com.amazon.mp3.library.EXTRA_SHOW_HEADER", false );
        intent.putExtra( "com.amazon.mp3.library.EXTRA_PLAYLIST_URI", playlistUri );
        intent.putExtra( "com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED", mutated );
        return intent;
    }

    /**
     * Must run after setContentView, because the transaction targets the FragmentContainer view
     * from that layout. Throws when the intent has no extras. The content URI must also be
     * present, since it is read without a null check.
     */
    private void init() {
        final Bundle extras             = getIntent().getExtras();
        if ( extras == null ) {
            throw new RuntimeException( "cannot start Playlist edit with empty intent." );
        }

        final Uri contentUri            = ( Uri ) extras.get( "com.amazon.mp3.library.EXTRA_CONTENT_URI" );
        final Uri playlistUri           = ( Uri ) extras.get( "com.amazon.mp3.library.EXTRA_PLAYLIST_URI" );
        final String sourceId           = MediaProvider.getSource( contentUri );

        final FragmentManager mgr       = getSupportFragmentManager();
        LibraryBaseFragment fragment;

        // The order of the checks matters. Edit mode applies only when no playlist URI was passed
        // and the content URI has edit=true. Otherwise a playlist content URI gets the
        // playlist-detail fragment, and any other URI falls back to the tracks fragment.
        if ( playlistUri == null && "true".equals( contentUri.getQueryParameter( "edit" ) ) ) {
            fragment = new EditPlaylistFragment();
        } else if ( MediaProvider.Playlists.isPlaylist( contentUri ) ) {
            fragment = new AddPlaylistDetailToPlaylistFragment();
        } else {
            fragment               = new AddDetailTracksToPlaylistFragment();
        }

        // Copies the launch intent so the fragment gets the original extras plus the source id and
        // mutated flag, without changing the activity's own intent.
        final Intent intent         = new Intent( getIntent() );
        appendAddToPlaylistExtras( intent, contentUri, playlistUri, sourceId );
        fragment.setArguments( intent.getExtras() );

        final FragmentTransaction transaction = mgr.beginTransaction();
        // Using replace rather than add keeps a single fragment in the container.
        transaction.replace( R.id.FragmentContainer, fragment );
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ( handleBackButtonForAlexa() ) {
            return;
        }
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_add_to_playlist );
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeAlexa();
    }
}
