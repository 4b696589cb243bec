/*
 * Base for items that navigate somewhere: it adds a required navigation action and a selected flag
 * to the common item state, and includes both in equality, hashing and the string form.
 */
package com.amazon.atv.discovery;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class LinkItem extends com.amazon.atv.discovery.Item {

    public static abstract class Builder
            extends com.amazon.atv.discovery.Item.Builder {

        public NavigationalAction link;

        /**
         * Defaults to false when the builder leaves it unset.
         */
        public boolean selected;
    }

    protected LinkItem(Builder builder) {
        super(builder);
        // A null link throws NullPointerException with this message, so every constructed LinkItem
        // has a link.
        this.link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
        this.selected = builder.selected;
    }

    public final NavigationalAction link;
    public final boolean selected;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            // fast-path to avoid real field comparisons
            return true;
        }
        if (! (obj instanceof LinkItem)) {
            return false;
        }
        LinkItem other = (LinkItem)obj;
        // Compares the inherited item state first, then link and the boxed selected flag.
        return super.equals(obj)
                && Objects.equal(this.link, other.link)
                && Objects.equal(this.selected, other.selected);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode(),
                link,
                selected
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("link", link)
                .add("selected", selected)
                .toString();
    }
}
