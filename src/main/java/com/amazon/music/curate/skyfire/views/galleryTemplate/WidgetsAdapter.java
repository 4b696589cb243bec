/*
 * Feeds the gallery template's RecyclerView: bind stores a copy of the widget list and an optional
 * header, addItems appends more widgets later, and itemCount tracks the total row count. When the
 * header text is not blank, the header takes position 0 and every widget position shifts down by
 * one. getItemViewType maps each widget's class to a ViewType value, onCreateViewHolder builds the
 * matching custom view and holder, and onBindViewHolder hands the element to that holder. Each
 * created view receives the same ownerId, MethodsDispatcher, LifecycleOwner and bootstrap
 * providers.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.LinkNavigatorElement;
import Touch.WidgetsInterface.v1_0.MessageElement;
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetElement;
import Touch.WidgetsInterface.v1_0.VisualShovelerElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * RecyclerViewAdapter representing all the widgets displayed in the gallery template.
 * Supported widget types are pill navigators, visual shovelers, link navigators and messages.
 */
final class WidgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CurateBootstrapProviders curateBootstrapProviders;
    private List<WidgetElement> widgets;
    /**
     * Holds the most recently created header holder; it stays null until one has been created.
     */
    private HeaderViewHolder headerViewHolder;
    private final LifecycleOwner lifecycleOwner;
    private String header;
    /**
     * Set to 0 when a header row exists and to null otherwise; getItemViewType and
     * onBindViewHolder both subtract one from the position when it is set.
     */
    private Integer headerPosition;
    /**
     * bind and addItems keep this in step with the list instead of reading widgets.size(), so the
     * count includes the header row.
     */
    private Integer itemCount;
    private int screenWidth;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private Resources resources;
    private StyleSheet styleSheet;

    public WidgetsAdapter(LifecycleOwner lifecycleOwner, String ownerId, Resources resources,
                          MethodsDispatcher methodsDispatcher, CurateBootstrapProviders curateBootstrapProviders) {
        this.lifecycleOwner = lifecycleOwner;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.resources = resources;
        this.curateBootstrapProviders = curateBootstrapProviders;
        screenWidth = resources.getDisplayMetrics().widthPixels;
        itemCount = 0;
    }

    private void initViewStyling() {
        // An observer is registered only while no StyleSheet has arrived; once one is stored,
        // later calls do nothing.
        if (styleSheet == null) {
            curateBootstrapProviders.getStyleSheetProvider().getStyleSheet()
                    .observe(lifecycleOwner, style -> {
                        styleSheet = style;
                        initViewStyling();
                    });
        }
    }

    /**
     * Appends widgets to the already bound list and refreshes the adapter.
     */
    void addItems(List<WidgetElement> widgets) {
        // The call is ignored before bind, because widgets is still null, and also for a null or
        // empty list; the header row is unaffected because itemCount grows only by the number of
        // added widgets.
        if (this.widgets != null && widgets != null && !widgets.isEmpty()) {
            this.widgets.addAll(widgets);
            itemCount += widgets.size();
            notifyDataSetChanged();
        }
    }

    public void bind(List<WidgetElement> widgets, String header) {
        // Copying into a new ArrayList lets addItems append without changing the caller's list,
        // and lets the list grow even when the input has a fixed size.
        this.widgets = new ArrayList<>(widgets);
        this.header = header;
        itemCount = this.widgets.size();
        headerPosition = null;
        // For example, 3 widgets with header "Top" give itemCount 4 and the header at 0, while 3
        // widgets with a blank header give itemCount 3 and no header row.
        if (StringUtils.isNotBlank(header)) {
            headerPosition = 0;
            itemCount++;
        }
        notifyDataSetChanged();
    }

    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerPosition != null && headerPosition == position) {
            return ViewType.header.value;
        }
        if (headerPosition != null) {
            // For example, with a header row present, position 2 reads widgets index 1.
            position -= 1;
        }
        if (widgets.get(position) instanceof PillNavigatorWidgetElement) {
            return ViewType.pillNavigator.value;
        }
        if (widgets.get(position) instanceof VisualShovelerElement) {
            return ViewType.visualShoveler.value;
        }
        if (widgets.get(position) instanceof LinkNavigatorElement) {
            return ViewType.linkNavigator.value;
        }
        if (widgets.get(position) instanceof MessageElement) {
            return ViewType.messageElement.value;
        }
        // Any other widget class falls back to the header type, so it gets a header holder and is
        // bound with the header text.
        return ViewType.header.value;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initViewStyling();
        if (headerPosition != null) {
            position -= 1;
        }
        // Dispatch depends on the holder's class, and each cast relies on getItemViewType having
        // chosen this holder for the element at the same shifted position.
        if(holder instanceof PillNavigatorViewHolder) {
            PillNavigatorWidgetElement widgetElement = (PillNavigatorWidgetElement) widgets.get(position);
            ((PillNavigatorViewHolder) holder).bind(widgetElement);
        } else if (holder instanceof LinkNavigatorViewHolder) {
            LinkNavigatorElement widgetElement = (LinkNavigatorElement) widgets.get(position);
            ((LinkNavigatorViewHolder) holder).bind(widgetElement);
        } else if (holder instanceof VisualShovelerViewHolder) {
            VisualShovelerElement shovelerElement = (VisualShovelerElement) widgets.get(position);
            ((VisualShovelerViewHolder) holder).bind(shovelerElement);
        } else if (holder instanceof MessageViewHolder) {
            MessageElement messageElement = (MessageElement) widgets.get(position);
            ((MessageViewHolder) holder).bind(messageElement);
        }
        else {
            ((HeaderViewHolder) holder).bind(header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        initViewStyling();
        if(ViewType.pillNavigator.value == viewType) {
            PillNavigatorView pillNavigatorView = new PillNavigatorView(parent.getContext(), ownerId,
                    methodsDispatcher, lifecycleOwner, curateBootstrapProviders);
            return new PillNavigatorViewHolder(pillNavigatorView);
        }
        if (ViewType.visualShoveler.value == viewType) {
            VisualShovelerView visualShovelerView = new VisualShovelerView(parent.getContext(), ownerId,
                    methodsDispatcher, lifecycleOwner, curateBootstrapProviders);
            return new VisualShovelerViewHolder(visualShovelerView);
        }
        if (ViewType.linkNavigator.value == viewType) {
            LinkNavigatorView linkNavigatorView = new LinkNavigatorView(parent.getContext(), ownerId,
                    methodsDispatcher, lifecycleOwner, curateBootstrapProviders);
            return new LinkNavigatorViewHolder(linkNavigatorView);
        }
        if (ViewType.messageElement.value == viewType) {
            MessageView messageView = new MessageView(parent.getContext(), ownerId,
                    methodsDispatcher, lifecycleOwner, curateBootstrapProviders);
            return new MessageViewHolder(messageView);
        }
        // The header layout is inflated with attachToRoot false, which leaves RecyclerView to
        // attach it.
        View view = layoutInflater.inflate(R.layout.library_gallery_template_header, parent, false);
        headerViewHolder = new HeaderViewHolder(view);
        return headerViewHolder;
    }

    /**
     * These values are the view type ints that RecyclerView uses to choose and recycle holders;
     * header is 0 and is also the fallback type.
     */
    private enum ViewType {
        header(0),
        pillNavigator(1),
        visualShoveler(2),
        linkNavigator(3),
        messageElement(4);

        private final int value;

        private ViewType(int value) {
            this.value = value;
        }
    }
}
