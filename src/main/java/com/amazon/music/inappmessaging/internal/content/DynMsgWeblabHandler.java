package com.amazon.music.inappmessaging.internal.content;

import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.Weblab;

import java.util.List;

import rx.Observable;

/** Weblab Handler which encapsulates the logic to record weblab triggers */
public interface DynMsgWeblabHandler {

    /**
     * Invokes the call to record weblab triggers. It will record all the weblab triggers.
     *
     * @param weblabs a list of Weblabs object.
     * @param event the event which is driving this call.
     * @return a Boolean Observable result or error.
     */
    Observable<Boolean> recordWeblabTriggers(List<Weblab> weblabs, DynamicMessageEvent event);
}
