/*
 * Bridges the engine's method messages to local feature flag storage. The constructor registers
 * this object with the engine as the handler for SetBooleanFeaturesMethod. When the engine later
 * calls executeMethod with such a method, its feature map replaces the stored flags through the
 * preferences held by Podcast, and then the optional listener is told that the method ran.
 * dispatch hands outgoing method lists straight to the same engine.
 */
package com.amazon.podcast.featureGates;

import Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethod;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FeatureGates implements MethodsDispatcher, MethodCallback {
    private Context context;
    private final Engine engine;

    private void writeFeatureGatePreferences(SetBooleanFeaturesMethod setBooleanFeaturesMethod, OnMethodExecutedListener onMethodExecutedListener) {
        Podcast.getFeatureGatePreferences().writeFeatureGatePreferences(setBooleanFeaturesMethod.getFeatures());
        // The listener is notified only after the preferences have been updated, and a null
        // listener is allowed.
        if (onMethodExecutedListener != null) {
            onMethodExecutedListener.onMethodExecuted(setBooleanFeaturesMethod);
        }
    }

    public final void clear() {
        // Skips clearing when Podcast has no preferences instance, so clear never fails on that
        // case.
        if (Podcast.getFeatureGatePreferences() != null) {
            Podcast.getFeatureGatePreferences().clearData();
        }
    }

    @Override
    public final void dispatch(String str, List<Method> list) {
        this.engine.handleMethods(str, list);
    }

    @Override
    public final void executeMethod(Method method, String str, OnMethodExecutedListener onMethodExecutedListener) {
        // Any other method type is ignored, and its listener is never called.
        if (method instanceof SetBooleanFeaturesMethod) {
            writeFeatureGatePreferences((SetBooleanFeaturesMethod) method, onMethodExecutedListener);
        }
    }

    public final void init(Context context) {
        this.context = context;
    }

    public FeatureGates(Engine engine) {
        this.engine = engine;
        Set<String> of2 = new HashSet<>();
        of2.add(SetBooleanFeaturesMethod.class.getCanonicalName());
        // Registration happens in the constructor, so this object can receive calls as soon as it
        // is built, before init sets a context.
        engine.registerMethods(Collections.EMPTY_SET, of2, this);
    }
}
