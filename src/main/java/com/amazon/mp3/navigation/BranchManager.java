package com.amazon.mp3.navigation;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Iterator;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class BranchManager {

    private static final String TAG = BranchManager.class.getSimpleName();

    /**
     * The Branch session starts on the subscribing (main) thread, as the Branch SDK reads and strips
     * the activity's intent there too; results arrive on the main thread; every
     * failure, including an empty path, reaches the subscriber as a BranchReturnedNoUriException.
     */
    public Observable<Uri> getUriFromBranchReferringParameters(final Activity activity) {

        Observable<Uri> observable = Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(final Subscriber<? super Uri> subscriber) {
                Branch.sessionBuilder(activity).withCallback(new Branch.BranchReferralInitListener() {
                    @Override
                    public void onInitFinished(JSONObject referringParams, BranchError error) {
                        Log.verbose(TAG, "Branch session returned referringParams " + referringParams);

                        if (error != null) {
                            subscriber.onError(new BranchReturnedNoUriException("Cannot init Branch session. Error: " + error.getMessage()));

                        } else if (referringParams == null) {
                            subscriber.onError(new BranchReturnedNoUriException("Branch session returned empty referringParams."));

                        } else {
                            String uriString = reconstructUriFromReferringParams(referringParams);

                            if (TextUtils.isEmpty(uriString)) {
                                subscriber.onError(new BranchReturnedNoUriException("Branch session returned empty deep link path URI."));

                            } else {
                                Uri uri = Uri.parse(uriString);
                                Log.verbose(TAG, "Branch session returned referring uri: %s", uri.toString());

                                // The referring link and referrer are stored as static state on
                                // DeeplinkHandlerActivity before the uri is emitted, so
                                // subscribers can read them.
                                DeeplinkHandlerActivity.setBranchLink(referringParams.optString("~referring_link"));

                                String referrer = referringParams.optString("+referrer");
                                if (!TextUtils.isEmpty(referrer)) {
                                    DeeplinkHandlerActivity.setDeeplinkRefererUri(Uri.parse(referrer));
                                }

                                subscriber.onNext(uri);
                                subscriber.onCompleted();
                            }
                        }
                    }
                }).withData(activity.getIntent().getData()).init();
            }
        });

        observable = observable.observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * Reconstructs the original incoming deep link URI which was passed to Branch API
     * from given referring parameters.
     *
     * @param referringParams JSON data from referring params
     * @return full deep link URI
     */
    private String reconstructUriFromReferringParams(JSONObject referringParams) {
        StringBuilder uri = new StringBuilder();
        Iterator<String> keysIterator;
        String key;

        String deeplinkPath = referringParams.optString("$deeplink_path");
        // With no deeplink path there is nothing to build, and the empty string makes the caller
        // report an error.
        if (TextUtils.isEmpty(deeplinkPath)) {
            return "";
        }

        // A "?" is always appended, and each kept parameter adds a trailing "&"; for example path
        // "a/b" with x=1 gives "a/b?x=1&". Keys and values are not URL-encoded.
        uri.append(deeplinkPath + "?");
        keysIterator = referringParams.keys();

        while (keysIterator.hasNext()) {
            key = keysIterator.next();

            if (!shouldIgnoreParam(key)) {
                // optString turns non-string values into their text, and empty values are dropped
                // in addQueryParam.
                addQueryParam(uri, key, referringParams.optString(key));
            }
        }

        return uri.toString();
    }

    /**
     * Branch internal keys starts with + $ or ~ so we can use it
     * to match which params we want to include in reconstructed URI.
     * Also, the deeplink path should be excluded because it is extracted already.
     */
    private boolean shouldIgnoreParam(final String key) {
        // The explicit "$deeplink_path" check is already covered by the "$" prefix test.
        return key.startsWith("+") || key.startsWith("$") || key.startsWith("~")
                || key.equals("$deeplink_path");
    }

    /**
     * Builds the query param - key pair and adds that into URI builder parameter.
     */
    private void addQueryParam(StringBuilder uri, final String key, final String value) {
        if (!TextUtils.isEmpty(value)) {
            uri.append(key + "=" + value + "&");
        }
    }

    public static final class BranchReturnedNoUriException extends Exception {
        private BranchReturnedNoUriException(String reason) {
            super(reason);
        }
    }
}
