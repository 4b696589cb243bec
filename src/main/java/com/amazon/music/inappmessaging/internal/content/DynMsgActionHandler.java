package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;

import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import rx.Observable;

/**
 * The class responsible for fetching target message using the handleAction API
 */
public interface DynMsgActionHandler {

    /**
     * Called to fetch the target message using handleAction API
     * @param dynamicMessageEvent The dynamicMessageEvent used for making a API call to handleAction
     * @return Observable An observable that emit the target message from the server
     */
    Observable<DynamicMessage> getDynamicMessage(Activity activity, DynamicMessageEvent dynamicMessageEvent);
}
