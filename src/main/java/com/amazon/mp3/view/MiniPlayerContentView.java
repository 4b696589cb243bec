/*
 * Drives the mini player's content area: title, subtitle, remote device label, artwork and a
 * minimize overlay. Setup inflates the layout and subscribes to the app style sheet, which sets
 * fonts and later the artwork corner radius. Every artwork setter first reshapes the artwork frame
 * from the current playback item, then sets the image. Loading state swaps the text views for
 * placeholder views. Subtitle and title setters also set content descriptions. The title setter
 * turns on marquee scrolling when a capability flag allows it.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.view.PlayerContentView;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.CornerSizeKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseImage;

public class MiniPlayerContentView extends LinearLayout implements PlayerContentView {

    private Context mContext;
    private BaseImage mArtwork;
    private ImageView mMinimizeIcon;

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mDeviceName;
    private ImageView mPlayingOnIcon;

    private View mTitlePlaceholder;
    private View mSubtitlePlaceholder;

    private ImageView mArtworkOverlay;

    /**
     * Only setLoading acts on this flag. Until it is called, the layout alone decides whether text
     * or placeholders show.
     */
    private boolean mIsLoading = true;
    /**
     * Stays null until the style sheet observer first delivers a value; fonts and the artwork
     * corner radius wait for it.
     */
    private StyleSheet mStyleSheet;

    public MiniPlayerContentView(Context context) {
        super(context);

        init(context);
    }

    public MiniPlayerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.mini_player_content_view, this);
        mTitle = (TextView) findViewById(R.id.MiniPlayerTitle);
        mSubtitle = (TextView)findViewById(R.id.MiniPlayerSubtitle);
        mDeviceName = (TextView)findViewById(R.id.DeviceNameTextView);
        mPlayingOnIcon = findViewById(R.id.miniPlayerPlayingOnIcon);
        mTitlePlaceholder = findViewById(R.id.TitlePlaceHolder);
        mSubtitlePlaceholder = findViewById(R.id.SubtitlePlaceholder);

        mArtwork = (BaseImage)findViewById(R.id.MiniPlayerArtwork);
        mArtworkOverlay = findViewById(R.id.miniPlayerArtworkOverlay);
        mMinimizeIcon = findViewById(R.id.miniPlayerMinimize);

        // The context must be a FragmentActivity, since it serves as the lifecycle owner. Each new
        // style sheet replaces the stored one and applies the fonts again.
        StyleSheetProvider.getStyleSheet().observe(((FragmentActivity) mContext), styleSheet -> {
            mStyleSheet = styleSheet;
            initStyle();
        });
    }

    private void initStyle() {
        FontUtil.INSTANCE.applyFontStyle(mTitle, mStyleSheet.getFontStyle(FontStyleKey.PRIMARY));
        FontUtil.INSTANCE.applyFontStyle(mSubtitle, mStyleSheet.getFontStyle(FontStyleKey.SECONDARY));
        FontUtil.INSTANCE.applyFontStyle(mDeviceName, mStyleSheet.getFontStyle(FontStyleKey.LABEL));
    }

    /**
     * Runs before every artwork change so the frame follows the current media item. A video gets
     * the 16:9 fraction and is cropped to fill. Any other item gets the 1:1 fraction and is fit
     * inside without cropping.
     */
    private void setArtworkAttributes() {
        MediaItem item = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();

        if (getContext() == null) {
            return;
        }

        // The corner radius is skipped until a style sheet has arrived; the rest of the sizing
        // still runs.
        if (mArtwork != null && mStyleSheet != null) {
            mArtwork.applyCornerRadius(mStyleSheet.getCornerSize(CornerSizeKey.SMALL));
        }

        float scalingFactor;
        ViewGroup.LayoutParams layoutParams = mArtwork.getLayoutParams();
        if (MediaItemExtensions.isVideo(item)) {
            scalingFactor = getResources().getFraction(R.fraction.aspect_ratio_16_9, 1, 1);
            mArtwork.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            scalingFactor = getResources().getFraction(R.fraction.aspect_ratio_1_1, 1, 1);
            mArtwork.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        mArtwork.setScalingFactor(scalingFactor);
        // Width is derived from the fixed height. For example, a height of 100 px and a factor of
        // 1.5 give a width of 150; the int cast drops any fraction.
        layoutParams.width = (int) (layoutParams.height * scalingFactor);

        mArtwork.setLayoutParams(layoutParams);
        // The overlay gets the same layout params object, so it matches the artwork's size.
        mArtworkOverlay.setLayoutParams(layoutParams);
    }

    public void setArtworkBitmap(Bitmap bitmap) {
        if (mArtwork != null) {

            setArtworkAttributes();
            Drawable drawable = BitmapUtil.convertBitmapToDrawable(getResources(), bitmap);
            mArtwork.setImage(drawable);
        }
    }

    public void setArtworkDrawable(Drawable drawable) {
        if (mArtwork != null) {
            setArtworkAttributes();
            mArtwork.setImage(drawable);
        }
    }

    @Override
    public void setDefaultArtwork() {
        if (mArtwork != null) {
            setArtworkAttributes();
            mArtwork.setImage(mContext.getDrawable(R.drawable.placeholder));
        }
    }

    public void setDeviceName(String remoteDeviceName) {
        if (mDeviceName != null) {
            // A null or empty name only hides the label; its previous text is left in place.
            if (TextUtils.isEmpty(remoteDeviceName)) {
                mDeviceName.setVisibility(View.GONE);
            } else {
                mDeviceName.setText(remoteDeviceName);
                mDeviceName.setContentDescription(remoteDeviceName);
                mDeviceName.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading shows the placeholders instead of the title and subtitle, and ending it does the
        // reverse. Either way only one view of each pair is visible.
        mIsLoading = loading;
        if (mIsLoading) {
            mTitle.setVisibility(View.GONE);
            mSubtitle.setVisibility(View.GONE);

            mTitlePlaceholder.setVisibility(View.VISIBLE);
            mSubtitlePlaceholder.setVisibility(View.VISIBLE);
        } else {
            mTitlePlaceholder.setVisibility(View.GONE);
            mSubtitlePlaceholder.setVisibility(View.GONE);

            mTitle.setVisibility(View.VISIBLE);
            mSubtitle.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setMinimizeViewVisibility(int visibility) {
        // The overlay and the minimize icon always share one visibility value.
        mArtworkOverlay.setVisibility(visibility);
        mMinimizeIcon.setVisibility(visibility);
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (mSubtitle != null) {
            // Child users see the subtitle with its explicit label removed. The content
            // description below still gets the full original string.
            if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
                mSubtitle.setText(StringUtil.removeExplicitLabelFromAlbumTitle(subtitle));
            } else {
                mSubtitle.setText(subtitle);
            }
            mSubtitle.setContentDescription(subtitle);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
            mTitle.setContentDescription(title);
            // These marquee settings are only switched on, never undone here. A marquee scrolls
            // only while the view is selected, and a repeat limit of -1 makes it repeat without
            // end.
            if (AmazonApplication.getCapabilities().isAMConnectUXUpdateEnabled()) {
                // Marquee scrolling for long titles
                mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mTitle.setFocusable(true);
                mTitle.setSingleLine(true);
                mTitle.setMarqueeRepeatLimit(-1);
                mTitle.setSelected(true);
            }
        }
    }
}
