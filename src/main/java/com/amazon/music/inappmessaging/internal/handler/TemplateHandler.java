/*
 * Common contract for showing one dynamic message with its metrics attributes; implementations
 * emit true on success and false on failure.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;

import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import rx.Observable;

public interface TemplateHandler {
    Observable<Boolean> displayMessage(Context context, DynamicMessage dynamicMessage, DynamicMessageMetricsAttributes attributes);
}
