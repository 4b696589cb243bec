/*
 * Connects server-sent Podcast Taste Collection methods to the PTCPreferences singleton. The
 * constructor registers this object with the engine for the listed class names. executeMethod then
 * picks a handler by type and afterwards notifies the listener. Preference writes use the context
 * saved by init, so init must run before a SetPTCPreferencesMethod is handled. The trailer flag
 * lives only in the singleton's memory: a write-cache method sets it, an invalidate method resets
 * it, and an end method reads it to choose which follow-up methods to send back through dispatch.
 */
package com.amazon.podcast.ptc;

import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles interactions with server framework for the PTC features with the help of exposed
 * methods.
 */
public final class PodcastTasteCollection implements MethodsDispatcher, MethodCallback {

    private final Engine engine;
    private Context mContext;

    public PodcastTasteCollection(final Engine engine) {
        this.engine = engine;

        final Set<String> sourceCods = new HashSet<>();
        sourceCods.add(SetPTCPreferencesMethod.class.getCanonicalName());
        sourceCods.add(InvalidatePTCCacheMethod.class.getCanonicalName());
        sourceCods.add(PTCEndMethod.class.getCanonicalName());
        sourceCods.add(WritePTCCacheMethod.class.getCanonicalName());
        sourceCods.add(PTCWriteCacheElement.class.getCanonicalName());
        // The second set carries the class names, and this object is the callback passed for them.
        engine.registerMethods(Collections.<String>emptySet(), sourceCods, this);
    }

    /**
     * Clears PTC's trailer played flag from cache.
     */
    private void clearPTCTrailerCache(InvalidatePTCCacheMethod method){
        // No data from the method is used; any invalidation just resets the played flag to false.
        PTCPreferences.INSTANCE.clearPTCTrailerCache();
    }

    private void executePTCEndBasedOnCache(PTCEndMethod method, final String sessionId){
        // For example, after a write-cache element with didPlayTrailer true, the onTrailerPlayed
        // list is sent; after an invalidate or clear, the onTrailerNotPlayed list is sent.
        if(PTCPreferences.INSTANCE.getPTCTrailerCacheValue()){
            dispatch(sessionId, method.getOnTrailerPlayed());
        } else {
            dispatch(sessionId, method.getOnTrailerNotPlayed());
        }
    }

    /**
     * Executes a SetPTCPreferencesMethod. The preference is synced locally.
     *
     * @param method SetPTCPreferencesMethod instance as received from the server.
     */
    private void setPTCPreferences(final SetPTCPreferencesMethod method) {
        final Boolean showPTCIngress = method.isShowPTCIngress();
        // Unlike the trailer flag, this value goes to persistent preferences, using the context
        // saved by init.
        PTCPreferences.INSTANCE.writeShowPTCIngress(mContext, showPTCIngress);
    }

    private void writePTCCache(WritePTCCacheMethod method){
        final WriteCacheElement element = method.getElement();
        // Elements of any other type are ignored and leave the current trailer flag unchanged.
        if(element instanceof PTCWriteCacheElement){
            PTCPreferences.INSTANCE.setPTCTrailerCache((PTCWriteCacheElement) element);
        }
    }

    public final void clear(final Context context) {
        PTCPreferences.INSTANCE.clearData(context);
    }

    @Override
    public final void dispatch(final String sessionId, final List<Method> methods) {
        engine.handleMethods(sessionId, methods);
    }

    @Override
    public final void executeMethod(final Method genericMethod, final String sessionId, final OnMethodExecutedListener executedListener) {
        if (genericMethod instanceof SetPTCPreferencesMethod) {
            setPTCPreferences((SetPTCPreferencesMethod) genericMethod);
        } else if (genericMethod instanceof InvalidatePTCCacheMethod){
            clearPTCTrailerCache((InvalidatePTCCacheMethod) genericMethod);
        } else if (genericMethod instanceof PTCEndMethod){
            executePTCEndBasedOnCache((PTCEndMethod) genericMethod, sessionId);
        } else if (genericMethod instanceof WritePTCCacheMethod){
            writePTCCache((WritePTCCacheMethod) genericMethod);
        }

        // The listener is optional. When present, it is told once the handler has run, and also
        // for method types that no branch above matched.
        if (executedListener == null) {
            return;
        }

        executedListener.onMethodExecuted(genericMethod);
    }

    public final void init(final Context context) {
        mContext = context;
    }
}
