/*
 * Connects SkyFire's method dispatch to ExploreHttpSkillInfo. registerMethods subscribes this
 * callback to SetHttpSkillUrl methods by the immutable class's canonical name, and executeMethod
 * stores the URL each such method carries and then reports completion.
 */
package com.amazon.music.explore.skyfire;

import CoreInterface.v1_0.Method;

import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod;
import IxriRen.v1_0.SetHttpSkillUrlMethod;

import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ExploreMethodsRegistry implements MethodCallback<Method> {

  private final SkyFireApplication skyFireApplication;
  private final ExploreHttpSkillInfo exploreHttpSkillInfo;

  public ExploreMethodsRegistry(SkyFireApplication skyFireApplication, ExploreHttpSkillInfo exploreHttpSkillInfo) {
    this.skyFireApplication = skyFireApplication;
    this.exploreHttpSkillInfo = exploreHttpSkillInfo;
  }

  @Override
  public void executeMethod(Method skyFireMethod, String s, OnMethodExecutedListener onMethodExecutedListener) {
    // Any other method type is ignored, and the listener is not called for it.
    if (skyFireMethod instanceof SetHttpSkillUrlMethod) {
      exploreHttpSkillInfo.handleSetHttpSkillUrlMethod((SetHttpSkillUrlMethod) skyFireMethod);
      // The listener is notified only after the URL has been handed to storage.
      onMethodExecutedListener.onMethodExecuted(skyFireMethod);
    }
  }

  public void registerMethods() {
    Set<String> listeningFor = new HashSet<>();
    listeningFor.add(ImmutableSetHttpSkillUrlMethod.class.getCanonicalName());

    // The first set is passed empty; the callback is registered only for the names in
    // listeningFor.
    skyFireApplication.registerMethods(
        Collections.emptySet(),
        listeningFor,
        this
    );
  }
}
