package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp4.R;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.BlurStyleKey;
import com.amazon.music.views.library.styles.keys.ImageStyleKey;
import com.amazon.ui.foundations.utils.BitmapEffectUtils;
import com.amazon.ui.foundations.views.BaseImage;

/**
 * Layout used to show the album art and seekbar in the now playing screen
 */
@Deprecated
public class AlbumArtAndSeekBarLayout extends FrameLayout {
    private static final String TAG = AlbumArtAndSeekBarLayout.class.getSimpleName();

    /**
     * BaseImage for album art image
     */
    public BaseImage mAlbumArtImageView;
    BaseImage mSwapArt;
    StyleSheet mStyleSheet;

    /**
     * Seek bar
     */
    private BauhausSeekBarWidget mSeekBar;
    
    private float mArtworkScalingFactor = 1f;

    private float mBaseImageScalingFactor = 1f;
    
    /**
     * Defined in XML
     *
     * @param context Context object which allows access to resources
     * @param attrs collection of attributes passed to the view by the XML
     */
    public AlbumArtAndSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds a drawable filling the layout minus half the seek bar, with the artwork as a centred
     * square over a blurred stretched copy; returns null before layout or without art.
     */
    public Drawable createDrawableOverlayWithBlurBackground(BitmapDrawable artworkBitmapDrawable) {
        // Read before the null checks, so this throws if called before the first style sheet has
        // reached the observer.
        float blurStyle = mStyleSheet.getBlurStyle(BlurStyleKey.BLUR_1);

        // Half the seek bar overlaps the art; e.g. a 400 px tall layout with a 40 px seek bar
        // gives a 380 px image.
        int height = getHeight() - (mSeekBar.getHeight()/2);
        int width = getWidth();

        if (artworkBitmapDrawable == null || height <= 0) {
            return null;
        }

        Bitmap bmp = artworkBitmapDrawable.getBitmap();
        // Stretched mutable copy of the artwork, blurred as background and then drawn onto
        Bitmap workingBmp = Bitmap.createScaledBitmap(bmp.copy(bmp.getConfig(), true), width, height, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(workingBmp);

        // Square sized to the height, so a wide layout shows blur on both sides; e.g. width 360,
        // height 300 leaves 30 px each side.
        Bitmap sideSquare = Bitmap.createScaledBitmap(bmp, height, height, false);
        final Bitmap blurredBitmap = BitmapEffectUtils.INSTANCE.getBlurBitmap(getContext(), workingBmp, blurStyle);
        Bitmap blurredBackgroundBitmap = Bitmap.createScaledBitmap(blurredBitmap, width, height, false);

        // Centring offsets; equal sizes give zero, and a height larger than the width gives a
        // negative x that crops the square.
        int squareStartX = (canvas.getWidth() - sideSquare.getWidth()) / 2;
        int squareStartY = (canvas.getHeight() - sideSquare.getHeight()) / 2;


        // Background first, then the square on top; the reverse order would hide the art under the
        // blur.
        canvas.drawBitmap(blurredBackgroundBitmap, 0, 0, null);
        canvas.drawBitmap(sideSquare, squareStartX, squareStartY, null);
        return new BitmapDrawable(getResources(), workingBmp);
    }

    /**
     * @return the default height of the album art
     */
    public int getDefaultHeight() {
        // Assumes the parent is a FrameLayout and this view already has FrameLayout params; other
        // parents throw ClassCastException.
        int parentWidth = ((FrameLayout)getParent()).getWidth();
        int leftMargin = ((FrameLayout.LayoutParams)getLayoutParams()).leftMargin;
        int rightMargin = ((FrameLayout.LayoutParams)getLayoutParams()).rightMargin;
        int seekBarHeight = 0;

        if (mSeekBar != null) {
        	// Measured unconstrained, since this may run before the seek bar has been laid out.
        	mSeekBar.measure(0, 0);
        	seekBarHeight = mSeekBar.getMeasuredHeight();
        }

        // Square art as wide as the parent minus margins, plus half the seek bar, e.g. 400 − 16 −
        // 16 + 20 = 388.
        return (int)(parentWidth * 1f) - leftMargin - rightMargin + seekBarHeight / 2;
    }

    /**
     * Inflates the view
     *
     * @param context Context used for getting the LayoutInflater
     */
    public void init(Context context) {
        // The context must be a FragmentActivity; the observer lives as long as that activity, not
        // this view.
        StyleSheetProvider.getStyleSheet().observe((FragmentActivity) context, styleSheetObserver);

        inflate(context, R.layout.library_now_playing_album_art_with_seek_bar, this);

        mSeekBar = (BauhausSeekBarWidget) findViewById(R.id.PlayerCoverViewSeekBar);
        mSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mAlbumArtImageView = (BaseImage) findViewById(R.id.PlayerCoverViewAlbumArt);
        mAlbumArtImageView.setScalingFactor(mBaseImageScalingFactor);
        mAlbumArtImageView.applyCornerRadius((int) context.getResources().getDimension(R.dimen.spacer_4));

        mSwapArt = (BaseImage) findViewById(R.id.swap_art);
        mSwapArt.setScalingFactor(mBaseImageScalingFactor);
        mSwapArt.applyCornerRadius((int) context.getResources().getDimension(R.dimen.spacer_4));

        if (AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
            mSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides super.onMeasure to account for the seek bar.
     *
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height follows width times the scaling factor plus the overlapping half seek bar, e.g.
        // 400 × 1.25 + 20 = 520.
        setMeasuredDimension(width, (int)(width * mArtworkScalingFactor) + mSeekBar.getMeasuredHeight()/2);
    }

    /**
     * Sets the album art drawable AND ensure resize
     *
     * @param res the drawable that represents the album art
     */
    public void setAlbumArtDrawable(Drawable res) {
        mAlbumArtImageView.setImage(res);
        mAlbumArtImageView.requestLayout();
    }

    public void setPortraitArtworkScalingFactor(float factor) {
        mArtworkScalingFactor = factor;
        // The images get the inverse factor, e.g. 1.25 for the layout gives 0.8 for them; a factor
        // of zero divides to infinity.
        mBaseImageScalingFactor = 1f / factor;

        mAlbumArtImageView.setScalingFactor(mBaseImageScalingFactor);
        mSwapArt.setScalingFactor(mBaseImageScalingFactor);

        mAlbumArtImageView.requestLayout();
        mSwapArt.requestLayout();
    }

    private Observer<StyleSheet> styleSheetObserver = new Observer<StyleSheet>() {
        @Override
        public void onChanged(StyleSheet styleSheet) {
            mStyleSheet = styleSheet;

            // The observer may fire before inflation sets these views, so the style sheet is kept
            // and only applied when they exist.
            if (mAlbumArtImageView != null && styleSheet != null) {
                mAlbumArtImageView.setImageStyle(styleSheet.getImageStyle(ImageStyleKey.DEFAULT));
            }
            if (mSwapArt != null && styleSheet != null) {
                mSwapArt.setImageStyle(styleSheet.getImageStyle(ImageStyleKey.DEFAULT));
            }
        }
    };
}
