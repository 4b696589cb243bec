package com.amazon.mp3.library.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.download.service.AutoDownloadThread;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp4.R;

/**
 * Class to handle the dialog shown when we have a purchase from the cloud and the user wants to (or doesn't
 * want to) download the purchase(s). 
 */
public class PostPurchaseDialog
{
    /**
     * One instance builds at most one dialog; create() throws on a second call.
     */
    private Context mContext = null;
    private boolean mIsAlbumPurchase;
    private CheckBox mDoNotRemindMeCheckBox = null;
    private AlertDialog mDialog;
    
    /**
     * @param context A Context in which the work is performed.
     * @param isAlbumPurchase Boolean that returns true when we purchase complete
     * album from store. 
     */
    public PostPurchaseDialog(Context context, boolean isAlbumPurchase)
    {
        mContext = context;
        mIsAlbumPurchase = isAlbumPurchase;
    }
    
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener()
    {
        public void onCancel(DialogInterface dialog)
        {
            // Canceled. Don't download anything.
            updateSettings(false);
        }
    };
    
    private DialogInterface.OnClickListener mOnButtonClickListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // Only the positive button counts as consent to download; any other button is treated
            // as a refusal.
            final boolean download = (which == DialogInterface.BUTTON_POSITIVE);
            updateSettings(download);
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                MetricsLogger.localDownloadRefused();
            }
            // Dismissed explicitly after the settings are written.
            mDialog.dismiss();
        }
    };
    
    /**
     * Updates the settings based on whether or not the "Do not remind me checkbox" is checked.
     * @param download boolean to indicate downloading the content
     */
    private void updateSettings(boolean download) {
        // Agreeing to download always suppresses future prompts; refusing or cancelling suppresses
        // them only if the checkbox is ticked.
        final boolean suppressDialog = download || mDoNotRemindMeCheckBox.isChecked();
        
        if (download) {
            /*
             * Set the last auto download date to a millisecond before the most
             * recent purchase date in the DB, so the download below covers
             * purchases made at that date.
             */
            long mostRecentTrackDate = CirrusDatabaseUtil.getMostRecentDate(mContext, "date_purchased", "cirrus");
            // Example: a latest purchase date of 1000 stores 999, so purchases dated 1000 are
            // newer than the stored date.
            SettingsUtil.setLastAutoDownloadDate(mContext, mostRecentTrackDate - 1);
            
            /*
             * Initiate a download
             */
            AutoDownloadThread downloadThread =
                    new AutoDownloadThread(mContext, AutoDownloadThread.DownloadRestrictionCriteria.EQUAL_LAST_DATE,
                                            mostRecentTrackDate, mIsAlbumPurchase);
            downloadThread.start();
            
            // Written only when downloading; a refusal leaves the existing preference unchanged.
            SettingsUtil.setCirrusDownloadPreference(mContext, download);
            
            // Enable the receiver to download purchases in the background
            AutoDownloadPurchaseReceiver.setComponentEnabled(mContext, true);
        }
        
        // User can suppress this dialog
        SharedPreferences prefs = SettingsUtil.getPrefs(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(mContext.getString(R.string.setting_key_suppress_post_purchase_dialog), suppressDialog);
        // apply() writes asynchronously, so a read straight after may still see the old value
        // briefly.
        editor.apply();
    }
    
    /**
     * Creates the dialog and its views.
     * @return a dialog that will be shown when a dialog.show() call is made
     */
    public Dialog create()
    {
        if (mDialog != null) {
            throw new IllegalStateException("Dialog already created");
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setOnCancelListener(mOnCancelListener);
        builder.setPositiveButton(R.string.dmusic_button_yes, mOnButtonClickListener);
        builder.setNegativeButton(R.string.dmusic_button_no, mOnButtonClickListener);
        builder.setTitle(R.string.dmusic_library_post_purchase_title);
        
        View view = View.inflate(mContext, R.layout.library_dialog_checkbox, null);
        builder.setView(view);
        
        TextView titleText = (TextView)view.findViewById(R.id.TextView);
        titleText.setText(R.string.dmusic_library_post_purchase_msg);
        mDoNotRemindMeCheckBox = (CheckBox)view.findViewById(R.id.Checkbox);
        mDoNotRemindMeCheckBox.setText(R.string.dmusic_library_post_purchase_checkbox);
        
        mDialog = builder.create();
        DialogUtil.installDefaultKeyListener(mDialog);
        return mDialog;
    }
}
