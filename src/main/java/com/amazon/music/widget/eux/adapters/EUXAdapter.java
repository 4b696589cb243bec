package com.amazon.music.widget.eux.adapters;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EarlyUserExperienceView;

/**
 * Early User Experience adapter interface. The class that handles the business logic for the type
 * of UX needed.
 *
 */
public interface EUXAdapter {
    /**
     * Returns an {@link EarlyUserExperienceView} based on the configuration given.
     *
     * @param euxConfiguration The configuration of the current empty state and user.
     * @return The view to display the EUX.
     */
    EarlyUserExperienceView getView(EUXConfiguration euxConfiguration);
}
