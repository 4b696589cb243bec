/*
 * Adapts the explore livestream barker model to the shared livestream barker view. bind converts
 * the model and passes the view, the style, the image loader, the click handling and the
 * full-screen flag to the static LivestreamBarkerBinder.bindWithView. It then fires the element's
 * onViewed methods once per cached model instance. The context comes from createView, so
 * createView has to run before bind.
 */
package com.amazon.music.explore.widgets.binders;

import android.content.Context;

import com.amazon.music.explore.widgets.models.ExploreLiveStreamBarkerModel;
import com.amazon.music.imageloader.ImageLoader;
import com.amazon.music.views.library.binders.LivestreamBarkerBinder;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.click.ClickListenerFactory;
import com.amazon.music.views.library.models.LivestreamBarkerModel;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.LivestreamBarkerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public class ExploreLiveStreamBarkerBinder implements UniversalBinder<LivestreamBarkerView, ExploreLiveStreamBarkerModel> {
    private final StyleSheet styleSheet;
    /**
     * Not final and not set by the constructor. It holds the context from the most recent
     * createView call, and bind passes that context on.
     */
    private Context context;
    private final ImageLoader imageLoader;
    private final ClickListenerFactory clickListenerFactory;
    private final boolean fullScreen;

    public ExploreLiveStreamBarkerBinder(StyleSheet styleSheet, ImageLoader imageLoader, ClickListenerFactory clickListenerFactory, boolean fullScreen) {
        this.styleSheet = styleSheet;
        this.imageLoader = imageLoader;
        this.clickListenerFactory = clickListenerFactory;
        this.fullScreen = fullScreen;
    }

    @Override
    public void bind(@NotNull LivestreamBarkerView view, @NotNull ExploreLiveStreamBarkerModel model) {
        // The shared binder takes a LivestreamBarkerModel, so the explore model is converted
        // first.
        LivestreamBarkerModel livestreamBarkerModel = model.convertToBrushV2Model();
        LivestreamBarkerBinder.bindWithView(context, styleSheet, imageLoader, clickListenerFactory, fullScreen, view, livestreamBarkerModel);
        // Runs after the view is bound. ViewTriggerUtility skips the dispatch when this same model
        // object is already cached for its owner id.
        ViewTriggerUtility.getInstance().triggerElementView(model, model.getWidget().onViewed());
    }

    @NotNull
    @Override
    public LivestreamBarkerView createView(@NotNull Context context) {
        this.context = context;
        // The view is built with the stored style sheet, null for the third argument and 0 for the
        // last two.
        return new LivestreamBarkerView(context, styleSheet, null, 0, 0);
    }

    @NotNull
    @Override
    public KClass<ExploreLiveStreamBarkerModel> getModelClass() {
        return Reflection.createKotlinClass(ExploreLiveStreamBarkerModel.class);
    }
}
