package com.amazon.music.inappmessaging.internal.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.internal.model.Splash;

/**
 Can be used for showing a vanilla full page webview that does not need visibility into any MTS callbacks
 */
public class FullPageWebViewActivity extends AppCompatActivity {
    private static final String ARGUMENT_SPLASH = "argument_splash";

    /**
     * @param context the context used to call startActivity
     * @param splash the {@link Splash} displayed in this {@link FullPageWebViewActivity}
     */
    public static Intent create(final Context context, final Splash splash) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_SPLASH, splash);

        final Intent intent = new Intent(context, FullPageWebViewActivity.class);
        intent.putExtras(args);

        return intent;
    }

    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private void setClickListeners() {
        findViewById(R.id.full_page_webview_icon_dismiss).setOnClickListener(dismissClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Assumes the Intent came from create; an Intent without extras fails here.
        final Splash splash = intent.getExtras().getParcelable(ARGUMENT_SPLASH);

        setContentView(R.layout.iam_full_page_activity_webview);
        WebView webView = findViewById(R.id.iam_full_page_webview);
        // JavaScript is on for the loaded page; a plain WebViewClient keeps link navigation inside
        // this WebView instead of opening an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        setClickListeners();

        webView.loadUrl(splash.url);
    }
}
