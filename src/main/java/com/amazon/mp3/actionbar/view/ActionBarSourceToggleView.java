package com.amazon.mp3.actionbar.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.fragment.SourceToggleDialogFragment;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.CompositeOnSourceChangedListener;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;

/**
 * Action bar header showing the current library source name, optionally tappable to open a dialog
 * that chooses between cloud and device.
 */
public class ActionBarSourceToggleView extends LinearLayout {

    private static final String TAG = "ActionBarSourceToggleView";

    private FragmentManager       mFragmentManager;

    private TextView              mSourceToggleView;
    private ActionBarRightButton mActionButtonOverflow;

    private String                mCloudLibraryName;
    private String                mDeviceLibraryName;
    private CompositeOnSourceChangedListener mListener;
    private boolean mIsTogglable;

    /**
     * Interface that can be implemented by the view holder to listen for
     * changes to the source selection of library content
     */
    public interface SourceChangedListener {
        public void onSourceToggled(Source source);
    }

    /**
     * Enumeration of the possible library content sources
     */
    public enum Source {
        CLOUD,
        DEVICE;
    }

    /**
     * Composite constructor to procedurally build the view using code
     * Used when the view is instantiated programmatically
     * @param context Activity hosting the view
     * @param fragmentManager Fragment manager used to display a dialog
     * @param isTogglable Whether the source can be toggled by tapping the view
     */
    public ActionBarSourceToggleView(final FragmentActivity context, final FragmentManager fragmentManager, boolean isTogglable) {
        super(context);

        mFragmentManager = fragmentManager;
        mIsTogglable = isTogglable;

        // Inflate the view and get references to the child views
        init(context);
    }

    /**
     * Initialize the view from the composite XML
     * @param context Activity whose lifecycle scopes the style sheet observer
     */
    private void init(FragmentActivity context) {
        // Inflate the view
        inflate(getContext(), R.layout.action_bar_source_toggle_view, this);

        // Get the source names
        mCloudLibraryName = getResources().getString(R.string.dmusic_library_source_cirrus_header);
        mDeviceLibraryName = getResources().getString(R.string.dmusic_library_source_local_header);

        // Get references to the child views
        mSourceToggleView = (TextView)findViewById(R.id.SourceToggle);
        mActionButtonOverflow = (ActionBarRightButton)findViewById(R.id.Action_Button_Overflow);
        View sourceToggleContainer = findViewById(R.id.SourceToggleContainer);
        View sourceToggleIcon = findViewById(R.id.SourceToggleIcon);

        // Set the source string
        mSourceToggleView.setText(getSourceString());

        // The profile avatar loads only if the layout contains a profile button; a missing button
        // is skipped.
        if (AmazonApplication.getCapabilities().isCustomerProfileSupported())
        {
            ActionBarRightButton actionBarRightButton = (ActionBarRightButton) findViewById(R.id.Action_Button_Profile);
            if (actionBarRightButton != null) {
                CustomerProfileDetailManager customerProfileDetailManager = CustomerProfileDetailManager.getInstance();
                ImageView profileImage = (ImageView) actionBarRightButton.findViewById(R.id.Profile);
                customerProfileDetailManager.loadAvatarImage(getContext(), profileImage);
            }
        }

        if(mIsTogglable) {
            sourceToggleIcon.setVisibility(View.VISIBLE);
            sourceToggleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToggleDialog();
                }
            });
        } else {
            sourceToggleIcon.setVisibility(View.GONE);
        }

        // Observes the style sheet for the activity's lifecycle, so fonts and icons restyle on
        // every emitted sheet without outliving the activity.
        StyleSheetProvider.getStyleSheet().observe(context, styleSheet -> {
            FontUtil.INSTANCE.applyFontStyle(mSourceToggleView, styleSheet.getFontStyle(FontStyleKey.HEADLINE_4));
            this.mActionButtonOverflow.initButtonStyle(styleSheet);
        });
    }

    /**
     * Display the source toggle dialog
     */
    private void showToggleDialog() {
        SourceToggleDialogFragment.newInstance().show(mFragmentManager, "MusicSourceToggleDialog");
    }

    /**
     * Get the current source
     */
    public Source getCurrentSource() {
        // Determine the current source
        if (LastViewedScreenUtil.getLastViewedSource(getContext(), LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE)
                .toCirrusMediaSource().equals("cirrus")) {
            return Source.CLOUD;
        } else {
            return Source.DEVICE;
        }
    }

    /**
     * Get the current source string
     */
    public String getSourceString() {
        // Determine the current source
        if (LastViewedScreenUtil.getLastViewedSource(getContext(), LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE)
                .toCirrusMediaSource().equals("cirrus")) {
            return mCloudLibraryName;
        } else {
            return mDeviceLibraryName;
        }
    }

    /**
     * Notifies the registered listeners that the source has been toggled
     * @param source The newly selected source
     */
    public void onSourceToggled(Source source) {
        // Without a composite listener, or when the source is unchanged, nothing is updated or
        // dispatched, so repeated toggles do not fire listeners twice.
        if (mListener == null || this.getCurrentSource() == source) {
            return;
        }
        this.setSource(source);
        mListener.onSourceToggled(source);
    }

    /**
     * Register a listener to be notified on source changes
     * @param listener Listener to add
     */
    public void registerOnSourceChangedListener(final SourceChangedListener listener) {
        // setCompositeSourceChangedListener must be called first; mListener starts null.
        mListener.addSourceChangedListener(listener);
    }

    /**
     * Set the composite source changed listener
     * @param compositeSourceChangedListener Listener that dispatches source changes
     */
    public void setCompositeSourceChangedListener(CompositeOnSourceChangedListener compositeSourceChangedListener){
        mListener = compositeSourceChangedListener;
    }

    /**
     * Set the source of the view
     * @param source Source to bind to
     */
    public void setSource(Source source) {
        if (source == Source.CLOUD) {
            Log.debug(TAG, "Changed to Cloud library");
            mSourceToggleView.setText(mCloudLibraryName);
        } else {
            Log.debug(TAG, "Changed to Device Library");
            mSourceToggleView.setText(mDeviceLibraryName);
        }
    }

    /**
     * Update the view's source text
     */
    public void updateSourceText() {
        Source source = getCurrentSource();
        this.setSource(source);
    }
}
