/*
 * Inflates the episodes layout once in the constructor; each bind then fills the title, subtitle,
 * close button and footer button, and hands the items to a PTCListItemAdapter that feeds a
 * vertical RecyclerView. Taps on the close button, the footer button and the list rows all
 * dispatch the tapped element's method list through the base view's methods dispatcher, under this
 * view's owner id. The onViewed methods are captured only while the stored list is null or empty.
 * They are dispatched at once if the view is on screen; otherwise they wait for a later
 * handleOnViewed call.
 */
package com.amazon.podcast.views.ptcEpisodesTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplate;

import ZalleDor.v1_0.Method;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specifies the class allowing the management of a PTCEpisodesTemplate view:
 * Handling of onViewed method. Rendering of Elements.
 */
public final class PTCEpisodesTemplateView extends BaseView<PTCEpisodesTemplate> {
    private static final String TAG = PTCEpisodesTemplateView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);


    private RecyclerView recyclerView;
    private TextView title;
    private TextView subtitle;
    private EmberTextView footerButton;
    private ImageButton headerCloseButton;
    /**
     * Holds the methods sent on view. It stays null until bindOnViewed stores the template's list,
     * and handleOnViewed dispatches whatever is stored here.
     */
    private List<Method> onViewed;
    private View ptcEpisodesView;
    private PTCListItemAdapter adapter;
    private final TemplateContext templateContext;

    /**
     * Instantiates a PTCEpisodesTemplateView.
     *
     * @param templateContext TemplateContext containing the attributes that define the context in
     *                        which template is going to be instantiated.
     */
    public PTCEpisodesTemplateView(final TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        // init runs after the base constructor because it builds the adapter from getOwnerId,
        // getMethodsDispatcher and getResources on the constructed base view.
        init();
    }

    @Override
    public void onConfigurationChanged() {
    }

    /**
     * A null element returns early, so the button keeps its layout visibility and any listener set
     * by an earlier bind. Otherwise a click dispatches that element's onItemSelected methods and
     * the button is shown.
     */
    private void bindCloseButton(final CloseButtonElement closeButtonElement) {
        if (closeButtonElement == null) {
            return;
        }

        headerCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getMethodsDispatcher().dispatch(getOwnerId(), closeButtonElement.getOnItemSelected());
            }
        });
        headerCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * A null element leaves the footer's text and any listener from an earlier bind unchanged.
     */
    private void bindFooterButton(final FooterButtonElement element) {
        if (element == null) {
            return;
        }

        footerButton.setText(element.getText());

        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMethodsDispatcher().dispatch(getOwnerId(), element.getOnItemSelected());
            }
        });
    }

    /**
     * Once a non-empty list is stored, later binds neither replace it nor dispatch it again. With
     * a null or empty stored list, the template's list is taken and dispatched only if the view is
     * on screen now.
     */
    private void bindOnViewed(PTCEpisodesTemplate episodesTemplate) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }
        this.onViewed = episodesTemplate.getOnViewed();
        if (UiMetrics.isOnScreen(ptcEpisodesView)) {
            handleOnViewed();
        }
    }

    private void init() {
        ptcEpisodesView = inflate(getContext(), R.layout.ptc_episodes_template_view, this);
        headerCloseButton = findViewById(R.id.ptc_episodes_cancel_button);
        title = findViewById(R.id.podcast_ptc_episodes_title);
        RuntimeStyleSheet styleSheet = Podcast.getRuntimeStyleSheet();

        title.setTypeface(styleSheet.getHeadline2TypeFace());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleSheet.getHeadline2TextSize());
        title.setAllCaps(styleSheet.isHeadline2AllCaps());
        // setLineHeight exists only from API 28, so older devices keep the line height from the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            title.setLineHeight(styleSheet.getHeadline2LineHeight());
        }

        subtitle = findViewById(R.id.podcast_ptc_episodes_subtitle);
        recyclerView = findViewById(R.id.podcast_ptc_episodes_recycler_view);
        footerButton = findViewById(R.id.podcast_ptc_episodes_footer);
        footerButton.setBackground(getResources().getDrawable(Podcast.getRuntimeStyleSheet().getAccentRoundedCornersDrawableId()));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created once and reused; each bind only replaces its item list.
        this.adapter = new PTCListItemAdapter(getOwnerId(), getMethodsDispatcher(), getResources());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void bind(PTCEpisodesTemplate episodesTemplate, boolean isCachedTemplate) {
        // With the gate on, capitalize upper-cases the first letter of each space-separated word
        // and leaves the other letters unchanged, so "new episodes for you" becomes "New Episodes
        // For You".
        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            this.title.setText(WordUtils.capitalize(episodesTemplate.getTitle()));
        } else {
            this.title.setText(episodesTemplate.getTitle());
        }
        this.subtitle.setText(episodesTemplate.getSubtitle());
        bindCloseButton(episodesTemplate.getCloseButton());
        bindFooterButton(episodesTemplate.getFooterButton());
        // isCachedTemplate is never consulted, so a cached template is rebound exactly like a
        // fresh one.
        this.adapter.bind(episodesTemplate.getItems());
        bindOnViewed(episodesTemplate);
    }

    @Override
    public void handleTemplateMethod(final String methodName, final Method method) {
        //No implementation required
    }

    @Override
    public void handleOnViewed() {
        // Sends the list captured by bindOnViewed, or null if no bind has stored one yet.
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }
}
