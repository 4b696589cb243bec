package com.amazon.atv.parentalcontrols;

/**
 * Base of the international parental-controls requests. It holds no fields of its own; at this
 * level two requests are equal when they are of the same kind (class).
 */
public abstract class InternationalRequest {

    protected InternationalRequest(final Builder builder) {
        // The builder is checked explicitly so that a missing one fails at construction, even
        // though no field is read from it.
        if (builder == null) {
            throw new NullPointerException("builder");
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Comparing getClass() keeps equals symmetric, and any two requests of one concrete class
        // are equal at this level.
        return obj == this || (obj != null && obj.getClass() == getClass());
    }

    @Override
    public int hashCode() {
        // The hash depends only on the class, matching equals, so equal requests always hash
        // alike.
        return getClass().getName().hashCode();
    }

    /**
     * Mutable builder base that the parsers of the concrete subclasses fill.
     */
    public abstract static class Builder {
    }
}
