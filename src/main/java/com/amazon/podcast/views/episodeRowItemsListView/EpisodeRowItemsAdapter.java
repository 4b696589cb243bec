package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import BrabeNix.v1_0.TemplateElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.FooterElement;
import com.amazon.podcast.views.FooterItemViewHolder;
import com.amazon.podcast.views.TemplateContext;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for use with a RecyclerView of EpisodeRowItems
 */
public final class EpisodeRowItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String ownerId;
	private final Context context;
	private final Resources resources;
	private final int episodeRowItemWidth;
	private final TemplateContext templateContext;
	private final MethodsDispatcher methodsDispatcher;
	private final LifecycleOwner lifecycleOwner;
	private final UiMetricAttributes.PageType pageType;
	private List<TemplateElement> items;
	private UiMetricAttributes.ContentName contentName;

	private FragmentManager fragmentManager;

	private String seeAllPageTitle;

	/**
	 * View types used by getItemViewType.
	 */
	private enum ViewType {
		episodeRow(0), footer(1);

		private final int value;

		ViewType(int value) {
			this.value = value;
		}
	}


	/**
	 * Constructor
	 *
	 * @param context           To be used to create views
	 * @param templateContext   templateContext for templates in the row items
	 * @param episodeRowItemWidth The width of an episode row (pass 0 to fill parent width)
	 * @param pageType          Page Type the catalog row is on
	 */
	public EpisodeRowItemsAdapter(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, Context context, TemplateContext templateContext, int episodeRowItemWidth, UiMetricAttributes.PageType pageType) {
		this.context = context;
		this.resources = context.getResources();
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.templateContext = templateContext;
		this.episodeRowItemWidth = episodeRowItemWidth;
		this.pageType = pageType;
		this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
		this.items = new ArrayList<>();
	}

	public EpisodeRowItemsAdapter(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, Context context, FragmentManager fragmentManager, int episodeRowItemWidth, UiMetricAttributes.PageType pageType) {
		this.context = context;
		this.resources = context.getResources();
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.fragmentManager = fragmentManager;
		this.templateContext = null;
		this.episodeRowItemWidth = episodeRowItemWidth;
		this.pageType = pageType;
		this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
		this.items = new ArrayList<>();
	}

	/**
	 * Constructor without a width.
	 * Adapter has no width set.
	 *
	 * @param context         To be used to create views
	 * @param templateContext templateContext for templates in the row items
	 * @param pageType        Page Type the catalog row is on
	 */
	public EpisodeRowItemsAdapter(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, Context context, TemplateContext templateContext, UiMetricAttributes.PageType pageType) {
		this.context = context;
		this.resources = context.getResources();
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.templateContext = templateContext;
		this.pageType = pageType;
		this.episodeRowItemWidth = 0;
		this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
		this.items = new ArrayList<>();
	}

	/**
	 * Constructor with a 'See All' page title.
	 * Adapter has no width set.
	 *
	 * @param context         To be used to create views
	 * @param templateContext templateContext for templates in the row items
	 * @param pageType        Page Type the catalog row is on
	 */
	public EpisodeRowItemsAdapter(String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, Context context, TemplateContext templateContext, UiMetricAttributes.PageType pageType, String seeAllPageTitle) {
		// Unlike the other constructors, contentName is not set here and stays null, so footers
		// created by this adapter receive a null content name.
		this.context = context;
		this.resources = context.getResources();
		this.ownerId = ownerId;
		this.methodsDispatcher = methodsDispatcher;
		this.lifecycleOwner = lifecycleOwner;
		this.templateContext = templateContext;
		this.pageType = pageType;
		this.episodeRowItemWidth = 0;
		this.seeAllPageTitle = seeAllPageTitle;
		this.items = new ArrayList<>();
	}

	/**
	 * @return Returns the list of items
	 */
	public List<TemplateElement> getItems() {
		return items;
	}

	/**
	 * Add the See All footer item to the list in preparation for displaying in this
	 * view.
	 */
	public void addFooterItem() {
		// The footer is appended after whatever is already in the list, so calling this twice
		// leaves two footers.
		items.add(new FooterElement());
		notifyItemInserted(items.size() - 1);
	}

	/**
	 * Add items to this adapter
	 * Checks if items already have a footer item and removes it before adds in the new items
	 *
	 * @param rowItems List of row items to add
	 */
	public void addItems(List<EpisodeRowItemElement> rowItems) {
		// Null or empty input leaves the list and the view untouched, with no change notification.
		if (CollectionUtils.isEmpty(rowItems))
			return;
		// When the list already ends in a footer, new rows are inserted before it and a fresh
		// footer is re-added, keeping the footer last; with an empty list lastIndex is -1 and the
		// plain append branch runs.
		final int lastIndex = items.size() - 1;
		if (lastIndex >= 0 && items.get(lastIndex) instanceof FooterElement) {
			items.remove(lastIndex);
			items.addAll(rowItems);
			items.add(new FooterElement());
		} else {
			items.addAll(rowItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * Bind the specified items to this adapter
	 *
	 * @param items List of items to bind
	 */
	public void bind(List<EpisodeRowItemElement> items) {
		if (items == null)
			return;
		// Replaces everything, including any footer; a null list keeps the current contents, but
		// an empty list clears them.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Remove items from this adapter
	 *
	 * @param items List of items to remove
	 */
	public void removeItems(List<EpisodeRowItemElement> items) {
		if (CollectionUtils.isEmpty(items))
			return;
		// removeAll relies on element equality, so every entry equal to any given item is dropped,
		// not just the first.
		this.items.removeAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not an EpisodeRowItemElement, such as FooterElement, is reported as the
		// footer type.
		final TemplateElement item = items.get(position);
		if (item instanceof EpisodeRowItemElement) {
			return ViewType.episodeRow.value;
		}

		return ViewType.footer.value;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer holders need no per-position binding, so only episode rows are bound here.
		if (holder instanceof EpisodeRowItemViewHolder) {
			final EpisodeRowItemElement item = (EpisodeRowItemElement) items.get(position);
			((EpisodeRowItemViewHolder) holder).bind(item);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (ViewType.episodeRow.value == viewType) {
			final EpisodeRowItemView episodeRowItemView;
			// BROWSE_HOME rows are built with the fragment manager; all other pages use the
			// template context.
			if (UiMetricAttributes.PageType.BROWSE_HOME.equals(pageType)) {
				episodeRowItemView = new EpisodeRowItemView(context, ownerId, methodsDispatcher, lifecycleOwner, fragmentManager, pageType, seeAllPageTitle);
			} else {
				episodeRowItemView = new EpisodeRowItemView(context, ownerId, methodsDispatcher, lifecycleOwner, templateContext, pageType, seeAllPageTitle);
			}
			// A width of 0 means no fixed width was given, so the row fills the parent; for
			// example 0 becomes MATCH_PARENT while 320 stays 320 pixels.
			final int width = episodeRowItemWidth != 0 ? episodeRowItemWidth : RecyclerView.LayoutParams.MATCH_PARENT;
			episodeRowItemView.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new EpisodeRowItemViewHolder(episodeRowItemView);
		}
		// Footer views are inflated with attachToRoot false because RecyclerView attaches them
		// itself.
		final View navigationItemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.podcast_explore_item, parent, false);
		return new FooterItemViewHolder(navigationItemView, ownerId, methodsDispatcher, resources, context, pageType, contentName);
	}

}
