/*
 * Displays ribbon-type dynamic messages by converting the message into a Ribbon model and passing
 * it, with the metrics attributes, to the shared RibbonSurfaceHandler, whose broadcast does the
 * actual display.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;

import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Ribbon;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import rx.Observable;

public class DigitalMusicDynMsgRibbonTemplateHandler implements TemplateHandler {
    private static volatile DigitalMusicDynMsgRibbonTemplateHandler digitalMusicDynMsgRibbonTemplateHandler = null;

    private DigitalMusicDynMsgRibbonTemplateHandler() {}

    /**
     * Lazily creates the single instance; the volatile field and the second null check inside the
     * synchronized block keep two threads calling get at once from creating two instances.
     */
    public static DigitalMusicDynMsgRibbonTemplateHandler get() {
        if (digitalMusicDynMsgRibbonTemplateHandler == null) {
            synchronized (DigitalMusicDynMsgRibbonTemplateHandler.class) {
                if (digitalMusicDynMsgRibbonTemplateHandler == null) {
                    digitalMusicDynMsgRibbonTemplateHandler = new DigitalMusicDynMsgRibbonTemplateHandler();
                }
            }
        }

        return digitalMusicDynMsgRibbonTemplateHandler;
    }

    @Override
    public Observable<Boolean> displayMessage(Context context, DynamicMessage dynamicMessage, DynamicMessageMetricsAttributes metricsAttributes) {
        // The result is whatever the surface handler reports for this ribbon.
        Ribbon caiRibbon = Ribbon.fromDynamicMessage(dynamicMessage);

        return RibbonSurfaceHandler.get().displayMessage(context, caiRibbon, metricsAttributes);
    }
}
