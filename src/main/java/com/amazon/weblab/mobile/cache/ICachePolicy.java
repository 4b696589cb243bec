package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/** Decides, each time a cached assignment is read, whether the cache needs a refresh. */
public interface ICachePolicy {
    /**
     * Until a listener is set, applying the policy asks for nothing.
     */
    void setListener(ICacheRefresher listener);

    void applyPolicy(TreatmentAssignment assignment);
}
