/*
 * Shows a wrapped grid of category pills with a title, a subtitle and two buttons, and turns the
 * pills the user selects and deselects into category follow and unfollow writes. The pill adapter
 * reports every state change to init's listener, which keeps selectedItems and deselectedItems and
 * shows the trailing button only while something is selected. Both buttons send the follow writes,
 * cache the selection in the hosting PTCTemplateActivity, dispatch the button's methods under the
 * activity's next owner id and move it on. The leading button first deselects everything and then
 * rebinds the pills. The activity's cached selection list is read throughout, to decide what
 * counts as already followed.
 */
package com.amazon.podcast.views.ptcCategoriesTemplate;

import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElement;

import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.ptcTemplate.PTCTemplateActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PTCCategoriesTemplateView extends BaseView<PTCCategoriesTemplate> {

    private static final String TAG = "PTCCategoriesTemplateView";
    private static final Logger logger = LoggerFactory.getLogger(PTCCategoriesTemplateView.class.getSimpleName());

    /**
     * Kept so getPTCTemplate can reach the fragment manager.
     */
    private final TemplateContext templateContext;
    /**
     * Pills currently selected. It includes cached pills that are restored as selected on their
     * first bind, because restoring also notifies the state listener.
     */
    private final List<PillItemElement> selectedItems;
    /**
     * Pills that were in the activity's cached selections and have since been deselected, so that
     * each one needs an unfollow write.
     */
    private final List<PillItemElement> deselectedItems;
    /**
     * Set by bind; the leading button reads its items to rebind the adapter after resetting.
     */
    private PTCCategoriesTemplate template;
    private View ptcCategoriesView;
    private EmberTextView leadingButton;
    private EmberTextView trailingButton;
    private TextView title;
    private TextView subtitle;
    private RecyclerView recyclerView;
    private List<Method> onViewed;
    private PillItemAdapter adapter;

    public PTCCategoriesTemplateView(TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        this.selectedItems = new ArrayList<>();
        this.deselectedItems = new ArrayList<>();
        init();
    }

    /**
     * The leading button acts as a reset-and-continue: every selected pill is deselected, so the
     * write unfollows each cached category. The empty selection list is then cached before the
     * activity moves on.
     */
    private void bindLeadingButton(final LeadingButtonElement leadingButtonElement) {
        if (leadingButtonElement == null) { return; }

        leadingButton.setText(leadingButtonElement.getText());
        leadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCTemplateActivity activity = getPTCTemplate();
                // Must run before dispatchCategoryFollows, because deselecting is what moves
                // cached pills into deselectedItems.
                deselectAll();
                dispatchCategoryFollows();
                activity.cacheCategorySelections(selectedItems);
                // Cleared after caching, so unfollows already sent are not sent again on the next
                // press.
                deselectedItems.clear();
                getMethodsDispatcher().dispatch(activity.getNextOwnerId(), leadingButtonElement.getOnItemSelected());
                activity.handleNextSelected();
                // Rebinds with the cache just updated, so the adapter refreshes its pills.
                adapter.bind(template.getItems(), getCachedCategorySelections());
            }
        });

    }

    /**
     * Takes the template's on-viewed methods only once: after onViewed holds any methods, later
     * binds keep the first list. The methods are dispatched here only when the view is already on
     * screen.
     */
    private void bindOnViewed(PTCCategoriesTemplate template) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = template.getOnViewed();

        if (UiMetrics.isOnScreen(ptcCategoriesView)) {
            handleOnViewed();
        }
    }

    private void bindPillItems(final List<PillItemElement> pillItems) {
        if (CollectionUtils.isEmpty(pillItems)) { return; }

        adapter.bind(pillItems, getCachedCategorySelections());
    }

    /**
     * Unlike the leading button, this one keeps the current selection: it sends the follows and
     * unfollows, caches selectedItems, and hands control to the activity.
     */
    private void bindTrailingButton(final TrailingButtonElement trailingButtonElement) {
        if (trailingButtonElement == null) { return; }

        trailingButton.setText(trailingButtonElement.getText());
        trailingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCTemplateActivity activity = getPTCTemplate();
                dispatchCategoryFollows();
                activity.cacheCategorySelections(selectedItems);
                deselectedItems.clear();
                getMethodsDispatcher().dispatch(activity.getNextOwnerId(), trailingButtonElement.getOnItemSelected());
                activity.handleNextSelected();
            }
        });
    }

    private CategoryFollowWriteElement buildCategoryFollowWriteElement(PillItemElement pillItemElement, boolean followed) {
        return CategoryFollowWriteElement.builder()
            .withId(pillItemElement.getId())
            .withTitle(pillItemElement.getText())
            .withFollowed(followed)
            .build();
    }

    /**
     * When followed is true, pills whose id is already in the cached selections are skipped, so
     * only newly chosen categories get a follow write. Unfollow writes are built for every pill
     * given. For example, with cached ["a"] and selected pills a and b, only b gets a follow
     * write.
     */
    private List<CategoryFollowWriteElement> buildCategoryFollowWriteElements(List<PillItemElement> pillItemElements, boolean followed) {
        final List<CategoryFollowWriteElement> categoryFollowWriteElements = new ArrayList<>();
        final List<String> categorySelections = getCachedCategorySelections();

        for (final PillItemElement pillItemElement : pillItemElements) {
            if (followed && categorySelections.contains(pillItemElement.getId())) {
                continue;
            }

            categoryFollowWriteElements.add(buildCategoryFollowWriteElement(pillItemElement, followed));
        }

        return categoryFollowWriteElements;
    }

    /**
     * Each pill is removed through the iterator before handleDeselected runs, so the later
     * selectedItems.remove finds nothing and leaves the list, and so the iteration, unchanged.
     */
    private void deselectAll() {
        final Iterator<PillItemElement> iterator = selectedItems.iterator();

        while (iterator.hasNext()) {
            final PillItemElement pillItem = iterator.next();
            iterator.remove();

            handleDeselected(pillItem);
        }
    }

    private void dispatchCategoryFollows() {
        final List<WriteElement> categoryFollowWriteElements = new ArrayList<>();
        categoryFollowWriteElements.addAll(buildCategoryFollowWriteElements(selectedItems, true));
        categoryFollowWriteElements.addAll(buildCategoryFollowWriteElements(deselectedItems, false));
        // The follow writes come first in the list, then the unfollow writes, and they are sent as
        // one write method on the category follow sync queue.
        getPTCTemplate().buildAndDispatchWriteMethod(categoryFollowWriteElements, Queues.categoryFollowSync());
    }

    private List<String> getCachedCategorySelections() {
        return getPTCTemplate().getCachedCategorySelections();
    }

    /**
     * Assumes the fragment manager holds at least one fragment, and that the last one belongs to a
     * PTCTemplateActivity; the cast fails otherwise.
     */
    private PTCTemplateActivity getPTCTemplate() {
        final List<Fragment> fragments = this.templateContext.getFragmentManager().getFragments();
        final Fragment topFragment = fragments.get(fragments.size() - 1);

        return (PTCTemplateActivity) topFragment.getActivity();
    }

    private void handleDeselected(PillItemElement pillItem) {
        final List<String> cachedSelections = getCachedCategorySelections();

        selectedItems.remove(pillItem);

        // Only a pill that was already followed, meaning it is in the cached selections, needs an
        // unfollow. Deselecting a pill chosen in this session just drops it from selectedItems.
        if (cachedSelections.contains(pillItem.getId())) {
            deselectedItems.add(pillItem);
        }
    }

    /**
     * Adds the pill only once, and cancels any pending unfollow for it.
     */
    private void handleSelected(PillItemElement pillItem) {
        if (!selectedItems.contains(pillItem)) {
            selectedItems.add(pillItem);
        }
        deselectedItems.remove(pillItem);
    }
    @Override
    public void handleTemplateMethod(final String ownerId, final Method method) {

    }


    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void onConfigurationChanged() {

    }

    private void init() {
        ptcCategoriesView = inflate(getContext(), R.layout.ptc_categories_template_view, this);
        leadingButton = findViewById(R.id.podcast_ptc_categories_leading_button);
        trailingButton = findViewById(R.id.podcast_ptc_categories_trailing_button);
        trailingButton.setBackground(getResources().getDrawable(Podcast.getRuntimeStyleSheet().getAccentRoundedCornersDrawableId()));
        title = findViewById(R.id.podcast_ptc_categories_title);

        RuntimeStyleSheet runtimeStyleSheet = Podcast.getRuntimeStyleSheet();
        title.setTypeface(runtimeStyleSheet.getHeadline2TypeFace());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, runtimeStyleSheet.getHeadline2TextSize());
        title.setAllCaps(runtimeStyleSheet.isHeadline2AllCaps());
        // setLineHeight exists only from API 28, so older devices keep the layout's line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            title.setLineHeight(runtimeStyleSheet.getHeadline2LineHeight());
        }

        subtitle = findViewById(R.id.podcast_ptc_categories_subtitle);
        recyclerView = findViewById(R.id.podcast_ptc_pill_listing_recycler_view);
        // A row direction with wrapping lays pills out left to right and moves them to the next
        // line when a row fills.
        final FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());

        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(manager);

        // at init time, no selection set yet, so we know the trailing button should not be visible
        trailingButton.setVisibility(View.INVISIBLE);

        // Every pill state change updates both lists, then shows the trailing button while at
        // least one pill is selected. INVISIBLE rather than GONE keeps its space in the layout.
        final PillItemAdapter.OnPillStateUpdateListener stateListener = new PillItemAdapter.OnPillStateUpdateListener() {
            @Override
            public void onStateUpdate(PillItemElement pillItem, boolean isSelected) {
                updatePillItemState(pillItem, isSelected);
                if (selectedItems.size() > 0) {
                    trailingButton.setVisibility(View.VISIBLE);
                } else {
                    trailingButton.setVisibility(View.INVISIBLE);
                }
            }
        };

        adapter = new PillItemAdapter(getOwnerId(), getMethodsDispatcher(), stateListener);
        recyclerView.setAdapter(adapter);
        addOnViewedListener(ptcCategoriesView);
    }

    private void updatePillItemState(PillItemElement pillItem, boolean isSelected) {
        if (isSelected) {
            handleSelected(pillItem);
        } else {
            handleDeselected(pillItem);
        }
    }

    /**
     * Buttons are bound before the pills, because binding the pills can fire the state listener,
     * which changes the trailing button's visibility. retainPosition is not used.
     */
    @Override
    public void bind(final PTCCategoriesTemplate pillsTemplate, final boolean retainPosition) {
        this.template = pillsTemplate;

        bindLeadingButton(pillsTemplate.getLeadingButton());
        bindTrailingButton(pillsTemplate.getTrailingButton());
        bindPillItems(pillsTemplate.getItems());

        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word,
            // so "true crime" becomes "True Crime"; the other letters are left as they are.
            title.setText(WordUtils.capitalize(pillsTemplate.getTitle()));
        } else {
            title.setText(pillsTemplate.getTitle());
        }

        subtitle.setText(pillsTemplate.getSubtitle());
        bindOnViewed(pillsTemplate);
    }
}
