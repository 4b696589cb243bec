/*
 * Shows a square thumbnail image with rounded corners, a drop shadow under it and an optional link
 * icon, all inflated in the constructor. setThumbnail loads the image and sends taps on it to the
 * dispatcher, setThumbnailSize keeps the image and shadow the same size, and overrideForStage
 * centers the image and hides the shadow.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements;

import CoreInterface.v1_0.Method;

import Touch.SwipeablePagesTemplateInterface.v1_0.IconLinkElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.music.explore.R;
import com.amazon.music.explore.picasso.RoundedCornerTransformation;
import com.amazon.music.explore.utils.NoOpLongClickListener;
import com.amazon.music.explore.views.swipeablePages.binders.SwipeableSectionsBinder;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.ui.foundations.styles.ShadowStyle;
import com.amazon.ui.foundations.views.BaseImageShadow;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ThumbnailView extends SwipeablePageRelativeLayout {
	private final String ownerId;
	private final Context context;
	private final MethodsDispatcher methodsDispatcher;
	private final Resources resources;

	private BaseImageShadow shadow;
	private ImageView thumbnail;
	private ImageButton link;
	private int linkSize;

	public ThumbnailView(String owner, Context context, MethodsDispatcher methodsDispatcher) {
		super(context);
		this.ownerId = owner;
		this.context = context;
		this.methodsDispatcher = methodsDispatcher;
		resources = getResources();
		init();
	}

	/**
	 * The shadow's corner radius uses the same dimension as the thumbnail's rounded corners, so
	 * the two outlines match.
	 */
	private void addDropShadow(int color, int dx, int dy) {
		ShadowStyle shadowStyle = new ShadowStyle(color, dx, dy);
		int cornerRadius = resources.getDimensionPixelSize(R.dimen.spacer_8);
		shadow.setStyle(shadowStyle);
		shadow.setCornerRadius(cornerRadius);
	}

	private void init() {
		inflate(getContext(), R.layout.thumbnail_view, this);
		thumbnail = (ImageView) findViewById(R.id.thumbnail_image);
		thumbnail.setOnLongClickListener(new NoOpLongClickListener());

		shadow = (BaseImageShadow) findViewById(R.id.thumbnail_shadow);
		link = (ImageButton) findViewById(R.id.thumbnail_link);
		// The link size is fixed at the small icon size; the icon itself is loaded at half of it.
		linkSize = resources.getDimensionPixelSize(R.dimen.small_icon_button);
		link.setOnLongClickListener(new NoOpLongClickListener());
		// The shadow falls straight down: no horizontal offset and a vertical offset of one
		// spacer.
		addDropShadow(resources.getColor(R.color.secondary_glass_3), 0,
				resources.getDimensionPixelSize(R.dimen.spacer_10));
	}

	private void overrideThumbnailLayout() {
		RelativeLayout thumbnailContainerView = (RelativeLayout) findViewById(R.id.thumbnail);
		RelativeLayout.LayoutParams thumbnailLayoutParams = (RelativeLayout.LayoutParams) thumbnailContainerView
				.getLayoutParams();
		thumbnailLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	}

	/**
	 * Stage thumbnails are centered and have no shadow.
	 */
	public void overrideForStage(int thumbnailSize) {
		setThumbnailSize(thumbnailSize);
		overrideThumbnailLayout();
		shadow.setVisibility(View.GONE);
	}

	/**
	 * A null element leaves the link unchanged and an empty icon URL hides it; otherwise the
	 * chevron placeholder shows until the icon loads, and a tap dispatches the element's methods.
	 */
	public void setLink(IconLinkElement linkElement) {
		if (linkElement == null) {
			return;
		}

		String iconUrl = linkElement.icon();
		if (StringUtils.isEmpty(iconUrl)) {
			link.setVisibility(GONE);
		} else {
			link.setVisibility(VISIBLE);
			Picasso.get().load(iconUrl).placeholder(R.drawable.ic_chevron_right)
					.resize(linkSize / 2, linkSize / 2)
					.into(link);

			link.setOnClickListener(view -> {
				methodsDispatcher.dispatchMethods(ownerId, linkElement.onItemSelected());
			});
		}
	}

	/**
	 * Empty or null URLs hide the image. Otherwise the binder builds a URL for the requested size,
	 * and the image is rounded with the same radius as the shadow.
	 */
	public void setThumbnail(String thumbnailUrl, List<Method> action, int size) {
		if (StringUtils.isEmpty(thumbnailUrl)) {
			thumbnail.setVisibility(GONE);
		} else {
			thumbnail.setVisibility(VISIBLE);
			Picasso.get().load(SwipeableSectionsBinder.getSizedThumbnailUrl(thumbnailUrl, size))
					.transform(new RoundedCornerTransformation(resources.getDimensionPixelSize(R.dimen.spacer_8)))
					.placeholder(R.drawable.placeholder)
					.into(thumbnail);

			thumbnail.setOnClickListener(view -> {
				methodsDispatcher.dispatchMethods(ownerId, action);
			});
		}
	}

	/**
	 * Sets the layout params in place and resizes the shadow to the same square.
	 */
	public void setThumbnailSize(int thumbnailSize) {
		ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
		layoutParams.width = thumbnailSize;
		layoutParams.height = thumbnailSize;
		shadow.setSize(thumbnailSize, thumbnailSize);
	}
}
