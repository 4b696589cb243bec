/*
 * Shows a dialog once the streaming-not-authorized error handler reports a trigger, and can revoke
 * a streaming device registered to the account. startIfTriggered launches it; onCreate hides the
 * handler's notification and shows a dialog whose only button finishes the activity. Retry on the
 * error dialog runs AutoKickAsyncTask, which shows a progress dialog, lists the streaming devices
 * off the UI thread and revokes the first one. On success the task finishes the activity; on
 * failure it shows an error dialog that offers Retry again.
 */
package com.amazon.mp3.playback.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mp3.activity.util.SingleInstanceMonitor;
import com.amazon.mp3.library.activity.LibraryBaseActivity;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.cirrus.LibraryRequest;
import com.amazon.mp3.playback.service.streaming.StreamingNotAuthorizedErrorHandler;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringId;
import com.amazon.mp4.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingNotAuthorizedActivity extends LibraryBaseActivity {

    private static final String TAG = StreamingNotAuthorizedActivity.class.getSimpleName();

    private SingleInstanceMonitor mInstanceMonitor;

    private DialogInterface.OnClickListener mDialogYesClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new AutoKickAsyncTask().execute();
        }

    };

    private DialogInterface.OnClickListener mDialogNoClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }

    };

    /**
     * SINGLE_TOP together with REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a second one.
     */
    public static Intent getStartIntent(final Context context) {
        final Intent intent = new Intent(context, StreamingNotAuthorizedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Nothing happens when isTriggered returns false; otherwise the handler is reset before the
     * activity is launched.
     */
    public static void startIfTriggered(Activity activity) {
        if (StreamingNotAuthorizedErrorHandler.isTriggered()) {
            StreamingNotAuthorizedErrorHandler.reset(activity);
            activity.startActivity(getStartIntent(activity));
        }
    }

    /**
     * The dialog is non-cancelable, so it closes only through its OK button, and that button
     * finishes the activity.
     */
    private Dialog createAndShowKickDialog() {
        final BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
        builder.setTitle(R.string.dmusic_streaming_concurrency_error_auto_kick_title);
        builder.setMessage(
                StringId.getOrConvertStringId(R.string.dmusic_streaming_concurrency_error_auto_kick_message));
        builder.setPositiveButton(R.string.dmusic_button_ok, mDialogNoClickListener);

        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Only NetworkError and UnexpectedCirrusError have texts, and Success throws; onPostExecute
     * never passes Success because it finishes on success instead. Retry starts a fresh
     * AutoKickAsyncTask, and OK finishes the activity.
     */
    private Dialog createAndShowErrorDialog(RevocationResult revocationResult) {
        final BauhausDialogBuilder builder = new BauhausDialogBuilder(this);

        if (revocationResult == RevocationResult.NetworkError) {
            builder.setTitle(R.string.dmusic_streaming_concurrency_kick_error_title);
            builder.setMessage(R.string.dmusic_streaming_concurrency_kick_network_error_message);
        } else if (revocationResult == RevocationResult.UnexpectedCirrusError) {
            builder.setTitle(R.string.dmusic_streaming_concurrency_kick_error_title);
            builder.setMessage(R.string.dmusic_streaming_concurrency_kick_unexpected_cirrus_error_message);
        } else {
            throw new IllegalArgumentException("unknown RevocationResult");
        }
        builder.setPositiveButton(R.string.dmusic_button_retry, mDialogYesClickListener);
        builder.setNegativeButton(R.string.dmusic_button_ok, mDialogNoClickListener);

        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Indeterminate and non-cancelable, with an empty title; the task dismisses it in
     * onPostExecute.
     */
    private ProgressDialog createAndShowProgressDialog() {
        final ProgressDialog progressDialog = ProgressDialog.show(this,
                "",
                getString(R.string.dmusic_streaming_concurrency_kick_progress_message),
                true,
                false);

        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The monitor receives this activity's onCreate, onStart and onDestroy callbacks.
        mInstanceMonitor = new SingleInstanceMonitor(this);
        mInstanceMonitor.onCreate(savedInstanceState);

        StreamingNotAuthorizedErrorHandler.hideNotification(this);
        createAndShowKickDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstanceMonitor.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mInstanceMonitor.onStart();
    }

    /**
     * Outcome of one revoke attempt; it decides between finishing and which error text to show.
     */
    enum RevocationResult {
        Success, NetworkError, UnexpectedCirrusError
    }

    /**
     * Each Retry click creates a new instance because an AsyncTask can execute only once. mResult
     * is written on the background thread and read in onPostExecute on the UI thread.
     */
    private class AutoKickAsyncTask extends AsyncTask<Void, Void, Void> {

        private RevocationResult mResult;
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = createAndShowProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // When there is no device, or the device lacks a type or id (optString gives an
                // empty string for a missing key), the revoke is skipped but the result still
                // counts as Success.
                final JSONObject firstStreamingDevice = getFirstStreamingDevice();

                if (firstStreamingDevice != null) {
                    final String deviceType = firstStreamingDevice.optString("deviceType");
                    final String deviceId = firstStreamingDevice.optString("deviceId");

                    if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(deviceId)) {
                        revokeStreamingDevice(deviceType, deviceId);
                    }
                }

                mResult = RevocationResult.Success;
            } catch (JSONException e) {
                Log.error(TAG, "Kick failed due to JSON parse exception");
                mResult = RevocationResult.UnexpectedCirrusError;
            } catch (CirrusExceptions.CirrusException e) {
                Log.error(TAG, "Kick failed due to JSON CirrusException %s", e.getClass());
                mResult = RevocationResult.UnexpectedCirrusError;
            } catch (AbstractHttpClient.HttpClientException e) {
                Log.error(TAG, "Kick failed due to JSON HttpClientException %s", e.getClass());
                mResult = RevocationResult.NetworkError;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed before any error dialog appears. When the check in
            // the else-if returns true, no dialog is shown and the activity stays open.
            mProgressDialog.dismiss();
            if (mResult == RevocationResult.Success) {
                finish();
            } else if (!BlueMoonExceptionsUtil.isBlueMoonException()){
                createAndShowErrorDialog(mResult);
            }
        }

        /**
         * Walks listStreamingDevicesResponse, then listStreamingDevicesResult, then devices; a
         * missing key makes getJSONObject or getJSONArray throw JSONException, which the task
         * reports as UnexpectedCirrusError. Returns the first device, or null for an empty list.
         */
        private JSONObject getFirstStreamingDevice() throws JSONException, CirrusExceptions.CirrusException,
                AbstractHttpClient.HttpClientException {
            final JSONObject response = LibraryRequest.ListStreamingDevices.execute();
            final JSONArray devices = response.getJSONObject("listStreamingDevicesResponse")
                    .getJSONObject("listStreamingDevicesResult")
                    .getJSONArray("devices");

            if (devices != null && devices.length() > 0) {
                return devices.getJSONObject(0);
            }
            return null;
        }

        /**
         * Sends a body holding only deviceType and deviceId; any failure propagates to the catch
         * blocks in doInBackground.
         */
        private void revokeStreamingDevice(String deviceType, String deviceId) throws JSONException,
                CirrusExceptions.CirrusException, AbstractHttpClient.HttpClientException {
            final JSONObject deviceObject = new JSONObject()
                .put("deviceType", deviceType)
                .put("deviceId", deviceId);
            LibraryRequest.RevokeStreamingDevice.execute(deviceObject);
        }
    }
}
