package com.amazon.avod.purchase;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The associate tag provider of an app that is not distributed under any associate tag.
 */
public class NoOpAssociateTagProvider implements AssociateTagProvider {
    @Nonnull
    @Override
    public Optional<String> getAssociateTag(@Nonnull final AssociateTagRequester requester) {
        // The requester is unused but still checked, so a null argument fails fast.
        Preconditions.checkNotNull(requester, "requester");
        return Optional.absent();
    }
}
