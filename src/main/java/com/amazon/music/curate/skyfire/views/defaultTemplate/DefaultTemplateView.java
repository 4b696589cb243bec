/*
 * Shows a fixed layout for a template that has no specialized view. The constructor inflates that
 * layout into this view. bind only records the template's onViewed methods, and template method
 * calls and configuration changes are ignored.
 */
package com.amazon.music.curate.skyfire.views.defaultTemplate;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.views.TemplateView;
import com.amazon.music.curate.skyfire.views.TemplateViewContext;

import java.util.List;

public final class DefaultTemplateView extends TemplateView<Template> {

    /**
     * Replaced, not merged, on every bind; it holds the list from the most recent template.
     */
    private List<Method> onViewed;

    public DefaultTemplateView(final TemplateViewContext context) {
        super(context);
        inflate(getContext(),
                R.layout.library_default_view,
                this);
    }

    @Override
    public void bind(final Template viewModel,
                     final boolean updated) {
        onViewed = viewModel.onViewed();
    }

    @Override
    public void handleTemplateMethod(final String key,
                                     final Method value) {
        // No methods to handle.
    }

    @Override
    public void onConfigurationChanged() {
        // No configuration changes to handle.
    }

}
