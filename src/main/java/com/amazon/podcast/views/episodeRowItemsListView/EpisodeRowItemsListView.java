/*
 * Wraps a vertical RecyclerView of episode rows and owns its EpisodeRowItemsAdapter and the paging
 * trigger. A caller first calls create, which builds the adapter and installs a scroll listener.
 * After that, bind replaces the rows and addItems appends them, and both also store the
 * onEndOfList and onViewed method lists. When scrolling brings the last visible row within four
 * positions of the end, onEndOfList is dispatched once through the MethodsDispatcher. The
 * isEndOfListTriggered latch then stays set until bind, addItems or another create clears it.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.TemplateElement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.DividerItemDecorator;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;

public final class EpisodeRowItemsListView extends RelativeLayout {

	private final Context context;

	private String ownerId;
	private MethodsDispatcher methodsDispatcher;
	private LifecycleOwner lifecycleOwner;
	private EpisodeRowItemsAdapter adapter;
	private LinearLayoutManager layoutManager;

	private RecyclerView recyclerView;

	private List<Method> onEndOfList;
	private List<Method> onViewed;

	private TemplateContext templateContext;
	private UiMetricAttributes.PageType pageType;

	private String seeAllPageTitle;
	private boolean isEndOfListTriggered;
	private RecyclerView.OnScrollListener scrollListener;

	public EpisodeRowItemsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Initializes recyclerView
	 */
	private void init() {
		// Inflates the layout into this RelativeLayout itself, which makes the RecyclerView one of
		// its children so that findViewById below can locate it.
		inflate(context, R.layout.podcast_episode_row_items_list_view, this);

		recyclerView = findViewById(R.id.podcast_episode_row_items_list_view_recyclerview);

		layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Keeps up to 10 off-screen rows cached, so rows scrolled back into view are reattached
		// without being bound again.
		recyclerView.setItemViewCacheSize(10);

		final Drawable divider = ContextCompat.getDrawable(context, R.drawable.visual_row_items_divider_view);
		final DividerItemDecorator decorator = new DividerItemDecorator(divider);
		recyclerView.addItemDecoration(decorator);
	}

	/**
	 * Gets Items from adapter.
	 */
	public List<TemplateElement> getItems() {
		// Requires create to have run first, because the adapter field stays null until then.
		return this.adapter.getItems();
	}

	/**
	 * Creates the adapter and dispatches onEndOfList when scrolling near the end of the list.
	 *
	 * @param ownerId        OwnerId of this component
	 * @param methodsDispatcher MethodDispatcher of this component
	 * @param templateContext   TemplateContext of this component
	 * @param pageType          PageType of this component
	 */
	public void create(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, TemplateContext templateContext, UiMetricAttributes.PageType pageType) {
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.templateContext = templateContext;
		this.pageType = pageType;

		// A new adapter starts with an empty list, so rows shown before this call disappear until
		// bind or addItems supplies them again.
		adapter = new EpisodeRowItemsAdapter(ownerId, methodsDispatcher, lifecycleOwner, getContext(), this.templateContext, pageType);
		recyclerView.setAdapter(adapter);

		// Each call to create replaces the previous listener, so only one dispatches onEndOfList.
		recyclerView.removeOnScrollListener(scrollListener);
		recyclerView.addOnScrollListener(scrollListener =
				new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						// This counts positions from the last visible row to the end, not the rows
						// on screen. For example, with 20 items and last visible position 16, 20 -
						// 16 = 4, which triggers the dispatch. The listener captures ownerId and
						// methodsDispatcher from the parameters of this create call. It reads
						// layoutManager from the field, so a manager swapped in by
						// onConfigurationChanged is used.
						int visibleItemCount = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
						if (visibleItemCount <= 4 && !isEndOfListTriggered) {
							methodsDispatcher.dispatch(ownerId, onEndOfList);
							// Latches so that further scroll events do not dispatch onEndOfList
							// again until new data resets the flag.
							isEndOfListTriggered = true;
						}
					}
				});
		// Cleared after the listener is installed, so a re-created list can trigger paging again.
		isEndOfListTriggered = false;
	}

	/**
	 * Creates the adapter and dispatches onEndOfList when scrolling near the end of the list.
	 *
	 * @param ownerId        OwnerId of this component
	 * @param methodsDispatcher MethodDispatcher of this component
	 * @param templateContext   TemplateContext of this component
	 * @param pageType          PageType of this component
	 */
	public void create(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, TemplateContext templateContext, UiMetricAttributes.PageType pageType, String seeAllPageTitle) {
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.templateContext = templateContext;
		this.pageType = pageType;
		this.seeAllPageTitle = seeAllPageTitle;

		// Same as the other create, but also passes seeAllPageTitle to the adapter so its rows
		// receive the See All title.
		adapter = new EpisodeRowItemsAdapter(ownerId, methodsDispatcher, lifecycleOwner, getContext(), this.templateContext, pageType, seeAllPageTitle);
		recyclerView.setAdapter(adapter);

		// Uses the same listener swap and the same four-from-the-end paging rule as the other
		// create.
		recyclerView.removeOnScrollListener(scrollListener);
		recyclerView.addOnScrollListener(scrollListener =
				new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						int visibleItemCount = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
						if (visibleItemCount <= 4 && !isEndOfListTriggered) {
							methodsDispatcher.dispatch(ownerId, onEndOfList);
							isEndOfListTriggered = true;
						}
					}
				});
		isEndOfListTriggered = false;
	}

	public void handleOnViewed() {
		// Dispatches whichever onViewed list addItems or bind stored last; before either has run,
		// that list is still null.
		methodsDispatcher.dispatch(ownerId, onViewed);
	}

	public void addFooter() {
		adapter.addFooterItem();
	}


	public void addItems(List<Method> onEndOfList, List<Method> onViewed, List<EpisodeRowItemElement> items) {
		this.onEndOfList = onEndOfList;
		this.onViewed = onViewed;
		// The method lists are stored before handleOnViewed runs, so it dispatches the new
		// onViewed list. The adapter keeps any footer last after appending. Clearing the latch
		// lets the next near-end scroll request the following page.
		adapter.addItems(items);
		handleOnViewed();
		isEndOfListTriggered = false;
	}

	public void onConfigurationChanged() {
		// Rebuilds both the layout manager and the adapter. The new adapter is empty and uses the
		// constructor without a See All title, so rows must be supplied again with bind or
		// addItems.
		layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new EpisodeRowItemsAdapter(ownerId, methodsDispatcher, lifecycleOwner, getContext(), templateContext, pageType);
		recyclerView.setAdapter(adapter);
	}

	public void bind(List<EpisodeRowItemElement> items, List<Method> onEndOfList, List<Method> onViewed) {
		// Replaces all rows, and a null list leaves them unchanged. Unlike addItems, this does not
		// dispatch onViewed.
		adapter.bind(items);
		this.onEndOfList = onEndOfList;
		this.onViewed = onViewed;
		isEndOfListTriggered = false;
	}

	public void removeItems(List<EpisodeRowItemElement> items) {
		// The adapter removes matching rows by equals and ignores a null or empty list.
		adapter.removeItems(items);
	}
}
