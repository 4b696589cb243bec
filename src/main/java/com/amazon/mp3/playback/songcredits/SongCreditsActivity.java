/*
 * Screen that shows a track's songwriters as one block of text. On a fresh start it creates a
 * SongCreditsPresenter and asks it to load the writers for the ASIN in the launch extras. The
 * presenter calls back getTrackLookupRequest to build the lookup and setSongWriterText to show the
 * result. On recreation the saved text is restored, and no presenter or lookup is created.
 */
package com.amazon.mp3.playback.songcredits;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.browse.TrackLookup;

import java.util.Locale;

public class SongCreditsActivity extends Activity implements SongCreditsContract.View {

    private static final String TAG = SongCreditsActivity.class.getSimpleName();

    private static final String SONG_WRITER_TEXT = "com.amazon.mp3.SONG_WRITER_TEXT";

    private SongCreditsContract.Presenter presenter;

    private TextView songwritersTextView;

    @Override
    public TrackLookup.Request getTrackLookupRequest(String id) {
        // Runs on the presenter's background thread. It combines the id with territory, content
        // selection, device id and type, locale, feature flags and an identity token.
        final Locale locale = new BrowseLanguageProvider().getLocale(this);
        return new TrackLookup.Request(
                id,
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                new BrowseContentSelectionProvider().getBrowseContentSelectionWithOwnedContent(getApplicationContext()),
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get(this).getDeviceType(),
                locale,
                AmazonApplication.getCapabilities().isVideosEnabled(),
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(this)
        );
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_song_credits);

        songwritersTextView = (TextView) findViewById(R.id.songwriters);

        // Returning here leaves presenter null, which onDestroy checks for.
        if (icicle != null) {
            // restore the saved song writer text instead of loading it again
            setSongWriterText(icicle.getString(SONG_WRITER_TEXT));
            return;
        }

        presenter = new SongCreditsPresenter(this, BrowseFactory.createBrowseService(this));

        Bundle b = getIntent().getExtras();
        if (b != null) {
            final String id = b.getString("com.amazon.mp3.EXTRA_SONG_CREDITS_ASIN");
            // An empty or missing ASIN only logs an error and leaves the text empty; with no
            // extras at all, even the log is skipped.
            if (!TextUtils.isEmpty(id)) {
                presenter.presentSongWriterData(id);
            } else {
                Log.error(TAG, "No asin passed to SongCreditsActivity");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view and stops a pending load, so results never reach a destroyed activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (songwritersTextView != null) {
            // Whatever text is shown at this moment is what a recreated activity restores.
            outState.putString(SONG_WRITER_TEXT, songwritersTextView.getText().toString());
        }
    }

    @Override
    public void setSongWriterText(String text) {
        // The presenter calls this on the main thread.
        songwritersTextView.setText(text);
    }
}
