/*
 * Shows the upsell banner as a dialog fragment that can be recreated through the
 * DialogTargetStorable path. DefaultDialogTarget builds an instance with the public no-argument
 * constructor and calls getInstance, which delegates to newInstance so that the rebuilt fragment
 * carries the supplied Bundle as its arguments. The banner view is inflated from a layout in
 * onCreateView rather than built as an AlertDialog.
 */
package com.amazon.mp3.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.dialog.dialogtarget.DialogTargetStorable;
import com.amazon.mp4.R;

/**
 * Dialog that shows the Hawkfire upsell notification banner.
 */
public class BauhausHawkfireUpsellNotificationDialogFragment extends DialogFragment
        implements DialogTargetStorable {

    public static final String TAG = "BauhausHawkfireUpsellNotificationDialogFragment";

    public static BauhausHawkfireUpsellNotificationDialogFragment newInstance(Bundle arguments) {
        BauhausHawkfireUpsellNotificationDialogFragment dialogFragment = new BauhausHawkfireUpsellNotificationDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public BauhausHawkfireUpsellNotificationDialogFragment getInstance(Bundle arguments) {
        return newInstance(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bauhaus_banner, container, false);

        View featureBannerIcon = root.findViewById(R.id.feature_banner_icon);
        // The dismiss icon, the feature icon and the root are all forced visible, so the banner
        // shows them whatever their visibility in the layout.
        root.findViewById(R.id.feature_banner_icon_dismiss).setVisibility(View.VISIBLE);
        featureBannerIcon.setVisibility(View.VISIBLE);

        TextView featureBannerMessage = (TextView) root.findViewById(R.id.feature_banner_message);
        featureBannerMessage.setText(getString(R.string.dmusic_catalog_feature_banner_msg));
        root.setVisibility(View.VISIBLE);

        return root;
    }
}
