package com.amazon.avod.playbackclient.subtitle.views;

import com.amazon.avod.playbackclient.subtitle.SubtitleEventReporter;
import com.amazon.avod.playbackclient.subtitle.internal.CompositeSubtitleElement;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;

/**
 * Base class for rendering stylized text on-the-fly. Each controller should
 * only be handling one text type at a time.
 *
 * ex: Text types could be labels, captions, or subtitles.
 */
public abstract class SubtitleTextController {
    
    /**
     * Hide the sample subtitle. Defaults to no-op.
     */
    public void hideSample() {
        // Defaults to no-op;
    }

    /**
     * Hide all the text elements for this controller.
     */
    public abstract void hideSubtitle();

    /**
     * Show all of the text elements for this controller.
     */
    public abstract void showSubtitle();

    /**
     * Render the given text element and stylizing.
     * @param textToRender the text element and the stylization to render.
     */
    public abstract void setSubtitle(CompositeSubtitleElement textToRender);

    /**
     * Apply the changes from a SubtitleRenderPreset to all of the
     * text elements.
     * @param textRenderPreset the style attributes to apply
     */
    public abstract void applyRenderPreset(SubtitleRenderPreset textRenderPreset);

    /**
     * Apply the language code.
     * @param languageCode the language code to apply
     */
    public abstract void applyLanguageCode(String languageCode);

    /**
     * Reset the view elements so that the controller can be reused.
     */
    public abstract void reset();

    /**
     * Initialize attributes that are necessary for the controller to work
     * @param reporter the EventReporter to use when a text element gets rendered
     */
    public abstract void initialize(SubtitleEventReporter reporter);

}
