package com.amazon.music.platform.providers

import com.amazon.music.platform.Outcome

/**
 * Both overloads return Outcome<T>, with T chosen by the caller and not checked here. The shorter
 * overload carries no error-handling flag; useParentEligibility defaults to true in the longer
 * one.
 */
public interface CapabilityActionProvider : InterfaceProvider {
    /**
     * Checks whether a capability action can be performed for an entity.
     *
     * @param capabilityActionType The action type to check permissions for
     * @param eligibilitiesProvider The provider of entity eligibilities
     * @param shouldHandleError parameter to check if error should be handled as a return value of the function
     * @param useParentEligibility optional parameter to check if `parentEligibility` should be used for computing outcome
     * @return an [Outcome] wrapping the result
     */
    public fun <T> canPerform(
        capabilityActionType: String,
        eligibilitiesProvider: EntityEligibilitiesProvider,
        shouldHandleError: Boolean,
        useParentEligibility: Boolean = true,
    ): Outcome<T>

    /**
     * Checks whether a capability action can be performed for an entity.
     *
     * @param capabilityActionType The action type to check permissions for
     * @param eligibilitiesProvider The provider of entity eligibilities
     * @return an [Outcome] wrapping the result
     */
    public fun <T> canPerform(
        capabilityActionType: String,
        eligibilitiesProvider: EntityEligibilitiesProvider,
    ): Outcome<T>
}
