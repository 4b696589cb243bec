package com.amazon.atv.featureconfig;

/**
 * Base of the feature configurations (such as the autoplay settings). It holds no fields of its
 * own; at this level two configurations are equal when they are of the same kind (class).
 */
public abstract class Config {

    protected Config(final Builder builder) {
        // The builder is checked explicitly so that a missing one fails at construction, even
        // though no field is read from it.
        if (builder == null) {
            throw new NullPointerException("builder");
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Comparing getClass() keeps equals symmetric across subclasses, and any two instances of
        // one concrete class are equal here.
        return obj == this || (obj != null && obj.getClass() == getClass());
    }

    @Override
    public int hashCode() {
        // The hash depends only on the class, matching equals, so equal objects always hash alike.
        return getClass().getName().hashCode();
    }

    /**
     * Mutable builder base that the parsers of the concrete configurations fill.
     */
    public abstract static class Builder {
    }
}
