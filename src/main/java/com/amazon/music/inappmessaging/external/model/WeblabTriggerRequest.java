/*
 * Holds an mtr string and a non-empty weblab list, both validated at construction, and renders
 * them as JSON with a shared Gson instance.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.Weblab;
import com.google.gson.Gson;

import java.util.List;

/**
 * A Weblab Trigger event request.
 * Holds the current mtr and the weblabs that will be checked for eligibility.
 */
public class WeblabTriggerRequest {

    private static final Gson gson = new Gson();

    private final String mtr;
    private final List<Weblab> weblabs;

    public WeblabTriggerRequest(final String mtr, final List<Weblab> weblabs) {
        validateArguments(mtr, weblabs);

        this.mtr = mtr;
        this.weblabs = weblabs;
    }

    /**
     * Rejects a null mtr and a null or empty list with IllegalArgumentException. An empty mtr
     * string and null list elements are accepted.
     */
    private void validateArguments(final String mtr, final List<Weblab> weblabs) {
        if (mtr == null) throw new IllegalArgumentException("MTR cannot be null");
        if (weblabs == null || weblabs.size() == 0) throw new IllegalArgumentException("Weblab list cannot be null or empty");
    }

    /**
     * Gson omits static fields, so the JSON holds only mtr and weblabs. The constructor keeps the
     * caller's list reference, so the list is serialized as it stands at call time.
     */
    public String toJson() {
        return gson.toJson(this);
    }

}
