/*
 * Handles callbacks from NetworkErrorDialog. On retry it checks connectivity again and, if there
 * is still no internet connection, creates and shows a new dialog with itself as handler, so the
 * retry cycle can repeat. Dismiss and cancel callbacks do nothing.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.content.Context;

import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.util.ConnectivityUtil;

/**
 * Handler for the network error dialog; shows the dialog again when a retry finds no connection.
 */
public class NetworkErrorDialogHandler implements NetworkErrorDialog.INetworkErrorDialogHandler {

    private Context mContext;
    private Dialog mNetworkErrorDialog;

    public NetworkErrorDialogHandler(final Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onRetryConnection() {
        // Nothing happens when a connection is found; the dialog is not reopened.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onConnectionErrorDialogCancel() {
    }

    public void showNetworkErrorDialog() {
        // Each call creates a new dialog, and the field keeps only the most recently created one.
        mNetworkErrorDialog = NetworkErrorDialog.create(mContext, this);
        mNetworkErrorDialog.show();
    }
}
