package com.amazon.mp3.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp3.library.dialog.RetryPlaylistJobDialog;
import com.amazon.mp3.library.job.UpdatePlaylistJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * The save playlist activity is a faux translucent activity
 * that updates a playlist and then returns.
 */
public class SavePlaylistActivity extends LibraryBaseActivity {
    /** Request code to use for this playlist */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /** Job id for the network job */
    private long mSaveJobId = -1;

    /** The playlist URI */
    private Uri mPlaylistUri;

    /** The retry job dialog */
    private Dialog mRetryDialog;

    /** Retry job listener */
    private RetryPlaylistJobDialog.Listener mRetryJobListener = new RetryPlaylistJobDialog.Listener() {
        @Override
        public void onCancel() {
            // Canceling the retry closes the activity, and its result stays canceled.
            finish();
        }

        @Override
        public void onRetryJob(final Job job) {
            addJobAndShowDelayedProgress(job);
        }
    };

    @Override
    protected String getSourceId() {
        return MediaProvider.getSource(mPlaylistUri);
    }

    /**
     * Returns the intent that starts this activity to save a specific playlist
     *
     * @param context The context to use to create the intent
     * @param playlistUri The playlist to save
     */
    public static Intent getStartIntent(final Context context, final Uri playlistUri) {
        Intent intent = new Intent(context, SavePlaylistActivity.class);
        intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", playlistUri);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The invisible theme must be set before super.onCreate so that it takes effect and the
        // activity shows no window of its own.
        setTheme(R.style.Theme_AmazonMP3_Invisible);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.library_save_playlist);
        // Canceled is the default result; it is changed to OK only when the save job succeeds.
        setResult(RESULT_CANCELED);
        mPlaylistUri = getIntent().getParcelableExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");
    }

    /**
     * Inherited method from LibraryBaseActivity
     *
     * @param jobId The id of the job that is kicked off
     * @param job The job that finished
     * @param resultCode The job result code
     * @param resultData The job result data
     */
    @Override
    protected void onJobFinished(final long jobId, final Job job,
            final int resultCode, final Bundle resultData) {
        // Only the save job is handled here; every other job goes to the base class only.
        if (jobId != mSaveJobId) {
            // jobs other than the save job are also passed to the base class
            super.onJobFinished(jobId, job, resultCode, resultData);
            return;
        }

        hideProgressDialog();
        // Reset to -1 so that a later session connect starts a new update job unless a retry has
        // already set a new id.
        mSaveJobId = -1;

        // A job result of 1 counts as success; any other code is handled as failure.
        if (resultCode == 1) {
            setResult(RESULT_OK);
            // The mutated flag is cleared only after a successful save, so after a failure the
            // playlist stays marked as changed.
            PlaylistUtil.clearMutatedFlag(getApplicationContext());
            finish();
        } else {
            // dismiss any retry dialog that is still showing
            if (mRetryDialog != null) {
                // Dismiss the old dialog first so that two retry dialogs never stack up when the
                // retried job fails again.
                mRetryDialog.dismiss();
            }

            // When BlueMoonExceptionsUtil reports a blue moon exception, no retry is offered and
            // the activity just closes with the canceled result.
            if (!BlueMoonExceptionsUtil.isBlueMoonException()) {
                mRetryDialog = new RetryPlaylistJobDialog(this, mRetryJobListener, job).create();
                mRetryDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Inherited method from LibraryBaseActivity to create the session if need be
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        createSessionIfNecessary();

        DialogUtil.hackAroundOtterDialogActivityBug(this);
    }

    /**
     * Inherited method from LibraryBaseActivity; starts the update job
     * once a session is connected
     *
     * @param sessionId The session connected to
     */
    @Override
    protected void onSessionConnected(final long sessionId) {
        // This guard keeps a reconnect from starting a second update job while one is already
        // running.
        if (mSaveJobId == -1) {
            addJobAndShowDelayedProgress(new UpdatePlaylistJob(mPlaylistUri));
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onSearchRequested() {
        // disable search
        return false;
    }

    // add the given job and display a delayed progress
    private void addJobAndShowDelayedProgress(final Job job) {
        // Progress is shown only if the job takes longer than 500 ms, so quick saves do not flash
        // a dialog.
        showProgressDialog(R.string.dmusic_playlist_progress_updating, 500);

        // The returned id is kept so onJobFinished can tell this job apart from other jobs.
        mSaveJobId = addJob(job);
    }
}
