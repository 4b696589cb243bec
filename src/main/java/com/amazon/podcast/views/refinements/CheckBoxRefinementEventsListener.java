package com.amazon.podcast.views.refinements;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;

/**
 * Interface for registering a listener to selections made within the refinement view.
 */
public interface CheckBoxRefinementEventsListener {
    /**
     * Dispatched when a selection (for a specific refinement template item) has been
     * chosen from the list of options and the user has selected apply
     *
     * @param itemElement which has been chosen by the user (applied)
     * @param optionElement which has been selected by the user associated with the item
     */
    void onApply(CheckBoxRefinementOptionItemElement itemElement, CheckBoxRefinementOptionElement optionElement);

    /**
     * Dispatched when the reset button has been selected for a specific refinement option which
     * will allow the associated templates to be refreshed (if these have not been done previously)
     *
     * @param optionElement which has been selected by the user with refinements to be reset
     */
    void onResetSelected(CheckBoxRefinementOptionElement optionElement);

    /**
     * Dispatched when one of the options has been selected on a particular template refinement.
     *
     * @param itemElement which has been chosen by the user
     * @param optionElement which has been selected by the user associated with the item
     */
    void onOptionItemSelectedForPopUp(CheckBoxRefinementOptionItemElement itemElement, CheckBoxRefinementOptionElement optionElement);
}
