package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Template;

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate;

import android.view.View;

import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.defaultTemplate.DefaultTemplateView;
import com.amazon.music.curate.skyfire.views.galleryTemplate.GalleryTemplateView;

/**
 * TemplateFactory that produces {@link TemplateView} given a {@link Template} and produces
 * a {@link DefaultTemplateView} if no view exists for this {@link Template}.
 */
public final class TemplateFactory {

    /**
     * Given a CoreInterface Template and creates a {@link android.view.View}. If we cannot find
     * a {@link TemplateView} that matches the Template, we will instead create and return
     * a {@link DefaultTemplateView}.
     */
    public static View fromTemplate(final Template template, final TemplateViewContext
            templateViewContext, final CurateBootstrapProviders curateBootstrapProviders) {
        // Only GalleryTemplate has a dedicated view; every other template type, including null,
        // falls through to DefaultTemplateView.
        if (template instanceof GalleryTemplate) {
            return new GalleryTemplateView(templateViewContext, curateBootstrapProviders);
        }

        // DefaultTemplateView is also what removeSpinner looks for, so the fallback view doubles
        // as the loading spinner.
        return new DefaultTemplateView(templateViewContext);
    }
}
