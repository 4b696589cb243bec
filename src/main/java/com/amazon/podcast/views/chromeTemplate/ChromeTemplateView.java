/*
 * Shows a chrome template as tabs over a ViewPager, one page per shard fragment. init, called from
 * the constructor, inflates the layout and styles the action bar and tab indicator. bind then
 * builds the shard holder and adapter, creates tabs from the shard headers, applies a bold font to
 * the tab text and selects the first page. Template methods whose owner id matches a shard are
 * forwarded to that shard's fragment. Selecting a page stores its index as the last visited
 * library tab and fires that fragment's onViewed methods.
 */
package com.amazon.podcast.views.chromeTemplate;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.BindTemplateMethod;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.UserPreferences;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.TemplateFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class ChromeTemplateView extends BaseView<ChromeTemplate> {

    private List<Method> onViewed;
    private ActionBarView actionBarView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ChromeShardsHolder shardsHolder;

    public ChromeTemplateView(final TemplateContext templateContext) {
        super(templateContext);

        init();
    }

    @Override
    public void bind(final ChromeTemplate chromeTemplate, final boolean hideActionBar) {
        // onViewed is stored before the items check. handleOnViewed therefore still dispatches the
        // template's methods when items are null.
        onViewed = chromeTemplate.getOnViewed();

        // When items are null nothing else is bound, and the action bar stays visible even if
        // hideActionBar is true.
        if (chromeTemplate.getItems() == null) {
            return;
        }

        if (hideActionBar) {
            actionBarView.setVisibility(GONE);
        }
        bindShards(chromeTemplate.getItems(), chromeTemplate.getSelectedShardPosition());
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(final String ownerId, final Method method) {
        // The owner id here is a shard owner id made by ChromeShardsHolder. A null lookup means
        // the method targets none of these shards, so it is dropped.
        final TemplateFragment fragment = (TemplateFragment) shardsHolder.fragment(ownerId);
        if (fragment == null) {
            return;
        }

        // Bind methods go to bindTemplate. Every other method goes to the fragment's generic
        // handler.
        if (method instanceof BindTemplateMethod) {
            fragment.bindTemplate(ownerId, (BindTemplateMethod) method);
        } else {
            fragment.handleTemplateMethod(ownerId,method);
        }
    }

    private void bindShards(final List<ChromeTemplateShardElement> shards,
                            final Integer selectedShardPosition) {
        // Each call builds a new holder and therefore new fragments. The adapter returns
        // POSITION_NONE for every page, so the pager does not keep earlier pages as still valid.
        shardsHolder = new ChromeShardsHolder(
                this.getOwnerId(), this.getMethodsDispatcher(), this.getOwnerRegistration(), shards);

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), shardsHolder);

        viewPager.setAdapter(adapter);

        // This must follow setAdapter, because the tabs are created from the adapter's page
        // titles, which are the shard headers. The custom font is applied afterwards, since the
        // tab text views exist only from this point.
        tabLayout.setupWithViewPager(viewPager);

        setCustomFontOnTabs();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int pos, final float posOffset, final int posOffsetPixels) {}

            @Override
            public void onPageSelected(final int pos) {
                // The stored value is the page index, the same index used in the shard list.
                UserPreferences.get(getContext()).writeLastVisitedLibraryTab(pos);
                final TemplateFragment fragment = (TemplateFragment)shardsHolder.fragment(pos);
                fragment.handleOnViewed();
            }

            @Override
            public void onPageScrollStateChanged(final int state) {}
        });

        // A null selected position falls back to the first page. The false argument switches
        // without a smooth scroll. The listener is added first, so moving to another page here
        // also goes through onPageSelected.
        if (selectedShardPosition == null) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(selectedShardPosition, false);
        }
    }

    /**
     * Runs once from the constructor and looks up every view that bind and bindShards use later.
     */
    private final void init() {
        inflate(getContext(), R.layout.podcast_chrome_template_view, this);

        final RuntimeStyleSheet style = Podcast.getRuntimeStyleSheet();

        actionBarView = (ActionBarView)findViewById(R.id.action_bar_view);

        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleBackPressed();
            }
        });
        actionBarView.bindTitle(getContext().getString(R.string.podcast_chrome_template_view_header));

        tabLayout = (TabLayout) findViewById(R.id.chrome_template_view_tab_layout);
        // Both the indicator drawable and its color come from the runtime style sheet.
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(
                style.getPodcastTabIndicatorDrawableId()));
        tabLayout.setSelectedTabIndicatorColor(style.getAccentColor());

        viewPager = (ViewPager)findViewById(R.id.chrome_template_view_view_pager);
    }

    /**
     * Walks TabLayout's internal children: the first child holds one view group per tab, and every
     * TextView inside a tab gets the bold font loaded from assets. The casts assume that the first
     * child and each of its children are ViewGroups.
     */
    private void setCustomFontOnTabs() {
        final ViewGroup tabLayoutChild1 = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0, count = tabLayoutChild1.getChildCount(); i < count; i++) {
            final ViewGroup tabLayoutChild2 = (ViewGroup) tabLayoutChild1.getChildAt(i);
            for (int j = 0, count2 = tabLayoutChild2.getChildCount(); j < count2; j++) {
                final View tabLayoutChild3 = tabLayoutChild2.getChildAt(j);
                if (tabLayoutChild3 instanceof TextView) {
                    ((TextView) tabLayoutChild3).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AmazonEmber_Bd.ttf"));
                }
            }
        }
    }
}
