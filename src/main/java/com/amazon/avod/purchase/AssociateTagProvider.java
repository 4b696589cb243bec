package com.amazon.avod.purchase;

import com.google.common.base.Optional;

import javax.annotation.Nonnull;

/**
 * Gives the associate (partner) tag the app is distributed under, which the player reports with its metrics.
 */
public interface AssociateTagProvider {
    /** @return the associate tag, or absent when the app has none. */
    @Nonnull
    Optional<String> getAssociateTag(@Nonnull AssociateTagRequester requester);
}
