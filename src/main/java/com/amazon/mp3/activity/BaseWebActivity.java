/*
 * Base for activities that show web content. onCreate sets the container layout. Subclasses call
 * setupPublisherForJSBridge to create a PublishSubject whose events go to handleWebEvent and whose
 * errors end the activity with result code 2. handleNetworkError shows at most one network dialog:
 * retry calls the subclass's init again, and cancel or dismiss ends the activity like an error.
 * The event subscription is released in onDestroy.
 */
package com.amazon.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp4.R;

import java.io.Serializable;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class BaseWebActivity extends BaseActivity {

    private static final String TAG = BaseWebActivity.class.getSimpleName();

    /**
     * Null until setupPublisherForJSBridge runs. Subclasses pass it to their fragments so web
     * pages can emit events.
     */
    protected PublishSubject<WebEvent> mWebEventPublisher;

    private Subscription mWebEventSubscription;

    //Needs to be overridden by concrete Web activities
    protected abstract void handleWebEvent(WebEvent webEvent);

    protected abstract void init();

    /**
     * Puts the serializable web target into the extras under the given key, and the subclass must
     * read it back with that same key.
     */
    public static Intent getTargetStartEvent(Context context,
                                             Class<?> targetClass,
                                             Serializable targetWeb,
                                             String resource) {
        Intent intent = new Intent(context, targetClass);

        Bundle extras = new Bundle();
        extras.putSerializable(resource, targetWeb);

        intent.putExtras(extras);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so this layout exists before they add fragments to
        // it.
        setContentView(R.layout.upsell_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the subclass never called setupPublisherForJSBridge.
        if (mWebEventSubscription != null) {
            mWebEventSubscription.unsubscribe();
        }
    }

    protected void setupPublisherForJSBridge(){
        mWebEventPublisher = PublishSubject.create();
        subscribeEvents();
    }


    protected void handleError() {
        Log.warning(TAG, "Received an error while loading a webview");
        // Result code 2 differs from Android's RESULT_OK (-1) and RESULT_CANCELED (0), so the
        // caller can tell a load error apart from both.
        setResult(2);
        finish();
    }

    protected void handleNetworkError() {
        // The isShowing check keeps repeated calls from stacking dialogs, for example when a retry
        // still finds no connection.
        if (!NetworkErrorDialog.isShowing()) {
            NetworkErrorDialog.create(this,
                    new NetworkErrorDialog.INetworkErrorDialogHandler() {
                        @Override
                        public void onConnectionErrorDialogCancel() {
                            handleError();
                        }

                        @Override
                        public void onDialogDismiss() {
                            handleError();
                        }

                        @Override
                        public void onRetryConnection() {
                            // Retry reruns the subclass's init, which checks connectivity again
                            // and may call back into this method.
                            BaseWebActivity.this.init();
                        }
                    }).show();
        }
    }

    private void subscribeEvents(){
        Action1<WebEvent> eventAction = new Action1<WebEvent>() {
            @Override
            public void call(WebEvent webEvent) {
                handleWebEvent(webEvent);
            }
        };

        Action1<Throwable> errorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After an error the subscription ends, so later events no longer reach
                // handleWebEvent.
                handleError();
            }
        };

        mWebEventSubscription = mWebEventPublisher.subscribe(eventAction, errorAction);
    }
}
