/*
 * Binds an about section into a recycled row with three parts: a trailer button, an expandable
 * description and a horizontal list of pill items. The constructor looks up the three child views
 * once and gives the owner id and dispatcher to the pill listing. After that, bind only pushes
 * element data. Description taps go through the same dispatcher under the same owner id, and the
 * trailer button receives both values on each bind.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement;

import ZalleDor.v1_0.Method;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.views.ExpandableTextView;
import com.amazon.podcast.views.Strings;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * View Holder for {@link Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement}.
 */
final class AboutViewHolder extends RecyclerView.ViewHolder {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private TrailerButton trailerButton;
    private ExpandableTextView description;
    private CompactPillListingView pillListingView;

    public AboutViewHolder(final View itemView, final String ownerId,
                           final MethodsDispatcher methodsDispatcher) {
        super(itemView);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;

        // These views are looked up once per holder, and the holder is then reused for many
        // elements.
        trailerButton = itemView.findViewById(R.id.about_view_trailer_button);
        description = itemView.findViewById(R.id.about_view_description);
        pillListingView = itemView.findViewById(R.id.about_view_pills_listing);

        // The pill listing receives the owner id and dispatcher here, before any bind, so pill
        // taps dispatch under the same owner as this row.
        pillListingView.setOwnerId(ownerId);
        pillListingView.setMethodsDispatcher(methodsDispatcher);
    }

    /**
     * Bind {@link AboutElement} data to Views.
     */
    public void bind(final AboutElement aboutElement) {
        // Visibility is set in both branches because the holder is recycled, so an element without
        // a trailer must hide a button that an earlier bind made visible.
        if (aboutElement.getTrailer() == null) {
            trailerButton.setVisibility(View.GONE);
        } else {
            trailerButton.setVisibility(View.VISIBLE);
            trailerButton.bind(aboutElement.getTrailer(), ownerId, methodsDispatcher);
        }

        // Blank covers null, empty and whitespace-only text, so a description of "  " hides the
        // view just as null does.
        if (!StringUtils.isBlank(aboutElement.getDescription())) {
            description.setVisibility(View.VISIBLE);
            description.setText(Strings.convertToSpannable(aboutElement.getDescription(), description));
            // A new listener is set on each bind. It dispatches a click metric for the read
            // more/read less action on the show about page.
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Method> methods = UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCAST_SHOW_ABOUT,
                            UiMetricAttributes.ActionType.EXPAND_READ_MORE_READ_LESS,
                            UiMetricAttributes.ContentName.PODCAST_SHOW_ABOUT
                    );
                    methodsDispatcher.dispatch(ownerId, methods);
                }
            });
        } else {
            description.setVisibility(View.GONE);
        }

        // The pill items are rebound on every bind and replace the previous element's list.
        pillListingView.bind(aboutElement.getCompactPillNavigator().getItems());
    }
}
