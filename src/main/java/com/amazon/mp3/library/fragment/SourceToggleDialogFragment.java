/*
 * Shows a dialog for switching the library between cloud and device sources by driving the action
 * bar's ActionBarSourceToggleView. getToggleView inflates the layout, finds that action bar view
 * and stores it in mSourceToggleView, which selectCurrentSource and both click handlers then use,
 * so it must run first. When the Bauhaus dialog style is enabled, the view is built in
 * onCreateDialog and wrapped by BauhausDialogBuilder; otherwise it is built in onCreateView as the
 * content of the default dialog. A tap on either row switches the source, records it as the last
 * viewed library source and dismisses the dialog; choosing the device also requests storage
 * permission and starts a sync the first time it is granted.
 */
package com.amazon.mp3.library.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

@Deprecated
public class SourceToggleDialogFragment extends DialogFragment {
    private static final String TAG = "SourceToggleDialogFragment";

    /**
     * Set by getToggleView from the action bar's custom view; it stays null until getToggleView
     * finds a toggle view there.
     */
    private ActionBarSourceToggleView mSourceToggleView;

    private View getToggleView() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // This dialog only works when the action bar's custom view is the source toggle; any other
        // screen gets a logged error and a null view, which callers pass on as is.
        if (activity.getSupportActionBar().getCustomView() instanceof ActionBarSourceToggleView) {
            mSourceToggleView = (ActionBarSourceToggleView) activity.getSupportActionBar().getCustomView();
        } else {
            Log.error(TAG, "Source Toggle trying to access Action Bar View from " + activity.getClass().getName());
            return null;
        }

        View view = LayoutInflater.from(requireContext()).inflate(R.layout.source_toggle_dialog, null);
        // Marks the current source before any tap, so the dialog opens with the right bar shown.
        selectCurrentSource(view);

        view.findViewById(R.id.cloudContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSourceToggleView.onSourceToggled(ActionBarSourceToggleView.Source.CLOUD);
                // Re-marked after toggling so the bar follows the source just chosen.
                selectCurrentSource(view);
                LastViewedScreenUtil.setLastViewed(getActivity(), LastViewedScreenUtil.LastViewedScreen.LIBRARY,
                        LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource("cirrus"));
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.deviceContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSourceToggleView.onSourceToggled(ActionBarSourceToggleView.Source.DEVICE);
                selectCurrentSource(view);
                LastViewedScreenUtil.setLastViewed(getActivity(), LastViewedScreenUtil.LastViewedScreen.LIBRARY,
                        LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource("cirrus-local"));
                // The permission callback below uses the activity captured at the start of
                // getToggleView rather than the fragment, so it can still act after this
                // dismissal.
                getDialog().dismiss();

                GrantPermissionActivity.PermissionResultReceiver callback =
                    new GrantPermissionActivity.PermissionResultReceiver() {
                        @Override
                        protected void onGranted() {
                            SharedPreferences preferences = activity.getSharedPreferences(SourceToggleDialogFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                            // the first time the permission is granted, start a sync
                            boolean firstTimePermissionGranted = preferences
                                .getBoolean("first_time_offline_permission_granted_key", true);

                            // The key is absent until the first grant, so the default of true
                            // makes that grant start a sync; writing false before syncing makes
                            // every later grant skip it.
                            if (firstTimePermissionGranted) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("first_time_offline_permission_granted_key", false);
                                editor.apply();
                                SyncService.startSync(activity, 667);
                            }
                        }

                        @Override
                        protected void onDenied(String[] permissions) {
                            Log.warning(TAG, "Do not have permission to view offline files!");
                        }
                    };

                // Asks for the permissions MusicDownloader needs for downloads, reporting the
                // outcome to the callback above.
                GrantStoragePermissionActivity.requestIfNotGranted(
                    getContext(),
                    MusicDownloader.PERMISSIONS_FOR_DOWNLOAD,
                    callback);
            }
        });
        return view;
    }
    /**
     * Creates a new instance of <code>SourceToggleDialogFragment</code>.
     */
    public static SourceToggleDialogFragment newInstance() {
        return new SourceToggleDialogFragment();
    }

    private void selectCurrentSource(View view) {
        ActionBarSourceToggleView.Source currentSource = mSourceToggleView.getCurrentSource();
        View cloudSelectedBar = view.findViewById(R.id.cloudSelectedBar);
        View deviceSelectedBar = view.findViewById(R.id.deviceSelectedBar);
        // Any source other than CLOUD counts as the device; INVISIBLE rather than GONE keeps each
        // bar's layout space.
        if (currentSource == ActionBarSourceToggleView.Source.CLOUD) {
            cloudSelectedBar.setVisibility(View.VISIBLE);
            deviceSelectedBar.setVisibility(View.INVISIBLE);
        } else {
            cloudSelectedBar.setVisibility(View.INVISIBLE);
            deviceSelectedBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the default dialog title; the non-Bauhaus path sets its own title in onCreateView.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same flag is checked in onCreateView, so the toggle view is built in exactly one of
        // the two methods.
        if (BauhausDialogBuilder.Companion.isBauhausDialogEnabled()) {
            View toggleView = getToggleView();
            if (toggleView != null) {
                // Clears the background of a view with this id, if the toggle layout has one, so
                // it blends into the Bauhaus dialog.
                View title = toggleView.findViewById(androidx.media.R.id.title);
                if (title != null) {
                    title.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            return new BauhausDialogBuilder(requireContext())
                    .setView(toggleView)
                    .create();
        } else {
            // The default dialog; its content comes from onCreateView.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (BauhausDialogBuilder.Companion.isBauhausDialogEnabled()) {
            // The content was already set in onCreateDialog, so the base implementation is used.
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // Here getDialog is the default dialog made by super.onCreateDialog, so its title can
            // be set directly.
            getDialog().setTitle(R.string.dmusic_library_source_dialog_header);
            return getToggleView();
        }
    }
}
