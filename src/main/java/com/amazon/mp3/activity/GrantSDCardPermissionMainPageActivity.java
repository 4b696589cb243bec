package com.amazon.mp3.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

import java.util.Objects;

/**
 * Show the main page of the SDCard Permission to the user.
 */
public class GrantSDCardPermissionMainPageActivity extends AppCompatActivity {
    @SuppressWarnings("unused")
    private static final String TAG = GrantSDCardPermissionMainPageActivity.class.getSimpleName();
    /** A unique request code used to navigate the user to the permission setting step page. */
    private static final int SDCARD_PERMISSION_STEP_PAGE_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    /**
     * A unique request code used to proxy the request code of result from step page after navigating the user to the
     * permission setting step page.
     */
    public static final int SDCARD_PERMISSION_MAIN_PAGE_REQUEST_CODE =UniqueCodeUtil.nextUniqueCode();

    private Uri tracksUri = null;

    /**
     * Every exit path goes through here, so the caller always gets the tracks URI back with the
     * main-page request code as its result code.
     */
    private void finishActivity() {
        Intent data = new Intent();
        // tracksUri is set in onCreate, so this is reached only after onCreate has run.
        data.putExtra("com.amazon.mp3.tracksuri", tracksUri.toString());
        setResult(SDCARD_PERMISSION_MAIN_PAGE_REQUEST_CODE, data);
        finish();
    }

    /** Show an alert dialog with hint content instead of the main page layout on Fire OS. */
    private void showGrantSDCardPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setOnCancelListener(dialogInterface -> finishActivity());
        builder.setTitle(R.string.sdcard_storage_permission_activity_hint_main_page_title);
        builder.setMessage(R.string.sdcard_storage_permission_activity_hint_main_page_content);
        builder.setNegativeButton(
                R.string.sdcard_storage_permission_activity_cancel,
                (dialogInterface, i) -> finishActivity());
        builder.setPositiveButton(
                R.string.sdcard_storage_permission_activity_confirm,
                (dialogInterface, i) -> startActivityForResult(
                        new Intent(this, GrantSDCardPermissionStepPageActivity.class),
                        SDCARD_PERMISSION_STEP_PAGE_REQUEST_CODE));
        builder.create().show();
    }

    /**
     * Whatever the step page returns, this page finishes straight away with the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        finishActivity();
    }

    /**
     * Back returns the result too instead of finishing with the default cancelled result.
     */
    @Override
    public void onBackPressed () {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails at once if the launch Intent has no extras; the tracks URI extra must be supplied.
        String tracksuri = Objects.requireNonNull(getIntent().getExtras()).getString("com.amazon.mp3.tracksuri");
        tracksUri = Uri.parse(tracksuri);

        // For Fire OS, show an alert which is basically the same as the main page.
        if (PlatformUtil.isFireOS()) {
            showGrantSDCardPermissionDialog();
            return;
        }
        
        setContentView(R.layout.activity_grant_sdcard_permission_main_page);
        Button cancelButton = findViewById(R.id.cancel_button);
        Button confirmButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(view -> finishActivity());
        confirmButton.setOnClickListener(view -> startActivityForResult(
                new Intent(this, GrantSDCardPermissionStepPageActivity.class),
                SDCARD_PERMISSION_STEP_PAGE_REQUEST_CODE));
    }
}
