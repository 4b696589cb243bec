package com.amazon.podcast;

import ZalleDor.v1_0.Method;

import java.util.List;

/**
 * A simple dispatcher interface.
 */
public interface MethodsDispatcher {
    void dispatch(String ownerId, List<Method> methods);
}
