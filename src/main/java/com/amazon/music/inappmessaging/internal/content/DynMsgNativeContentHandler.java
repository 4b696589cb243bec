package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;

import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

/**
 * The class responsible for retrieving native Dynamic Messages
 */
public interface DynMsgNativeContentHandler {

    /**
     * Called to trigger getting a native dynamic message
     * @param dynamicMessageEvent The dynamic messaging event
     * @return DynamicMessage The native dynamic message
     */
    DynamicMessage getDynamicMessage(Activity activity, DynamicMessageEvent dynamicMessageEvent);
}
