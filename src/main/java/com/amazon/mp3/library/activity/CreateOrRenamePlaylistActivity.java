/*
 * Hosts the dialog that either names a new playlist or renames an existing one, and returns the
 * typed name to the caller as the activity result. onCreate reads the mode, the current name, the
 * playlist id and the page type from the launch intent, and sets a cancelled result by default.
 * createDialog builds the dialog through the CreatePlaylistDialog default implementation, which
 * reports back through the callbacks below. onPositiveButtonClicked turns the text into a result
 * intent. In create mode it may also save the public toggle state and show a warning before
 * finishing.
 */
package com.amazon.mp3.library.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp3.playlist.CreatePlaylistDialog;
import com.amazon.mp3.playlist.CreatePublicPlaylistWarningDialogFragment;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

public class CreateOrRenamePlaylistActivity extends DialogActivity implements CreatePlaylistDialog {
    /**
     * Request code taken from UniqueCodeUtil once, when the class loads.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Mode 0 means create and mode 1 means rename; it is read from EXTRA_PLAYLIST_MODE, which
     * defaults to 0.
     */
    private int mMode;
    private String mName;
    /**
     * Set to -1 when the extra is absent; it is sent back only in rename results.
     */
    private long mId;
    private Dialog mDialog;
    private EditText mEditText;
    private ToggleButton mToggleButton;
    private SharedPreferences mSharedPreferences;
    private PageType mPageType;
    private final CustomerProfileDetailManager profileManager =
            CustomerProfileDetailManager.getInstance();

    private final DialogInterface.OnShowListener mOnDialogShowListener =
            new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // In rename mode the existing name is prefilled and selected, so typing replaces it.
            // With no name and an empty field, OK starts disabled.
            if (null != mName && mName.length() > 0) {
                mEditText.setText(mName);
                mEditText.selectAll();
            } else if (mEditText.getText().toString().trim().length() == 0
                    && mDialog instanceof AlertDialog) {
                ((AlertDialog)mDialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }

            // Opens the keyboard as soon as the dialog appears, with the field ready for input.
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    };

    /**
     * Sets RESULT_OK with the mode and name but does not close the activity; each caller calls
     * finish() itself.
     */
    private void createPlaylist(String playlistName) {
        final Intent intent = new Intent();
        intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE", mMode);
        intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME", playlistName);
        setResult(RESULT_OK, intent);
    }
    public static Intent getStartIntentForCreate(Context context, PageType pageType) {
        Intent intent = new Intent(context, CreateOrRenamePlaylistActivity.class);
        // Mode 0 creates a playlist, mode 1 renames one.
        intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE", 0);
        intent.putExtra("com.amazon.mp3.library.activity.EXTRA_PAGE_TYPE", pageType);
        return intent;
    }

    /**
     * Returns false when the key has never been written.
     */
    private Boolean hasSeenPublicPlaylistCreationWarning() {
        return mSharedPreferences.getBoolean(
                getString(R.string.playlist_creation_flow_public_toggle_warning_shown), false
        );
    }

    /**
     * Stores whether the public toggle was checked, so the next dialog starts in the same state;
     * apply() writes to disk asynchronously.
     */
    private void setPublicPlaylistCreationToggleSavedState(Boolean isSaved) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(
                getString(R.string.playlist_creation_public_toggle_last_state), isSaved);
        editor.apply();
    }

    /**
     * @see com.amazon.mp3.activity.DialogActivity#createDialog()
     */
    @Override
    protected Dialog createDialog() {
        mDialog = getDialog(this);
        mDialog.setOnShowListener(mOnDialogShowListener);
        return mDialog;
    }

    /**
     * @return AlertDialog.Builder
     */
    @Override
    public AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(this);
    }

    /**
     * @see CreatePlaylistDialog#getDialog(android.content.Context)
     */
    public Dialog getDialog(Context context) {
        return CreatePlaylistDialog.DefaultImpls.getDialog(this, context);
    }

    /**
     * @return true if a playlist is being created, false if it's being renamed.
     */
    @Override
    public boolean isCreatePlaylist() {
        // Any mode other than 0 counts as rename.
        return mMode == 0;
    }

    /**
     * @see com.amazon.mp3.activity.DialogActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mMode = intent.getIntExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE",
                0);
        mName = intent.getStringExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME");
        mId = intent.getLongExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_ID", -1);
        mPageType = (PageType) intent.getSerializableExtra("com.amazon.mp3.library.activity.EXTRA_PAGE_TYPE");
        mSharedPreferences = getSharedPreferences(
                "com.amazon.mp3.CreatePlaylistDialogFragment", MODE_PRIVATE
        );

        // Trimmed so the prefill and the unchanged-name check in onPositiveButtonClicked both use
        // the trimmed form. For example, " Mix " becomes "Mix", and confirming "Mix" then produces
        // no result.
        if (mName != null) {
            mName = mName.trim();
        }

        // Cancelled is the default result, so closing by back or the negative button reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // ARGB colour with alpha 0x20 (32 of 255, about 12.5%), which gives a faint dark tint
        // behind the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x20080808));
    }

    /**
     * @see CreatePlaylistDialog#onDismissed()
     */
    @Override
    public void onDismissed() {
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * @see CreatePlaylistDialog#onEditTextInitialized(EditText)
     */
    @Override
    public void onEditTextInitialized(EditText edittext) {
        mEditText = edittext;
        // setTextCursorDrawable(int) exists only from API 29 (Q); older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
                mEditText.setTextCursorDrawable(R.drawable.sr_on_cursor);
            } else {
                mEditText.setTextCursorDrawable(R.drawable.sr_off_cursor);
            }
        }
    }

    /**
     * @see CreatePlaylistDialog#onNegativeButtonClicked()
     */
    @Override
    public void onNegativeButtonClicked() {
        finish();
    }

    /**
     * @see CreatePlaylistDialog#onPositiveButtonClicked()
     */
    @Override
    public void onPositiveButtonClicked() {
        String value = mEditText.getText().toString();

        if (mMode == 1) {
            // The field text is compared untrimmed against the trimmed original name. A result is
            // set only when they differ; otherwise the cancelled default stays.
            if (!value.equals(mName)) {
                Intent intent = new Intent();
                intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE", mMode);
                intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME", value);
                intent.putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_ID", mId);
                setResult(RESULT_OK, intent);
            }
        } else if (mMode == 0) {
            if (!AmazonApplication.getCapabilities().isPlaylistCreationPublicToggleEnabled()) {
                createPlaylist(value);
                finish();
            }
            else {
                // A missing toggle is saved as unchecked (false).
                if (mToggleButton != null && mToggleButton.isChecked()) {
                    setPublicPlaylistCreationToggleSavedState(true);
                } else {
                    setPublicPlaylistCreationToggleSavedState(false);
                }
                // Creates at once unless the profile status is exactly "PRIVATE" and the warning
                // has not been seen yet. In that case the warning fragment is shown with the
                // current text and page type, and this activity stays open.
                if (!"PRIVATE".equals(profileManager.getProfileStatus())
                        || hasSeenPublicPlaylistCreationWarning()) {
                    createPlaylist(value);
                    finish();
                } else {
                    CreatePublicPlaylistWarningDialogFragment.Companion.create().
                            build(mEditText.getText().toString(), mPageType, false
                            ).show(getSupportFragmentManager(),
                            CreatePublicPlaylistWarningDialogFragment.class.getSimpleName());
                }
            }
        }
    }

    /**
     * @see CreatePlaylistDialog#onPublicToggleInitialized(ToggleButton)
     */
    @Override
    public void onPublicToggleInitialized(ToggleButton toggle) {
        mToggleButton = toggle;
        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.amazon.mp3.CreatePlaylistDialogFragment", MODE_PRIVATE
        );
        // Defaults to true, so the toggle starts checked until a state has been saved. It reads
        // the same preferences file as mSharedPreferences.
        mToggleButton.setChecked(
                sharedPreferences.getBoolean(
                        getString(R.string.playlist_creation_public_toggle_last_state),
                        true)
        );
    }
}
