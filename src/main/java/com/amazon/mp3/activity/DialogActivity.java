package com.amazon.mp3.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * The dialog activity is a "transparent" activity that exists
 * to show a generic dialog over an arbitrary activity context
 * that doesn't itself have access to the dialog facilities.
 */
public class DialogActivity extends JobSessionActivity {

	/**
	 * The id comes from UniqueCodeUtil so it cannot clash with dialog ids used by superclasses.
	 */
	private static final int MAIN_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();

	// once the dialog is shown, keep it visible
	// even if the screen orientation changes
	private boolean mVisible = false;
	private String mTitle;
	private String mText;

	/**
	 * Create a dialog Activity intent with the @param title
	 * and the @param text message from reference resource IDs
	 *
	 * @param context The context to load the strings from.
	 * @param titleId The resource ID indicating the title of the dialog.
	 * @param textId The resource ID indicating the text of the dialog.
	 * @return The Intent to use for starting the dialog Activity.
	 */
	public static Intent getStartIntent(Context context, int titleId, int textId) {
		final String title = context.getString(titleId);
		final String text = context.getString(textId);
		return getStartIntent(context, title, text);
	}

	/**
	 * Create a dialog Activity intent with the @param title
	 * and the @param text message specified.
	 *
	 * @param context The context to load the strings from.
	 * @param title The title string of the dialog.
	 * @param text The text string of the dialog.
	 * @return The Intent to use for starting the dialog Activity.
	 */
	public static Intent getStartIntent(final Context context, final String title, final String text) {
		final Intent dialog = new Intent(context, DialogActivity.class);
		dialog.putExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TITLE", title);
		dialog.putExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TEXT", text);
		return dialog;
	}

	private final DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(final DialogInterface dialog) {
			onDialogCancel();
		}
	};

	/**
	 * OK cancels instead of dismissing, so the cancel listener runs and the activity finishes the
	 * same way as with Back.
	 */
	private static final DialogInterface.OnClickListener sOnOkClickListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.cancel();
		}
	};

	/**
	 * Any cancel of the dialog closes the whole activity, which has nothing else to show.
	 */
	private void onDialogCancel() {
		finish();
	}

	/**
	 * The old dialog is removed before showDialog, otherwise the cached dialog would come back
	 * with the old title and text.
	 */
	private void reshow() {
		hide();
		showDialog(MAIN_DIALOG_ID);
		mVisible = true;
	}

	protected Dialog createDialog() {
		final AlertDialog.Builder builder = newAlertDialogBuilder();

		builder.setIcon(R.drawable.dialog_icn_warning);
		builder.setTitle(mTitle);
		builder.setMessage(mText);

		builder.setNegativeButton(getString(R.string.dmusic_button_ok),
			sOnOkClickListener);

		return builder.create();
	}

	protected Spanned getDialogText() {
		final Spanned text;
		// A missing text extra gives null instead of passing null to Html.fromHtml.
		if (null == mText) {
			text = null;
		} else {
			text = Html.fromHtml(mText);
		}
		return text;
	}

	protected String getDialogTitle() {
		return mTitle;
	}

	protected void hide() {
		if (mVisible) {
			// removeDialog, not dismiss, throws away the cached instance so the next showDialog
			// calls onCreateDialog again.
			removeDialog(MAIN_DIALOG_ID);
			mVisible = false;
		}
	}

	protected void init() {
		mTitle = getIntent().getStringExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TITLE");
		mText = getIntent().getStringExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TEXT");
	}

	protected boolean installDefaultDialogKeyListener() {
		return true;
	}

	protected AlertDialog.Builder newAlertDialogBuilder() {
		return new AlertDialog.Builder(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_activity);
		// restore whether the dialog was already showing
		mVisible = (savedInstanceState != null) && savedInstanceState.getBoolean("com.amazon.mp3.activity.EXTRA_DIALOG_VISIBLE", false);
		init();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == MAIN_DIALOG_ID) {
			final Dialog dialog = createDialog();
			dialog.setOnCancelListener(mOnCancelListener);
			if (installDefaultDialogKeyListener()) {
				DialogUtil.installDefaultKeyListener(dialog);
			}
			return dialog;
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored before init, so init reads the new title and text; reshow then
		// replaces the visible dialog.
		setIntent(intent);
		init();
		reshow();
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		DialogUtil.hackAroundOtterDialogActivityBug(this);

		// The dialog is shown here only on first creation; after a rotation the restored dialog is
		// already up.
		if (!mVisible) {
			reshow();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putBoolean("com.amazon.mp3.activity.EXTRA_DIALOG_VISIBLE", mVisible);
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
