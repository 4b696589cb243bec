package com.amazon.music.featuregating.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;

import org.junit.After;
import org.junit.Test;

/** A weblab rule reads the registered weblab provider; without one the weblab counts as control (C). */
public class WeblabRuleTest {

    /**
     * The registry is keyed by the provider interface's class name.
     */
    private static final String KEY = WeblabProvider.class.getName();

    @After
    public void tearDown() {
        Providers.getProviderInstances().remove(KEY);
    }

    private static void register(final WeblabTreatment treatment) {
        // The lambda ignores the weblab name and trigger flag and answers every query with the
        // given treatment.
        Providers.getProviderInstances().put(KEY, (WeblabProvider) (name, shouldTrigger) -> treatment);
    }

    @Test
    public void satisfiedOnlyInTheEnabledTreatment() {
        register(WeblabTreatment.T1);
        assertTrue(new WeblabRule("SOME_WEBLAB", WeblabTreatment.T1).isSatisfied());
        assertFalse(new WeblabRule("SOME_WEBLAB", WeblabTreatment.T2).isSatisfied());
    }

    @Test
    public void withoutProviderOnlyControlIsSatisfied() {
        // Removes the key again so the test holds even if another test left a provider registered.
        Providers.getProviderInstances().remove(KEY);
        assertFalse(new WeblabRule("SOME_WEBLAB", WeblabTreatment.T1).isSatisfied());
        assertTrue(new WeblabRule("SOME_WEBLAB", WeblabTreatment.C).isSatisfied());
    }
}
