/*
 * Walks the user through four hint pages in a swipeable pager with dot tabs, then opens the system
 * folder picker so they can choose the SD card root. Skip on any page, or Next on the last page,
 * opens the picker; Next on any other page moves forward one page. When the picker returns OK with
 * a URI that SDCardUtil reports as the card root, read and write access to it is persisted. In
 * every case the activity then finishes, which returns control to the caller's onActivityResult.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp3.library.provider.source.local.SDCardUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.google.android.material.tabs.TabLayout;

/** Prompt the user with the hint for granting the SDCard permission. */
public class GrantSDCardPermissionStepPageActivity extends AppCompatActivity {
    private static final String TAG = GrantSDCardPermissionStepPageActivity.class.getSimpleName();
    private static final int SDCARD_WRITE_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    private ViewPager mHintViewPager;
    private Button skipButton;
    private Button nextButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a different request code skips the grant, but the activity still
        // finishes below.
        if (requestCode == SDCARD_WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            // A URI the user picks that is not the card root is not persisted, and the caller is
            // not told which case happened.
            if (treeUri != null && SDCardUtil.isSDCardRootUri(treeUri)) {
                // Persist read and write access to the chosen SD card root
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // Finish the activity and return to the caller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grant_sdcard_permission_step_page);

        skipButton = findViewById(R.id.skip_button);
        nextButton = findViewById(R.id.next_button);
        mHintViewPager = findViewById(R.id.hint_view_pager);
        TabLayout mTabLayout = findViewById(R.id.tab_dots);
        // With autoRefresh true, the tabs follow the adapter, so they fill in once setAdapter runs
        // below.
        mTabLayout.setupWithViewPager(mHintViewPager, true);
        HintPagerAdapter mHintPagerAdapter = new HintPagerAdapter(this);

        mHintViewPager.setAdapter(mHintPagerAdapter);
        mHintViewPager.setCurrentItem(0);
        // The count is 4, so the limit is 3 and all four pages stay inflated; destroyItem does not
        // run while the user swipes.
        mHintViewPager.setOffscreenPageLimit(mHintPagerAdapter.getCount() - 1);
        skipButton.setOnClickListener(view -> performFolderChoose());
        // This listener covers page 0 only. setCurrentItem(0) runs before the page listener is
        // added, so onPageSelected does not fire for it.
        nextButton.setOnClickListener(view -> mHintViewPager.setCurrentItem(1, true));

        mHintViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Next is rebound on each page change. For example, selecting page 2 binds Next to
                // page 3, and selecting page 3, the last, binds Next to the picker.
                if (i == mHintPagerAdapter.getCount() - 1) {
                    nextButton.setOnClickListener(view -> {
                        performFolderChoose();
                    });
                } else {
                    nextButton.setOnClickListener(view -> {
                        mHintViewPager.setCurrentItem(i + 1, true);
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mHintViewPager.setPageTransformer(false, new HintViewPagerTransformer());
    }

    /**
     * Perform folder choose to let user select SDCard root directory.
     */
    public void performFolderChoose() {
        // The picker's result comes back to onActivityResult with SDCARD_WRITE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, SDCARD_WRITE_REQUEST_CODE);
    }

    /**
     * The position is the page's offset from the centred page: 0 is centred, -1 is one full page
     * to the left, and 1 is one page to the right.
     */
    private class HintViewPagerTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            TextView hintStepText = page.findViewById(R.id.hint_step_page_text_view);
            int pageWidth = page.getWidth();

            // The text on off-screen pages is shifted by a whole page width per unit of offset and
            // hidden.
            if (position <= -1f || position >= 1f) {
                // Not visible
                hintStepText.setTranslationX(pageWidth * position);
                hintStepText.setAlpha(0f);
            } else if (position == 0f) {
                // Visible
                hintStepText.setTranslationX(pageWidth * position);
                hintStepText.setAlpha(1f);
            } else {
                // Transitioning
                hintStepText.setTranslationX(pageWidth * -position);
                // The text slides against the page's own motion and fades with distance. At
                // position 0.25 it is shifted by -0.25 of the width, with alpha 0.75.
                hintStepText.setAlpha(1 - Math.abs(position));
            }
        }
    }

    /**
     * Provide pages for activity.
     */
    class HintPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        private int[] mImageResources;
        private int[] mTextResources;

        HintPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageResources = new int[]{
                    R.drawable.hint_step1,
                    R.drawable.hint_step2,
                    R.drawable.hint_step3,
                    R.drawable.hint_step4
            };

            mTextResources = new int[]{
                    R.string.sdcard_storage_permission_activity_hint_1,
                    R.string.sdcard_storage_permission_activity_hint_2,
                    R.string.sdcard_storage_permission_activity_hint_3,
                    R.string.sdcard_storage_permission_activity_hint_4
            };
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count comes from the image array, so the text array needs the same length for
            // instantiateItem to index both at one position.
            return mImageResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // compared directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating without attaching and then adding by hand puts the view in the container
            // once; destroyItem removes that same view.
            View stepView = mLayoutInflater.inflate(R.layout.pager_item_grant_sdcard_permission, container, false);
            ImageView hintStepImage = stepView.findViewById(R.id.hint_step_page_image_view);
            TextView hintStepText = stepView.findViewById(R.id.hint_step_page_text_view);

            hintStepImage.setImageResource(mImageResources[position]);
            hintStepText.setText(mTextResources[position]);

            container.addView(stepView);
            return stepView;
        }
    }
}
