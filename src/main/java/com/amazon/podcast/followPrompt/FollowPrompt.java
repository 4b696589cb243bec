package com.amazon.podcast.followPrompt;

import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethod;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles the follow prompt methods sent by the server: a WriteHidePromptPreferencesMethod stores
 * the customer's choice to stop seeing the follow prompt for a podcast.
 */
public final class FollowPrompt implements MethodCallback {

    private Context context;

    /**
     * Routes WriteHidePromptPreferencesMethod from the engine to this callback. The first set
     * passed is left empty.
     */
    public FollowPrompt(final Engine engine) {
        final Set<String> methods = new HashSet<>();
        methods.add(WriteHidePromptPreferencesMethod.class.getCanonicalName());
        engine.registerMethods(Collections.<String>emptySet(), methods, this);
    }

    /**
     * Must run before the first method arrives. Until then, executeMethod drops every hide-prompt
     * write.
     */
    public void init(final Context context) {
        this.context = context;
    }

    /**
     * Takes its own context, so clearing works even if init was never called.
     */
    public void clear(final Context context) {
        FollowPromptPreferences.INSTANCE.clearData(context);
    }

    @Override
    public void executeMethod(final Method method, final String ownerId,
                              final OnMethodExecutedListener listener) {
        if (method instanceof WriteHidePromptPreferencesMethod) {
            final WriteHidePromptPreferencesMethod write = (WriteHidePromptPreferencesMethod) method;
            // Before init there is no context to store the choice in, so it is not written.
            if (context != null && write.getPodcastId() != null && write.getPreference() != null) {
                FollowPromptPreferences.INSTANCE.writeHidePromptPreference(
                        context, write.getPodcastId(), write.getPreference());
            }
        }
        // The listener is told the method ran even when nothing was stored, and also for methods
        // of other types.
        if (listener != null) {
            listener.onMethodExecuted(method);
        }
    }
}
