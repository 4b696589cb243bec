package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;


import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * Shown once after the app was signed in through the device's account (single sign-on): it names
 * the account the app now uses. Continuing records that the welcome was shown and returns
 * RESULT_OK; "not you" offers to sign that account out, and leaving any other way returns
 * RESULT_CANCELED, so the caller asks again.
 */
public class SsoWelcomeActivity extends Activity {
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, SsoWelcomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_welcome_activity);
        setResult(RESULT_CANCELED);

        final String firstName = AccountCredentialUtil.get(this).getFirstName();
        final TextView title = findViewById(R.id.sso_welcome_title);
        title.setText(TextUtils.isEmpty(firstName)
                ? getString(R.string.dmusic_welcome)
                : getString(R.string.dmusic_sso_welcome_title_with_name, firstName));

        final String username = AccountCredentialStorage.get(this).getUsername();
        final TextView account = findViewById(R.id.sso_welcome_account);
        account.setText(getString(R.string.dmusic_sso_welcome_signed_in_as, username));

        findViewById(R.id.sso_welcome_continue).setOnClickListener(view -> {
            AccountCredentialStorage.get(this).setShowSsoWelcome(true);
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.sso_welcome_not_you).setOnClickListener(
                view -> new SignOutConfirmationDialog(this).show());
    }
}
