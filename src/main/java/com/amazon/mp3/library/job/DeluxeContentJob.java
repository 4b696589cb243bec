/*
 * Fetches deluxe content for a track URI: either a video URI or a document downloaded to a local
 * path. Both cases resolve the track's LUID to a deluxe content URI through PlaybackServiceUtil.
 * The video case only publishes that URI in the result Bundle; the document case publishes the
 * path first and then streams the HTTP response body into the file. cancel sets a volatile flag
 * and aborts any request in flight, run checks the flag to return 2, and onFinished deletes the
 * file at the path when the result is 2 or 3.
 */
package com.amazon.mp3.library.job;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp3.download.library.DownloadFileUtil;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.playback.service.PlaybackServiceUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class DeluxeContentJob extends Job {
    private static final String TAG = "DeluxeContentJob";

    /**
     * Written by run and read by cancel, which can be called from another thread, so it is
     * volatile; it stays null until the document download builds its request.
     */
    private volatile HttpGet mRequest;
    private volatile boolean mJobCancelled = false;

    // Request Fields
    private DeluxeContentUtil.ContentType mRequestType;
    private Uri     mUri;
    /**
     * Set only by the three-argument constructor; it is null for video requests, so onFinished
     * never touches a file for them.
     */
    private String  mPath;

    /**
     * This constructor is used to make a request for video in the data
     * @param requestType the type of deluxe content requested
     * @param uri A track URI
     */
    public DeluxeContentJob(DeluxeContentUtil.ContentType requestType, Uri uri) {
        mRequestType = requestType;
        mUri = uri;
    }

    /**
     * This constructor is used to make a request for a document from the deluxe content endpoint
     * @param requestType the type of deluxe content requested
     * @param uri A track URI
     * @param path The local path to download the document to
     */
    public DeluxeContentJob(DeluxeContentUtil.ContentType requestType, Uri uri, String path) {
        mRequestType = requestType;
        mPath = path;
        mUri = uri;
    }

    /**
     * Throws the network and service exceptions that run turns into 3, or into 2 when a DMLS
     * failure follows a cancel.
     */
    private String getDeluxeContentUri() throws JSONException, AbstractHttpClient.HttpClientException,
            DMLSExceptions.DMLSException {
        final String luid = PlaybackServiceUtil.getLuidFromContentUri(mUri);
        return PlaybackServiceUtil.getDeluxeContentUriFromLuid(luid);
    }

    @Override
    public void cancel() {
        super.cancel();
        mJobCancelled = true;
        // Null before the document request exists; in that case cancel only sets the flag, and run
        // checks the flag right after creating the request.
        if (mRequest != null) {
            mRequest.abort();
        }
    }

    @Override
    protected void onFinished(int result, Bundle data) {
        super.onFinished(result, data);
        // When a path is set, a result of 2 or 3 removes anything written there, so a partial
        // download cannot pass the exists check on the next run.
        if ((result == 3 || result == 2) && mPath != null) {
            new File(mPath).delete();
        }
    }

    @Override
    public int run() {
        Bundle results = new Bundle();

        try {
            results.putSerializable(DeluxeContentUtil.EXTRA_REQUEST_KEY, mRequestType);

            switch (mRequestType) {
                case VIDEO:
                    final String mp4Uri = getDeluxeContentUri();
                    // A null URI returns 3 before setResult, so a failed video request publishes
                    // no Bundle.
                    if (mp4Uri == null) {
                        return 3;
                    }

                    results.putSerializable(DeluxeContentUtil.EXTRA_REQUEST_KEY, DeluxeContentUtil.ContentType.VIDEO);
                    results.putString(DeluxeContentUtil.EXTRA_URI_KEY, mp4Uri);

                    setResult(results);
                    break;

                case DOCUMENT:
                    results.putSerializable(DeluxeContentUtil.EXTRA_REQUEST_KEY, DeluxeContentUtil.ContentType.DOCUMENT);
                    results.putString(DeluxeContentUtil.EXTRA_PATH_KEY, mPath);


                    // Set the results before doing any work
                    setResult(results);

                    // check if the file already exists or not
                    File pdf = new File(mPath);
                    // An existing file is taken as complete: no request is made and run returns 1.
                    if (!pdf.exists()) {
                        try {
                            String booklet = getDeluxeContentUri();
                            if (booklet == null) {
                                return 3;
                            }
                            mRequest = new HttpGet(booklet);

                            // The flag is checked after mRequest is assigned, so a cancel that
                            // arrives later can still abort the request through mRequest.
                            if (mJobCancelled) {
                                return 2;
                            }
                            DefaultHttpClient client = new DefaultHttpClient();
                            HttpResponse response = client.execute(mRequest);
                            int status = response.getStatusLine().getStatusCode();
                            // Any status outside 200 to 299, such as 404 or 500, returns 3 before
                            // the file is opened.
                            if (status < 200 || status >= 300) {
                                Log.warning(TAG, "Unexpected http status " + status + " trying to get booklet");
                                return 3;
                            }

                            // The content length is cast to int for the output helper; HttpEntity
                            // reports a negative length when it is unknown.
                            FileOutputStream fos = DownloadFileUtil.openOutputStream(mPath, (int)response.getEntity().getContentLength());
                            try {
                                response.getEntity().writeTo(fos);
                            } catch (IOException e) {
                                Log.warning(TAG, "IOException trying to write downloaded booklet to file");
                                // A write failure gives 2 if cancel ran, because aborting the
                                // request breaks the stream, and 3 otherwise.
                                return mJobCancelled ? 2 : 3;
                            } finally {
                                // The stream is closed on every path out of the try, including the
                                // early returns.
                                if (null != fos) fos.close();
                            }

                        } catch (ClientProtocolException e) {
                            Log.warning(TAG, "ClientProtocolException trying to execute http request to get booklet");
                            return 3;
                        } catch (IOException e) {
                            Log.warning(TAG, "IOException trying to execute http request to get booklet");
                            return mJobCancelled ? 2 : 3;
                        }
                    }
                    break;

                // Any other content type does no work and returns 1 without setting a result.
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.error(TAG, "JSONException trying to get URI from luid " + e.getMessage());
            return 3;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "HttpClientException trying to get URI from luid " + e.getMessage());
            return 3;
        } catch (DMLSExceptions.DMLSException e) {
            Log.error(TAG, "DMLSException trying to get URI from luid " + e.getMessage());
            // Only the DMLS failure checks the cancel flag; JSON and HTTP client failures always
            // return 3.
            return mJobCancelled ? 2 : 3;
        }

        return 1;
    }
}
