/*
 * Opens a deluxe item, either a booklet or a video, for the URI, title and content type passed in
 * the launching intent's extras, and then closes itself. If a booklet was already saved to the
 * temporary booklet folder, it opens that file right away. Otherwise it queues a DeluxeContentJob
 * through the JobSessionActivity job API, remembering its id in mJobId, and shows a cancelable
 * progress dialog for booklets. onJobFinished picks up that job's result and either hands the file
 * to a PDF viewer, starts video playback, shows an error dialog or closes. When no app can handle
 * the content, NoAppFoundDialogFragment explains this and closes the activity once it is
 * dismissed.
 */
package com.amazon.mp3.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.job.DeluxeContentJob;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MediaPlaybackUtil;
import com.amazon.mp4.R;

import java.io.File;

/**
 * Shows a loading dialog and runs a DeluxeContentJob to fetch deluxe content,
 * then opens downloaded booklets in a PDF viewer or starts playback of deluxe videos.
 */
public class DeluxeContentLauncherActivity extends JobSessionActivity {
    private static final String TAG = DeluxeContentLauncherActivity.class.getSimpleName();

    /**
     * Parsed from the URI extra and given to every DeluxeContentJob created here.
     */
    private Uri mUri;
    /**
     * Null whenever no progress dialog is showing; showLoadingDialog and hideLoadingDialog rely on
     * this to create at most one dialog and to dismiss it only once.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Id of the pending job, or -1 when none is pending, either because none was queued (cached
     * booklet) or because its result has already been handled.
     */
    private long mJobId = -1;
    /**
     * Passed with mLuid to the metrics calls made when a booklet or video launch begins.
     */
    private String mAsin;
    private String mLuid;

    @Override
    public void finish() {
        // Every close reports RESULT_OK with a copy of the launching intent's extras, whether
        // content opened, failed or was cancelled, so the caller gets back the extras that
        // identify the item.
        Intent result = new Intent();
        result.putExtras(getIntent());
        setResult(RESULT_OK, result);

        super.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without any connection no job is queued: the network error dialog activity is started
        // and this one closes at once.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(this));
            finish();
        } else {
            setContentView(R.layout.blank_loading_activity);

            final Bundle extras = getIntent().getExtras();

            if (!extras.containsKey(DeluxeContentUtil.EXTRA_URI_KEY)) {
                Log.warning(TAG, "URI wasn't passed in, cannot proceed with launching deluxe content.");
                finish();
                return;
            }
            // Any launch needs the URI, so the activity closes above, before reading anything
            // else, if it is missing.
            mUri = Uri.parse(extras.getString(DeluxeContentUtil.EXTRA_URI_KEY));
            mAsin = extras.getString(DeluxeContentUtil.EXTRA_ASIN);
            mLuid = extras.getString(DeluxeContentUtil.EXTRA_LUID);

            final DeluxeContentUtil.ContentType launchType = (DeluxeContentUtil.ContentType) getIntent().getSerializableExtra(
                DeluxeContentUtil.EXTRA_REQUEST_KEY);
            switch (launchType) {
                case VIDEO:
                    mJobId = addJob(new DeluxeContentJob(DeluxeContentUtil.ContentType.VIDEO, mUri));
                    break;
                case DOCUMENT:
                    // The local name is the title with invalid path characters replaced, then a
                    // dot and the extension. For example, title "Booklet" and extension "pdf" give
                    // TEMP_BOOKLET_DIR + "Booklet.pdf". The job writes to this same path, so a
                    // later launch of the same item finds the file.
                    final String fileName =
                        FileUtil.replaceInvalidPathChars(extras.getString(DeluxeContentUtil.EXTRA_TITLE_KEY)) + "." +
                        extras.getString(DeluxeContentUtil.EXTRA_EXTENSION_KEY);
                    final String filePath = DeluxeContentUtil.TEMP_BOOKLET_DIR + fileName;
                    // A booklet already on disk opens without a job or progress dialog, and mJobId
                    // stays -1.
                    if (new File(filePath).exists()) {
                        launchBookletIntent(filePath);
                    } else {
                        showLoadingDialog(extras.getString(DeluxeContentUtil.EXTRA_TITLE_KEY));
                        mJobId = addJob(new DeluxeContentJob(DeluxeContentUtil.ContentType.DOCUMENT, mUri, filePath));
                    }
                    break;
                default:
                    Log.warning(TAG, "Unknown launcher request type.");
                    finish();
                    break;
            }

        }
    }

    @Override
    protected void onJobFinished(final long id, final Job job, final int resultCode, final Bundle resultBundle) {
        // Only this activity's own job is handled here; results for other ids go to the
        // superclass. mJobId is reset first so the job is treated as no longer pending.
        if (id == mJobId) {
            mJobId = -1;
            switch (resultCode) {
                // Code 2 closes quietly, and code 3 shows the error dialog, whose buttons both
                // close the activity. Code 1 goes on to launch, and any other code closes.
                case 2:
                    finish();
                    break;
                case 3:
                    final Dialog errorDialog = buildUnexpectedErrorDialog();
                    errorDialog.show();
                    break;
                case 1:
                    // The launch is posted to the current thread's looper, so it runs as a later
                    // message instead of inside this job callback. The result bundle states the
                    // content type again, and the launch branches on that.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final DeluxeContentUtil.ContentType requestType =
                                (DeluxeContentUtil.ContentType) resultBundle.getSerializable(DeluxeContentUtil.EXTRA_REQUEST_KEY);
                            switch (requestType) {
                                case VIDEO:
                                    // The video is played from the URI in the result bundle, not
                                    // mUri. On success the activity closes. If no player exists,
                                    // the fragment is shown with an empty name, and its dismissal
                                    // closes the activity.
                                    final Intent playVideoIntent = MediaPlaybackUtil.getPlayVideoIntent(resultBundle
                                        .getString(DeluxeContentUtil.EXTRA_URI_KEY));
                                    MetricsLogger.deluxeVideoStreamingInitiated(mAsin, mLuid);
                                    try {
                                        startActivity(playVideoIntent);
                                        finish();
                                    } catch (final ActivityNotFoundException ane) {
                                        Log.info(TAG, "Tried to play deluxe video, but no application supports it.");
                                        NoAppFoundDialogFragment.newInstance(DeluxeContentUtil.ContentType.VIDEO, "")
                                            .show(getSupportFragmentManager(), null);
                                    }
                                    break;
                                case DOCUMENT:
                                    launchBookletIntent(resultBundle.getString(DeluxeContentUtil.EXTRA_PATH_KEY));
                                    // The progress dialog is dismissed after the launch attempt in
                                    // both outcomes, whether the activity is finishing or the
                                    // no-app dialog is on screen.
                                    hideLoadingDialog();
                                    break;
                                default:
                                    finish();
                                    break;
                            }
                        }
                    });
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            super.onJobFinished(id, job, resultCode, resultBundle);
        }
    }

    private void hideLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void launchBookletIntent(final String path) {
        final Intent bookletIntent = new Intent(Intent.ACTION_VIEW);
        // The file is exposed through a FileProvider content URI, and the read-permission flag
        // lets the receiving viewer open it. The metrics call is made before the viewer is
        // started, so it is logged even when no viewer exists.
        final Uri uri = FileProvider.getUriForFile(this, "com.amazon.mp3.logs.fileprovider", new File(path));
        bookletIntent.setDataAndType(uri, "application/pdf");
        bookletIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MetricsLogger.deluxeBookletReadingInitiated(mAsin, mLuid);
        try {
            startActivity(bookletIntent);
            finish();
        } catch (final ActivityNotFoundException ane) {
            Log.info(TAG, "Tried to open a booklet, but no application supports it.");
            final String title = getIntent().getStringExtra(DeluxeContentUtil.EXTRA_TITLE_KEY);
            // On failure the activity stays open under this dialog, and
            // NoAppFoundDialogFragment.onDismiss closes it.
            NoAppFoundDialogFragment.newInstance(DeluxeContentUtil.ContentType.DOCUMENT, title)
                .show(getSupportFragmentManager(), null);
        }
    }

    private void createLoadingDialog(final String title) {
        mLoadingDialog = new ProgressDialog(this);
        final String defaultMessage = getString(R.string.dmusic_deluxe_loading_dialog_default);
        // With a title, the formatted message shows it. With a null title, the default message is
        // used.
        final String message = null != title ?
            getString(R.string.dmusic_deluxe_loading_dialog, title) : defaultMessage;
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // Backing out of the progress dialog cancels the pending job. Any result that job
                // later reports still arrives through onJobFinished.
                cancelJob(mJobId);
            }
        });
    }

    private void showLoadingDialog(final String title) {
        if (null == mLoadingDialog) {
            // The layout's blank spinner is hidden so it does not show behind the progress dialog.
            final View blankProgress = this.findViewById(R.id.BlankLoadingSpinner);
            blankProgress.setVisibility(View.GONE);
            createLoadingDialog(title);
            mLoadingDialog.show();
            // The message view is looked up only after show(), once the dialog's content has been
            // built. It is limited to one line and ellipsized at the end, so long titles are cut
            // off.
            final TextView message = (TextView) mLoadingDialog.findViewById(android.R.id.message);
            message.setSingleLine();
            message.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private Dialog buildUnexpectedErrorDialog() {
        final BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
        builder.setTitle(R.string.dmusic_deluxe_desc_unknown_title);
        builder.setMessage(R.string.dmusic_deluxe_desc_unknown);
        builder.setPositiveButton(R.string.dmusic_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.dmusic_button_contact_us, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                // "Contact us" opens customer support email, then closes like "OK".
                EmailUtil.contactCustomerSupport(DeluxeContentLauncherActivity.this);
                finish();
            }
        });
        return builder.create();
    }

    /**
     * The dialog shown when no installed app can open a booklet or play a video. Dismissing it
     * closes the host activity.
     */
    public static class NoAppFoundDialogFragment extends DialogFragment {
        private static final String ARG_CONTENT_NAME = "ARG_CONTENT_NAME";
        private static final String ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE";

        public static NoAppFoundDialogFragment newInstance(final DeluxeContentUtil.ContentType type,
            final String contentName) {
            // Name and type are stored as fragment arguments, so they are still available if the
            // fragment is recreated.
            final Bundle args = new Bundle();
            args.putString(ARG_CONTENT_NAME, contentName);
            args.putSerializable(ARG_CONTENT_TYPE, type);

            final NoAppFoundDialogFragment fragment = new NoAppFoundDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final Bundle bundle = getArguments();
            final String contentName = bundle.getString(ARG_CONTENT_NAME);
            final DeluxeContentUtil.ContentType contentType =
                (DeluxeContentUtil.ContentType) bundle.getSerializable((ARG_CONTENT_TYPE));

            final BauhausDialogBuilder builder = new BauhausDialogBuilder(getActivity());
            String message = "";
            String title = "";

            // Only DOCUMENT messages include the content name. For any type other than DOCUMENT or
            // VIDEO, the title and message stay empty strings.
            if (contentType == DeluxeContentUtil.ContentType.DOCUMENT) {
                message = getString(R.string.dmusic_deluxe_no_document_app, contentName);
                title = getString(R.string.dmusic_deluxe_no_document_app_title);
            } else if (contentType == DeluxeContentUtil.ContentType.VIDEO) {
                title = getString(R.string.dmusic_deluxe_no_video_app_title);
                message = getString(R.string.dmusic_deluxe_no_video_app);
            }

            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dmusic_button_ok, null);
            return builder.create();
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            // The fragment may already be detached, and then no activity is closed. Otherwise any
            // dismissal, by OK or back, ends the launcher.
            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }
}
