package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/** 
 * <p>
 * Target model name :- Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement
 * </p>
 * 
 */
public class BorderedBadgeElement extends BadgeElement {
    /**
     * Folded into hashCode so an instance and a plain BadgeElement holding the same fields hash
     * differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement");

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public BorderedBadgeElement(){
    }

    /**
     * getBuilder
     * @return Builder
     */
    public static BorderedBadgeElement.Builder builder(){
        return new BorderedBadgeElement.Builder();
    }

    /**
     * <p>
     * Builder for BorderedBadgeElement.
     * </p>
     * 
     */ 
    public static class Builder extends BadgeElement.Builder {

        /**
         * build(); returns object.
         * @return BorderedBadgeElement 
         */
        public BorderedBadgeElement build(){
            BorderedBadgeElement result = new BorderedBadgeElement();
            // Adds no fields of its own; everything comes from the BadgeElement builder.
            populate(result);
            return result;
        }

        /**
         * populates attributes, fields, maps into model object;
         * can be overridden in derived classes.
         * @param toBuild
         */
        protected void populate(final BorderedBadgeElement toBuild){
            super.populate(toBuild);
        }

        /**
         * withs Field: onItemSelected; Java name : onItemSelected
         * @param  onItemSelected
         * @return BorderedBadgeElement.Builder 
         */
        public BorderedBadgeElement.Builder withOnItemSelected(final List<Method> onItemSelected){
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        /**
         * withs Field: text; Java name : text
         * @param  text
         * @return BorderedBadgeElement.Builder 
         */
        public BorderedBadgeElement.Builder withText(final String text){
            super.withText(text);
            return this;
        }

    }

    /**
     * Arrays.hashCode accepts null elements, so null fields hash without error.
     */
    private static int internalHashCodeCompute(Object... fields){
        return Arrays.hashCode(fields);
    }

    /**
     *{@inheritDoc}
     */ 
    @Deprecated
    @Override 
    public int compareTo(@Deprecated final SOAObject o){
        // A null argument sorts after this object.
        if (o == null){
            return  -1;
        }
        if (o == this){
            return 0;
        }
        // Any object of another type sorts before this one, so ordering across types is not
        // symmetric.
        if (!(o instanceof BorderedBadgeElement)){
            return 1;
        }

        return super.compareTo(o);

    }

    /**
     *{@inheritDoc}
     */ 
    @Override 
    public boolean equals(Object other){
        if (!(other instanceof BorderedBadgeElement)){
            return false;
        }

        return super.equals(other);
    }

    /**
     *{@inheritDoc}
     */ 
    public int hashCode(){
        // Mixes the class-name hash into the parent's hash, keeping it consistent with the
        // stricter equals above.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);

    }
}
