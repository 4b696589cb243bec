package com.amazon.music.platform.providers

import com.amazon.music.platform.data.WeblabTreatment

public interface WeblabProvider : InterfaceProvider {
    /**
     * Gets the treatment for a weblab experiment.
     *
     * @param weblabName Name of the weblab
     * @param shouldTrigger Boolean parameter to tell if the weblab should be triggered
     */
    public fun getTreatment(weblabName: String, shouldTrigger: Boolean = true): WeblabTreatment
}
