/*
 * Shows the placeholder screen for an empty smart playlist from the "cirrus" source.
 * getStartIntent checks the source, turns the playlist URI into an id and puts both in the intent.
 * onCreate calls init, which reads them back, fills in the playlist name, a song count of zero and
 * a description that contains the cloud player URL. It then sets up either the purchases section
 * (id 0) or the uploads section (id 1) and hides the other one. A "learn more" button on the
 * uploads section opens a managed dialog built in onCreateDialog.
 */
package com.amazon.mp3.library.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * The activity to show for an empty smart playlist.
 */
public class EmptySmartPlaylistActivity extends LibraryBaseActivity {
    private static final String TAG = EmptySmartPlaylistActivity.class.getSimpleName();

    private long mPlaylistId;
    private String mSourceId;

    /**
     * Unique id under which showDialog and removeDialog manage the learn-more dialog.
     */
    private static final int LEARN_MORE_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();

    /**
     * Inserts the cloud player URL into the format string, then parses the result as HTML. The
     * same text is used on the screen and in the learn-more dialog.
     */
    private CharSequence getEmptySmartPurchaseDescription() {
        String cloudPlayerUrl = SettingsUtil.getCloudPlayerUrl(getApplicationContext());
        return Html.fromHtml(String.format(
                getResources().getString(R.string.dmusic_library_empty_smart_uploaded_dialog_desc),
                cloudPlayerUrl));
    }

    /**
     * Creates and returns a new EmptySmartPlaylistActivity intent.
     * NOTE: This Activity currently only supports Smart Playlists for
     *       Cirrus.
     *
     * @param context The context to use to create the intent.
     * @param mediaSourceId Only support "cirrus" right now
     * @param playlistUri Playlist URI to get playlist infromation
     * @return A new EmptySmartPlaylistActivity intent
     * @throws IllegalArgumentException if the mediaSourceId is not cirrus
     */
    public static Intent getStartIntent(Context context, String mediaSourceId, Uri playlistUri) {
        // The constant is on the left, so a null source id also throws IllegalArgumentException
        // instead of a NullPointerException.
        if (!"cirrus".equals(mediaSourceId)) {
            throw new IllegalArgumentException("EmptySmartPlaylistActivity currently only " +
                    "supports Cirrus smart playlists!");
        }

        final Intent intent = new Intent(context, EmptySmartPlaylistActivity.class);
        intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", mediaSourceId);

        final long playlistId = PlaylistUtil.getPlaylistId(playlistUri);
        intent.putExtra("com.amazon.mp3.library.activity.EXTRA_SMART_PLAYLIST_ID", playlistId);
        return intent;
    }

    private void init() {
        setContentView(R.layout.library_smart_playlist_empty);

        mSourceId = getIntent().getStringExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID");
        // Defaults to -1 when the extra is absent; init then throws on that id.
        mPlaylistId = getIntent().getLongExtra("com.amazon.mp3.library.activity.EXTRA_SMART_PLAYLIST_ID", -1);

        final TextView playlistView = (TextView) findViewById(R.id.PlaylistName);
        final TextView trackCountView = (TextView) findViewById(R.id.TrackCount);
        final TextView emptyDesc = (TextView) findViewById(R.id.EmptyLatestPurchasesDesc);

        // The playlist is empty, so 0 both selects the plural form and fills its format argument.
        final int count = 0;

        // getContentUri is built from mSourceId and mPlaylistId, so both must be read before this
        // call.
        final String playlistName = PlaylistUtil.getPlaylistName(this, getContentUri());
        playlistView.setText(playlistName);

        trackCountView.setText(String.format(
                getResources().getQuantityText(R.plurals.dmusic_library_songs_count, count)
                        .toString(), count));
        emptyDesc.setText(getEmptySmartPurchaseDescription());

        // Each branch hides the section it does not use. Id 3 leaves both sections visible and
        // only logs.
        if (mPlaylistId == 0L) {
            setupLatestPurchases();
        } else if (mPlaylistId == 1L) {
            setupLatestUploads();
        } else if (mPlaylistId == 3L) {
            // Recently played tracks have no empty view; only logged.
            Log.error(TAG, "Recently Playlist Tracks Smart Playlist not implemented in Empty class!");
        } else {
            // Thrown during onCreate, so an unknown id stops the activity from starting.
            throw new IllegalArgumentException("Uknonwn smart playlist ID specified");
        }
    }

    private void setupLatestPurchases() {
        final View emptyLatestUploads = findViewById(R.id.EmptyLatestUploads);
        emptyLatestUploads.setVisibility(View.GONE);

        final View shopButton = findViewById(R.id.ShopStoreButton);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = HTMLStoreActivityFactory.getStartIntent(
                                                                EmptySmartPlaylistActivity.this);
                startActivity(intent);
            }
        });
    }

    private void setupLatestUploads() {
        final View emptyLatestPurchases = findViewById(R.id.EmptyLatestPurchases);
        emptyLatestPurchases.setVisibility(View.GONE);

        final View learnMoreButton = findViewById(R.id.EmptyLatestUploadsLearnMore);
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the dialog first makes showDialog call onCreateDialog again, rather
                // than reusing the cached dialog, so the description is rebuilt each time.
                removeDialog(LEARN_MORE_DIALOG_ID);
                showDialog(LEARN_MORE_DIALOG_ID);
            }
        });
    }

    protected Uri getContentUri() {
        return MediaProvider.SmartPlaylists.getContentUri(mSourceId, mPlaylistId);
    }

    @Override
    protected String getSourceId() {
        return mSourceId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is handled by the superclass first; the result of the Alexa back handling is not
        // acted on here.
        if (handleBackButtonForAlexa()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id is passed to the superclass.
        if (id == LEARN_MORE_DIALOG_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dmusic_library_empty_smart_uploaded_dialog_title);
            builder.setMessage(getEmptySmartPurchaseDescription());
            builder.setPositiveButton(getString(R.string.dmusic_button_ok), null);
            return builder.create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alexa is initialised again on every resume, not only on the first start.
        initializeAlexa();
    }
}
