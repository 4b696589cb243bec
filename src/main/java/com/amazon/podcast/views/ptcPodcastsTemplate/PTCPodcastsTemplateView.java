/*
 * Runs a podcast selection screen: a scrolling list with a title and subtitle section followed by
 * one section per grid element, where the user selects or deselects podcasts. The first four
 * selected podcasts' images appear as circles in a header, and a "+N" counter covers the rest.
 * Selections are kept in two insertion-ordered maps, one for selected items and one for cached
 * items the user has since deselected. Both maps become follow and unfollow writes when the skip
 * or done button is pressed. After bind, dispatched methods can append sections or send trailer
 * content and playback errors to the open bottom sheet, and scrolling near the end dispatches the
 * end-of-list methods once per loaded batch.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElement;

import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.CircularTransformation;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.ptcTemplate.PTCTemplateActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PTCPodcastsTemplateView extends BaseView<PTCPodcastsTemplate> {

    private static final String TAG = PTCPodcastsTemplateView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(PTCPodcastsTemplateView.class
            .getSimpleName());

    private List<PTCPodcastsTemplateSection> templateSections; //Note: also save the list for onConfigChanged

    /**
     * Distance from the end is the item count minus the last visible position. With 20 items and
     * position 18 visible the distance is 2, which meets this threshold and triggers loading.
     */
    private final int LAST_ITEM_POSITION_THRESHOLD = 2;
    /**
     * Number of header circles. Selections beyond this count are shown only through the "+N" text.
     */
    private final int IMAGE_STACK_LIMIT = 4;

    private RecyclerView categoryRecyclerView;
    private LinearLayoutManager layoutManager;
    private PTCGridElementAdapter categoryWidgetsAdapter;

    private EmberTextView skipButton;
    private EmberTextView doneButton;

    private EmberTextView headerImageText;
    private ImageView headerImage1;
    private ImageView headerImage2;
    private ImageView headerImage3;
    private ImageView headerImage4;

    private LinearLayout headerCirclesLayout;

    /**
     * Keeps onEndOfList from being dispatched more than once per loaded batch. Both bind and
     * addGridElementsMethod reset it to false.
     */
    private boolean isEndOfListTriggered;

    /**
     * Keyed by item id. Insertion order decides which selected images fill the header circles
     * first.
     */
    private Map<String, GridItemElement> selectedGridItems = new LinkedHashMap<>();
    /**
     * Holds only items that were in the activity's cached selections when they were deselected, so
     * that an unfollow can be written for them. Items that were never cached are simply dropped on
     * deselection.
     */
    private Map<String, GridItemElement> deselectedGridItems = new LinkedHashMap<>();
    private List<Method> onEndOfList;
    private List<Method> onViewed;
    /**
     * Recorded when the user opens an item's about sheet. Trailer and playback-error methods are
     * applied only when their podcast id equals this one.
     */
    private String bottomSheetPodcastId;
    private PTCBottomSheetTemplateView ptcBottomSheetView;
    /**
     * Maps an image URL to the header circle showing it. The map's size tells displayNewImage
     * which circle is free next.
     */
    private Map<String, ImageView> imageUrlToViewMap = new HashMap<>();
    private View ptcPodcastsTemplateView;


    public PTCPodcastsTemplateView(final TemplateContext context) {
        super(context);
        init();
    }

    /**
     * Divides by densityDpi / DENSITY_DEFAULT (160). For example, 1080 px at 480 dpi is 1080 / 3 =
     * 360 dp.
     */
    private static float convertPixelsToDp(float px, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onConfigurationChanged() {
        if (smallScreen()) {
            headerCirclesLayout.setVisibility(View.INVISIBLE);
        } else {
            headerCirclesLayout.setVisibility(View.VISIBLE);
        }
        setLayoutManagerAndAdapter();
        categoryWidgetsAdapter.bind(templateSections, selectedGridItems);
    }

    @Override
    public void bind(final PTCPodcastsTemplate template, final boolean isUpdate) {
        bindLeadingButton(template.getLeadingButton());
        bindTrailingButton(template.getTrailingButton());
        // The counter text starts as "+1". Its visibility is controlled by the header-circle
        // methods.
        headerImageText.setText("+1");
        // Below 360 dp the circles become INVISIBLE rather than GONE, so the layout keeps their
        // space.
        if (smallScreen()) {
            headerCirclesLayout.setVisibility(View.INVISIBLE);
        }
        bindOnViewed(template);
        templateSections = buildTemplateSections(
                template.getTitle(),
                template.getSubtitle(),
                template.getItems());
        // Cached selections must go into selectedGridItems before the adapter binds, so that
        // podcasts chosen earlier render as selected.
        selectCachedPodcasts();
        categoryWidgetsAdapter.bind(templateSections, selectedGridItems);
        onEndOfList = template.getOnEndOfList();
        isEndOfListTriggered = false;
        categoryRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(@NonNull final RecyclerView recyclerView,
                            final int dx,
                            final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // For example, 30 items with position 28 as the last visible one gives a
                        // distance of 2.
                        final int lastItemPosition =
                                categoryWidgetsAdapter.getItemCount()
                                        - layoutManager.findLastVisibleItemPosition();

                        if (lastItemPosition <= LAST_ITEM_POSITION_THRESHOLD
                                && !isEndOfListTriggered) {

                            getMethodsDispatcher().dispatch(
                                    getOwnerId(),
                                    onEndOfList);
                            // Stays true until addGridElementsMethod delivers the next batch, so
                            // further scrolling dispatches nothing.
                            isEndOfListTriggered = true;

                        }
                    }
                });
    }

    /**
     * Returns early once onViewed already holds methods, so the first template with non-empty
     * onViewed wins. Those methods are dispatched at once only if the view is already on screen;
     * otherwise dispatch waits for handleOnViewed.
     */
    private void bindOnViewed(final PTCPodcastsTemplate template) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }
        onViewed = template.getOnViewed();

        if (UiMetrics.isOnScreen(ptcPodcastsTemplateView)) {
            handleOnViewed();
        }
    }

    @Override
    public void handleTemplateMethod(final String ownerId, final Method method) {
        if (method instanceof AddGridElementsMethod) {
            addGridElementsMethod((AddGridElementsMethod) method);
        } else if (method instanceof ShowPTCTrailerMethod) {
            showTrailerMethod((ShowPTCTrailerMethod) method);
        } else if (method instanceof PTCTrailerPlaybackErrorMethod) {
            showPTCTrailerPlaybackError((PTCTrailerPlaybackErrorMethod) method);
        }
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    /**
     * Appends sections without a header section. The new batch's onEndOfList replaces the old one,
     * and the end-of-list trigger is re-armed.
     */
    private void addGridElementsMethod(final AddGridElementsMethod addGridElementsMethod) {

        final List<PTCPodcastsTemplateSection> generatedSection =
                buildTemplateSections(addGridElementsMethod.getItems());
        onEndOfList = addGridElementsMethod.getOnEndOfList();
        categoryWidgetsAdapter.addItems(generatedSection);
        isEndOfListTriggered = false;
    }

    /**
     * The header section built from title and subtitle always sits at index 0, ahead of the grid
     * sections.
     */
    private List<PTCPodcastsTemplateSection> buildTemplateSections(
            final String title,
            final String subtitle,
            final List<GridElement> items) {

        final List<PTCPodcastsTemplateSection> result = new ArrayList<>();
        result.add(new PTCPodcastsTemplateSection(title, subtitle));
        result.addAll(buildTemplateSections(items));
        return result;
    }

    private List<PTCPodcastsTemplateSection> buildTemplateSections(
            final List<GridElement> items) {
        final List<PTCPodcastsTemplateSection> result = new ArrayList<>();
        for (GridElement item : items) {
            result.add(new PTCPodcastsTemplateSection(item));
        }
        return result;
    }

    /**
     * Skip deselects everything, which moves cached items into deselectedGridItems so that
     * dispatchPodcastFollows writes unfollows for them. It then caches the now-empty selection,
     * dispatches the button's methods to the next owner, and rebinds the adapter so every item
     * shows unselected.
     */
    private void bindLeadingButton(final LeadingButtonElement leadingButton) {
        if (leadingButton == null) {
            return;
        }

        skipButton.setText(leadingButton.getText());

        skipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        PTCTemplateActivity ptcTemplateActivity = getPTCTemplate();
                        deselectAll();
                        // The map must be emptied first. With no selections left,
                        // displayAndClearImagesFromList then starts its fall-through at position 0
                        // and hides all four circles.
                        imageUrlToViewMap.clear();
                        displayAndClearImagesFromList();
                        headerImageText.setVisibility(GONE);
                        doneButton.setVisibility(GONE);
                        dispatchPodcastFollows();
                        ptcTemplateActivity.cachePodcastSelections(selectedGridItems);
                        deselectedGridItems.clear();
                        getMethodsDispatcher().dispatch(
                                ptcTemplateActivity.getNextOwnerId(),
                                leadingButton.getOnItemSelected());

                        // Advances to the next step only when category selections have been
                        // cached.
                        if (ptcTemplateActivity.getCachedCategorySelections().size() > 0) {
                            ptcTemplateActivity.handleNextSelected();
                        }

                        categoryWidgetsAdapter.bind(templateSections, selectedGridItems);
                    }
                });
    }

    private void bindTrailingButton(final TrailingButtonElement trailingButton) {
        if (trailingButton == null) {
            return;
        }

        doneButton.setText(trailingButton.getText());
        // Done writes follows for new selections and unfollows for cached items that were
        // deselected. It caches the current selection and, unlike skip, always advances.
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        PTCTemplateActivity ptcTemplateActivity = getPTCTemplate();
                        dispatchPodcastFollows();
                        ptcTemplateActivity.cachePodcastSelections(selectedGridItems);
                        deselectedGridItems.clear();
                        getMethodsDispatcher().dispatch(
                                ptcTemplateActivity.getNextOwnerId(),
                                trailingButton.getOnItemSelected());

                        ptcTemplateActivity.handleNextSelected();
                    }
                });
    }

    /**
     * Every view reference used by bind and the listeners is looked up here, so this must run in
     * the constructor before any bind.
     */
    private void init() {
        ptcPodcastsTemplateView = inflate(getContext(), R.layout.ptc_podcast_selection_view, this);

        categoryRecyclerView = (RecyclerView) findViewById(R.id.ptc_podcasts_category_view);
        skipButton = (EmberTextView) findViewById(R.id.podcast_skip_view_button);
        doneButton = (EmberTextView) findViewById(R.id.podcast_done_view_button);
        doneButton.setBackground(getResources()
                .getDrawable(Podcast.getRuntimeStyleSheet().getAccentRoundedCornersDrawableId()));

        setLayoutManagerAndAdapter();
        headerCirclesLayout = (LinearLayout) findViewById(R.id.ptc_header_circles_layout);
        headerImage1 = (ImageView) findViewById(R.id.ptc_header_circle_image1);
        headerImage2 = (ImageView) findViewById(R.id.ptc_header_circle_image2);
        headerImage3 = (ImageView) findViewById(R.id.ptc_header_circle_image3);
        headerImage4 = (ImageView) findViewById(R.id.ptc_header_circle_image4);
        headerImageText = (EmberTextView) findViewById(R.id.ptc_podcast_header_image_text);
    }

    /**
     * Creates a new adapter on each call. The listeners write into this view's maps, so selection
     * state outlives any single adapter.
     */
    private void setLayoutManagerAndAdapter() {
        layoutManager = new LinearLayoutManager(getContext());
        categoryRecyclerView.setLayoutManager(layoutManager);
        PTCGridElementViewHolder.OnGridItemUpdateListener onGridItemUpdateListener =
                new PTCGridElementViewHolder.OnGridItemUpdateListener() {

                    @Override
                    public void onGridItemStateUpdate(final GridItemElement item,
                            final boolean isSelected) {
                        // The selection maps are updated before the header, because the header's
                        // "+N" counter reads the size of selectedGridItems.
                        updateSelections(item, isSelected);
                        updatePodcastImageCirclesHeader(item, isSelected);
                        // The done button is shown only while at least one item is selected.
                        if (selectedGridItems.size() > 0) {
                            doneButton.setVisibility(VISIBLE);
                        } else {
                            doneButton.setVisibility(GONE);
                        }
                    }
                };
        PTCGridElementViewHolder.OnBottomSheetSelectedListener onBottomSheetSelectedListener =
                new PTCGridElementViewHolder.OnBottomSheetSelectedListener() {

                    @Override
                    public void onAboutSelected(final String podcastShowId,
                            final PTCBottomSheetTemplateView ptcBottomSheetTemplateView) {
                        bottomSheetPodcastId = podcastShowId;
                        ptcBottomSheetView = ptcBottomSheetTemplateView;
                    }
                };
        categoryWidgetsAdapter = new PTCGridElementAdapter(
                getOwnerId(),
                getTemplateContext(),
                getMethodsDispatcher(),
                getTemplateContext().getFragmentManager(),
                onGridItemUpdateListener,
                onBottomSheetSelectedListener);
        categoryRecyclerView.setAdapter(categoryWidgetsAdapter);
    }

    /**
     * The item is already in selectedGridItems, so the size includes it. Selections one through
     * four get a circle; the fifth makes the size 5, above the limit, and sets the text to "+1".
     */
    private void addItemtoHeaderCircles(final GridItemElement item) {
        if (selectedGridItems.size() > IMAGE_STACK_LIMIT) {
            headerImageText.setText("+" + (selectedGridItems.size() - IMAGE_STACK_LIMIT));
            headerImageText.setVisibility(VISIBLE);
        } else {
            displayNewImage(item.getImage());
        }
    }

    /**
     * Picks the next free circle from the count of images already shown. A URL that is already
     * shown is ignored, and when all four circles are in use nothing is drawn.
     */
    private void displayNewImage(final String imageUrl) {
        if (imageUrlToViewMap.containsKey(imageUrl)) {
            return;
        }
        switch (imageUrlToViewMap.size()) {
            case 0:
                loadImage(headerImage1, imageUrl);
                break;
            case 1:
                loadImage(headerImage2, imageUrl);
                break;
            case 2:
                loadImage(headerImage3, imageUrl);
                break;
            case 3:
                loadImage(headerImage4, imageUrl);
                break;
            default:
                break;
        }
    }

    /**
     * If the removed item's image was shown, its circle is hidden and all circles are redrawn in
     * selection order, which closes the gap and brings the next selected item into view. For
     * example, removing one of 6 selections leaves 5, so the text becomes "+1"; at 4 or fewer the
     * text is hidden.
     */
    private void removeItemFromHeaderCircles(final GridItemElement item) {
        if (imageUrlToViewMap.containsKey(item.getImage())) {
            clearImageFromMap(item.getImage());
            displayAndClearImagesFromList();
        }

        if (selectedGridItems.size() <= IMAGE_STACK_LIMIT) {
            headerImageText.setVisibility(GONE);
        } else {
            headerImageText.setText("+" + (selectedGridItems.size() - IMAGE_STACK_LIMIT));
        }
    }

    private void clearImageFromMap(final String imageUrl) {
        imageUrlToViewMap.get(imageUrl).setVisibility(GONE);
        imageUrlToViewMap.remove(imageUrl);
    }

    /**
     * Loads the image with Picasso, cropped to a square of the circle diameter and made circular.
     * The style sheet's circular placeholder is used both while loading and on error.
     */
    private void loadImage(final ImageView imageView, final String imageUrl) {
        final int headerCircleSize =
                getResources().getDimensionPixelSize(R.dimen.ptc_header_circle_diameter);
        final CircularTransformation circularTransformation = new CircularTransformation();
        Picasso.get()
                .load(imageUrl)
                .centerCrop()
                .placeholder(
                        Podcast
                                .getRuntimeStyleSheet()
                                .getPTCCircularPlaceholderDrawableId())
                .transform(circularTransformation)
                .error(
                        Podcast
                                .getRuntimeStyleSheet()
                                .getPTCCircularPlaceholderDrawableId())
                .resize(headerCircleSize, headerCircleSize)
                .into(imageView);
        imageView.setVisibility(VISIBLE);
        imageUrlToViewMap.put(imageUrl, imageView);
    }

    /**
     * Walks the selected items in insertion order and loads the first four into circles 1 to 4.
     * With four or more selections it returns early and leaves all circles visible. With two
     * selections it loads circles 1 and 2, and the switch below starts at 2 and hides circles 3
     * and 4.
     */
    private void displayAndClearImagesFromList() {
        int mapPosition = 0;
        for (GridItemElement selectedElement : selectedGridItems.values()) {
            if (mapPosition >= IMAGE_STACK_LIMIT) {
                return;
            }

            switch (mapPosition) {
                case 0:
                    loadImage(headerImage1, selectedElement.getImage());
                    break;
                case 1:
                    loadImage(headerImage2, selectedElement.getImage());
                    break;
                case 2:
                    loadImage(headerImage3, selectedElement.getImage());
                    break;
                case 3:
                    loadImage(headerImage4, selectedElement.getImage());
                    break;
                default:
                    break;
            }
            mapPosition++;
        }
        // Falls through to hide every unused header image from this position on
        switch (mapPosition) {
            case 0:
                headerImage1.setVisibility(GONE);
            case 1:
                headerImage2.setVisibility(GONE);
            case 2:
                headerImage3.setVisibility(GONE);
            case 3:
                headerImage4.setVisibility(GONE);
            default:
                break;
        }
    }

    /**
     * An item that is already selected keeps its original insertion position. Removing it from
     * deselectedGridItems cancels any pending unfollow for it.
     */
    private void handleSelected(GridItemElement item) {
        if (!selectedGridItems.containsKey(item.getId())) {
            selectedGridItems.put(item.getId(), item);
        }
        deselectedGridItems.remove(item.getId());
    }

    /**
     * Only previously cached items are remembered as deselected, because only those can need an
     * unfollow write.
     */
    private void handleDeselected(GridItemElement item) {
        Map<String, GridItemElement> cachedPodcastSelections = getCachedPodcastSelections();
        selectedGridItems.remove(item.getId());
        if (cachedPodcastSelections.containsKey(item.getId())) {
            deselectedGridItems.put(item.getId(), item);
        }
    }

    private void updateSelections(GridItemElement item, boolean isSelection) {
        if (isSelection) {
            handleSelected(item);
        } else {
            handleDeselected(item);
        }
    }

    private void updatePodcastImageCirclesHeader(GridItemElement item, boolean isSelection) {
        if (isSelection) {
            addItemtoHeaderCircles(item);
        } else {
            removeItemFromHeaderCircles(item);
        }
    }

    /**
     * Uses iterator.remove so the map is not modified outside the iterator during the loop. The
     * removal inside handleDeselected then finds nothing left to remove.
     */
    private void deselectAll() {
        Iterator<Map.Entry<String, GridItemElement>> iterator =
                selectedGridItems.entrySet().iterator();
        while (iterator.hasNext()) {
            GridItemElement item = iterator.next().getValue();
            iterator.remove();
            handleDeselected(item);
        }
    }

    /**
     * Follows and unfollows are combined into one write and dispatched on the follow-sync queue.
     */
    private void dispatchPodcastFollows() {
        List<WriteElement> writeElements = new ArrayList<>();
        writeElements.addAll(
                buildPodcastFollowWriteElements(
                        selectedGridItems, true));
        writeElements.addAll(
                buildPodcastFollowWriteElements(
                        deselectedGridItems, false));
        getPTCTemplate().buildAndDispatchWriteMethod(
                writeElements,
                Queues.followSync());
    }

    /**
     * Takes the activity from the last fragment in the fragment manager and casts it to
     * PTCTemplateActivity. This requires at least one fragment to be attached.
     */
    private PTCTemplateActivity getPTCTemplate() {
        List<Fragment> fragment = getTemplateContext()
                .getFragmentManager()
                .getFragments();
        return (PTCTemplateActivity) fragment.get(fragment.size() - 1).getActivity();
    }

    /**
     * Follow writes skip items that are already in the cached selections, so pressing done again
     * does not repeat them. An unfollow is written for every entry passed in.
     */
    private List<FollowWriteElement> buildPodcastFollowWriteElements(
            Map<String, GridItemElement> items, boolean isFollowingAction) {
        List<FollowWriteElement> followWriteElements = new ArrayList<>();
        Map<String, GridItemElement> cachedSelections = getCachedPodcastSelections();
        for (GridItemElement item : items.values()) {
            if (isFollowingAction && cachedSelections.containsKey(item.getId())) {
                continue;
            }
            followWriteElements.add(
                    buildPodcastFollowWriteElement(item, isFollowingAction));
        }
        return followWriteElements;
    }

    private FollowWriteElement buildPodcastFollowWriteElement(
            GridItemElement item, boolean isFollowingAction) {
        return FollowWriteElement.builder()
                .withId(item.getId())
                .withTitle(item.getAltText())
                .withImage(item.getImage())
                .withFollowed(isFollowingAction)
                .withPodcastShowVariantId(item.getPodcastShowVariantId())
                .build();
    }

    /**
     * Marks the activity's cached selections as selected again, so returning to this screen
     * restores earlier choices.
     */
    private void selectCachedPodcasts() {
        Map<String, GridItemElement> cachedSelections = getCachedPodcastSelections();
        for (GridItemElement item : cachedSelections.values()) {
            handleSelected(item);
        }
    }

    private Map<String, GridItemElement> getCachedPodcastSelections() {
        return getPTCTemplate().getCachedPodcastSelections();
    }

    private boolean smallScreen() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenWidthInDp = convertPixelsToDp(metrics.widthPixels, resources);

        // For example, 720 px at 320 dpi is 720 / 2 = 360 dp, which is not counted as small.
        if (screenWidthInDp < 360) {
            return true;
        }
        return false;
    }

    /**
     * The about content is bound only when the method's podcast id matches the bottom sheet that
     * was opened last, and the sheet exists.
     */
    private void showTrailerMethod(final ShowPTCTrailerMethod showTrailerMethodResponse) {
        AboutElement aboutElement = showTrailerMethodResponse.getAboutElement();
        String podcastId = showTrailerMethodResponse.getPodcastId();

        if (aboutElement != null
                && podcastId != null
                && bottomSheetPodcastId != null
                && ptcBottomSheetView != null
                && podcastId.equals(bottomSheetPodcastId)) {
            ptcBottomSheetView.bind(aboutElement);
        }
    }

    /**
     * Shows the error text only on the bottom sheet for the same podcast. A mismatched or missing
     * id is ignored.
     */
    private void showPTCTrailerPlaybackError(final PTCTrailerPlaybackErrorMethod
            ptcTrailerPlaybackErrorMethodResponse) {
        String podcastId = ptcTrailerPlaybackErrorMethodResponse.getPodcastId();

        if (podcastId != null
                && bottomSheetPodcastId != null
                && ptcBottomSheetView != null
                && podcastId.equals(bottomSheetPodcastId)) {
            ptcBottomSheetView.displayPlaybackErrorToast(
                    ptcTrailerPlaybackErrorMethodResponse.getText());
        }
    }
}
