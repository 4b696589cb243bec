package com.amazon.mp3.card;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.legacy.widget.Space;

import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp4.R;

/**
 * Lays out up to five artist photos: two in the first row and three in the second. Any photo after
 * the fifth is ignored.
 */
public class PhotosLayoutManager extends AbstractCardLayoutManager {

    // Photo size specifics
    private final float mColumnSpacing;
    private final int mRow1PhotoSize;
    private final int mRow2PhotoSize;

    private int mPhotoCount = 0;

    private ViewGroup mRow1;
    private ViewGroup mRow2;

    /**
     * Create a photos layout manager.
     *
     * Create a layout manager suitable for displaying photos of artists in a card. This has to
     * read the screen width in order to correctly size the image so that it fits on one line
     * and the rounded corner gap is correct.
     *
     * @param container The view group to populate
     * @param headerId Header view for the card
     */
    public PhotosLayoutManager(final ViewGroup container,
            final int headerId) {
        super(container, headerId);

        // mContainer is replaced with the current row in addView, so it has to be read here,
        // before any view is added.
        mColumnSpacing = mContainer.getResources().getDimension(R.dimen.prime_card_horiz_padding);

        // Because this adapter populates a custom view, we need to know the size of the screen
        // to calculate the correct size for rendering.
        mRow1PhotoSize = calculatePhotoSize(mContext, 2);
        // Each size is based on the shorter side of the screen minus the gaps between columns, so
        // photos fit in portrait and in landscape alike.
        mRow2PhotoSize = calculatePhotoSize(mContext, 3);
    }

    private int calculatePhotoSize(final Activity activity, final int numberOfColumns) {
        final DisplayMetrics displayMetrics = ArtworkSizeUtil.getDisplayMetrics(activity);
        // With 3 columns there are 2 gaps. For example, a 1080 px short side with 16 px gaps gives
        // (1080 - 32) / 3 = 349 px.
        final float colSpaceCombined = mColumnSpacing * (numberOfColumns - 1);

        return (int) ((Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - colSpaceCombined) / numberOfColumns);
    }

    @Override
    public void addView(final View view) {
        // For a sixth or later photo the size stays 0 and mContainer keeps the second row, so that
        // photo is skipped below.
        int photoSize = 0;
        if (mPhotoCount < 2) {
            // This overwrites the inherited mContainer field, which points at whichever row was
            // filled most recently.
            mContainer = mRow1;
            photoSize = mRow1PhotoSize;
        } else if (mPhotoCount < 5) {
            mContainer = mRow2;
            photoSize = mRow2PhotoSize;
        }

        if (mContainer != null && mPhotoCount < 5) {
            // Force width = WRAP_CONTENT
            final LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, photoSize, 1.0f);
            view.setLayoutParams(photoLp);
            mContainer.addView(view);

            // Add margins (ie, padding)
            // TODO - come up with a better/more deterministic way of adding rounded corners
            // or move this code or do something more sophisticated for a single line....
            if (mPhotoCount == 0 || mPhotoCount == 2 || mPhotoCount == 3) {
                final float paddingWidth = mContainer.getResources().getDimension(R.dimen.prime_card_horiz_padding);
                final Space space = new Space(mContext);

                // Fixed space size to be whatever we want. Enhance this later.
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) paddingWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                space.setLayoutParams(lp);
                mContainer.addView(space);
            }

            ++mPhotoCount;
        }
    }

    /*
     * Standard layout manager methods
     */

    @Override
    public void clearAll() {
        super.clearAll();
        mPhotoCount = 0;
        // The photos layout is inflated again after clearing so that mRow1 and mRow2 point at new,
        // empty rows.
        createContentContainer();
    }

    @Override
    protected ViewGroup createContentContainer() {
        // Passing mContainer as the root attaches the inflated layout to it, and inflate then
        // returns that root rather than the layout itself.
        final ViewGroup container = (ViewGroup) View.inflate(mContext,
                R.layout.library_artist_details_photos_card, mContainer);

        mRow1 = (ViewGroup) container.findViewById(R.id.row1);
        mRow2 = (ViewGroup) container.findViewById(R.id.row2);

        return container;
    }
}
