package com.amazon.mp3.service.error;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud Error Logger for reporting errors to cirrus.
 */
public final class CirrusErrorLogger {

    private static final String TAG = CirrusErrorLogger.class.getSimpleName();
    
    // Singleton instance of CirrusErrorLogger
    private static CirrusErrorLogger sInstance;
    private final Context mContext;
    private Handler mHandler;
    private HandlerThread mThread;

    private CirrusErrorLogger() {
        mContext = AmazonApplication.getContext();
    }
    
    /**
     * Contains an error to be reported to Cirrus.
     */
    private static class CirrusErrorRequest {
        /**
         * Struct for holding types of error and error description.
         */
        public CirrusError mError;
        public String mDescription;
        public int mTimeToLive;

        public CirrusErrorRequest(CirrusError error, String description) {
            mError = error;
            mDescription = description;
            // A request can be resent up to 10 more times, so it is submitted at most 11 times in
            // total.
            mTimeToLive = 10;
        }
    }
    
    /**
     * Builds the body of ReportEvent Request.
     */
    private JSONObject buildCirrusErrorReportRequest(CirrusErrorRequest request) {
        JSONObject requestBody = new JSONObject();
        StringBuilder builder = new StringBuilder();
        // clientVersion has the form "<device model>/<app version>".
        builder.append(Build.MODEL)
               .append('/')
               .append(ApplicationAttributes.getInstance(mContext).getVersion());
        // If put fails, the partly filled body is still returned and sent.
        try {
            requestBody.put("customerInfo", AccountCredentialUtil.get().buildCirrusCustomerInfo());
            requestBody.put("eventName", request.mError.getCirrusErrorKey());
            requestBody.put("eventDescription", request.mDescription);
            requestBody.put("eventSeverity", "ERROR"); // We will use ERROR severity for all.
            requestBody.put("eventCount", 1);
            requestBody.put("clientVersion", builder.toString());
        } catch (JSONException ex) {
            Log.error(TAG, "Cannot create cirrus error report request");
        }
        return requestBody;
    }

    /**
     * Handler interface for reporting errors to Cirrus
     */
    private class ErrorLoggerHandler extends Handler {
        // Kill delay: 100 secs
        private static final long KILL_DELAY = 100 * DateUtils.SECOND_IN_MILLIS;
        
        // Resend delay: 8 secs
        private static final long RESEND_DELAY = 8 * DateUtils.SECOND_IN_MILLIS;
        
        private static final int SUBMIT_ERROR = 1;
        private static final int KILL_THREAD = 2;
        private static final int RESEND = 3;
        private static final int MESSAGE_RECEIVED = 4;

        public ErrorLoggerHandler(Looper looper) {
            super(looper);
        }

        private void sendDelayedStopMessage() {
            sendMessageDelayed(obtainMessage(KILL_THREAD), KILL_DELAY);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any incoming message cancels the pending shutdown. The thread only dies after 100
            // seconds with no messages at all.
            removeMessages(KILL_THREAD);
            switch (msg.what) {
            case SUBMIT_ERROR:
                getAndSubmitQueuedRequest((CirrusErrorRequest) msg.obj);
                // Keep the thread alive for a while in case of a transient failure
                sendDelayedStopMessage();
                break;
            case KILL_THREAD:
                // This runs on the handler thread itself. After the looper quits, messages still
                // queued, including pending resends, are lost.
                killHandlerThread();
                break;
            case RESEND:
                // Re-submit an error report if there's any available.
                if ((msg.obj instanceof CirrusErrorRequest)) {
                    CirrusErrorRequest errorRequest = (CirrusErrorRequest) msg.obj;
                    // Once mTimeToLive reaches 0 the request is dropped. Only the delayed stop
                    // message is then queued, so the thread ends 100 seconds later unless new
                    // errors arrive.
                    if (errorRequest.mTimeToLive > 0) {
                        errorRequest.mTimeToLive --;
                        // The resend goes back through SUBMIT_ERROR 8 seconds later and reuses the
                        // same request object, so the decremented count carries forward.
                        sendMessageDelayed(obtainMessage(SUBMIT_ERROR, msg.obj), RESEND_DELAY);
                    }
                }
                sendDelayedStopMessage();
                break;
            case MESSAGE_RECEIVED:
                // Don't stop the thread immediately, more errors may be reported.
                sendDelayedStopMessage();
                break;
            }
        }
    }
    
    /**
     * Return an instance of the error logger
     */
    public static synchronized CirrusErrorLogger getInstance() {
        if (sInstance == null) {
            sInstance = new CirrusErrorLogger();
        }
        
        return sInstance;
    }

    private synchronized void getAndSubmitQueuedRequest(CirrusErrorRequest request) {
        // Holds the logger lock during the network call, so logInternal and killHandlerThread on
        // other threads block until it returns.
        if (!submitReportEventRequest(request)) {
            // Retry after sometime.
            Message msg = mHandler.obtainMessage(ErrorLoggerHandler.RESEND, request);
            // Retries are routed through RESEND instead of being sent again here, so the TTL check
            // and the delay live in one place.
            mHandler.sendMessage(msg);
        } else {
            //Even when the request was successful, we shouldn't kill the thread immediately.
            Message msg = mHandler.obtainMessage(ErrorLoggerHandler.MESSAGE_RECEIVED);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Log an error to the server.
     * 
     * Note that this function should not be called on the UI thread
     * 
     * @param description A user-readable description of what happened
     */
    private synchronized void logInternal(CirrusError error, String description) {
        Log.error(TAG, "CirrusErrorLogger: %s: %s", error, description);
        
        // When cloud is not supported, the error is only written to the local log and no thread is
        // started.
        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            CirrusErrorRequest request = new CirrusErrorRequest(error, description);
            // The handler thread may have been killed after idling. It must be restarted before
            // mHandler is used, or mHandler could be null.
            startHandlerThreadIfStopped();
            mHandler.sendMessage(mHandler.obtainMessage(ErrorLoggerHandler.SUBMIT_ERROR, request));
        }
    }
    
    /**
     * Starts the handler thread for reporting error in the error logging thread if the thread has 
     * stopped. If the thread hasn't stopped yet, we do nothing and allow the thread to continue.
     */
    private synchronized void startHandlerThreadIfStopped() {
        // killHandlerThread nulls both fields together, so checking either one detects a stopped
        // thread.
        if (mThread == null || mHandler == null) {
            mThread = new HandlerThread("CirrusErrorLoggingThread", Process.THREAD_PRIORITY_BACKGROUND);
            mThread.start();
            mHandler = new ErrorLoggerHandler(mThread.getLooper());
        }
    }
    
    /**
     * Shuts down the handler thread for reporting errors and invalidates all previously created messages.
     */
    private synchronized void killHandlerThread() {
        if (mThread == null) return;

        final Looper looper = mThread.getLooper();
        if (looper != null) {
            looper.quit();
        }
        mThread.interrupt();
        // Clearing mHandler makes the next logInternal create a fresh thread and handler rather
        // than post to a dead looper.
        mHandler = null;
        mThread = null;
    }
    
    /**
     * Submit a ReportEvent request.
     */
    private boolean submitReportEventRequest(CirrusErrorRequest request) {
        boolean submitted = false;
        //Don't submit errors when user is signed out
        if (AccountCredentialUtil.get(mContext).isSignedOut()) {
            return submitted;
        }
        try {
            CirrusV3Request.ReportEvent.execute(buildCirrusErrorReportRequest(request));
            submitted = true;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Network Error when call reportEvent: %s", e.getMessage());
        } catch (CirrusExceptions.CirrusException e) {
            Log.error(TAG, "Cirrus Error when call reportEvent: %s", e.getMessage());
            // Blue moon this exception.
            BlueMoonExceptionsUtil.disableBlueMoonException();
        } catch (ServiceException e) {
            Log.error(TAG, "Service Exception when call reportEvent: %s", e.getMessage());
        }
        return submitted;
    }
    
    /**
     * Log an error to the server.
     * 
     * @param description A user-readable description of what happened
     */
    public void log(final CirrusError error, final String description) {
        // Starting a new thread keeps callers, including the UI thread, from blocking on the
        // synchronized logInternal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                logInternal(error, description);
            }
        }).start();
    }
}
