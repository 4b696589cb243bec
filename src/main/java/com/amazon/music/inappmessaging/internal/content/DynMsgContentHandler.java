package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;

import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import rx.Observable;

/**
 * The class responsible for retrieving Dynamic Messages
 */
public interface DynMsgContentHandler {

    /**
     * Called to trigger getting a dynamic message
     * @param dynamicMessageEvent The dynamic messaging event
     * @return Observable An observable that emit the dynamic message
     */
    Observable<DynamicMessage> getDynamicMessage(Activity activity, DynamicMessageEvent dynamicMessageEvent);
}
