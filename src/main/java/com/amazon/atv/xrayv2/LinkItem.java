/*
 * Abstract Item subtype that adds a required navigational link and a selected flag. Concrete
 * subclasses extend LinkItem.Builder and pass it to this constructor, which runs Item's
 * construction first and then checks link. Equality and hashing add these two fields on top of
 * Item's.
 */
package com.amazon.atv.xrayv2;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * LinkItem:
 *   link com.amazon.atv.xrayv2.NavigationalAction This is a required field.
 *   selected boolean Defaults to false.
 * SuperClass com.amazon.atv.xrayv2.Item
 */
public abstract class LinkItem extends Item {
    

    public final NavigationalAction link;

    public final  boolean selected;




    protected LinkItem(Builder builder) {
        super(builder);
        // Throws NullPointerException at construction if the builder has no link, so every
        // instance carries one.
        this.link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
        // Copied as is; a builder that never set it leaves it false.
        this.selected = builder.selected;
    }

    @Override
    public boolean equals( final Object obj ) {
        if ( obj == this ) {
            return true;
        }

        if ( !( obj instanceof LinkItem ) ) {
            return false;
        }

        final LinkItem that = ( LinkItem )obj;

        // Item's equals must also hold, so two link items with the same link and selected but
        // different Item fields are unequal.
        return super.equals(obj) &&
        Objects.equal(this.link, that.link)&&
        Objects.equal(this.selected, that.selected);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),link,selected);
    }

    @Override
    public String toString() {
        // Only this class's two fields are printed; Item's fields are not included.
        return MoreObjects.toStringHelper(this).add("link",link).add("selected",selected).toString();
    }

    /**
     * Builder for LinkItem.
     */
    public static abstract class Builder extends Item.Builder {

        
        public NavigationalAction link;
        
        
        /**
         * Java's default for a boolean field makes this false until it is set.
         */
        public boolean selected;
        

        
        public Builder( ) {
        

        }
    }
}
