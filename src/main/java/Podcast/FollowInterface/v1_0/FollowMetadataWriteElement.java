/*
 * Holds five optional string properties on top of the state `WriteElement` supplies, and gives
 * them value-style equality, hashing and ordering. `equals` and `hashCode` both combine the
 * superclass result with the five properties, so objects that are equal also hash alike. Instances
 * come either from the setters or from the nested Builder, whose `populate` lets the superclass
 * builder fill inherited state before copying the five values. The object is mutable, so changing
 * a property after storing it in a hash-based collection changes its hash code.
 */
package Podcast.FollowInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;

public class FollowMetadataWriteElement
    extends WriteElement
{
    /**
     * Each of these may be null; equality and hashing treat null as an ordinary value, and
     * `compareTo` places a null property before any non-null one.
     */
    private String title;
    private String image;
    private String podcastShowVariantId;
    private String publisher;
    private String description;

    /**
     * Is the given object equal to this FollowMetadataWriteElement
     * 
     * @param arg0
     *     The instance being compared for equality.
     */
    @Override
    public boolean equals(Object arg0) {
        // Starts false, so null or any object that is not this type returns false without touching
        // the properties.
        boolean equals = false;
        if (arg0 instanceof FollowMetadataWriteElement) {
            equals = true;
            FollowMetadataWriteElement other = ((FollowMetadataWriteElement) arg0);
            // Inherited state is checked first, and the `&&` chain stops calling further checks as
            // soon as one fails.
            equals = (equals && super.equals(arg0));
            equals = (equals && internalEqualityCheck(this.getTitle(), other.getTitle()));
            equals = (equals && internalEqualityCheck(this.getImage(), other.getImage()));
            equals = (equals && internalEqualityCheck(this.getPodcastShowVariantId(), other.getPodcastShowVariantId()));
            equals = (equals && internalEqualityCheck(this.getPublisher(), other.getPublisher()));
            equals = (equals && internalEqualityCheck(this.getDescription(), other.getDescription()));
        }
        return equals;
    }

    /**
     * Compares this FollowMetadataWriteElement against a instance of the same class. The comparison logic uses a
     * lexicographical ordering across the serializable properties of a FollowMetadataWriteElement and its super classes.
     * 
     * @param arg0
     *     The instance being compare against.
     */
    @Deprecated
    public int compareTo(@Deprecated
    WriteElement arg0) {
        // Orders by title, then image, then podcastShowVariantId, then publisher, then
        // description, returning at the first property that differs; the superclass ordering
        // decides only when all five match.
        int compareTo = 0;
        // A null argument makes this object sort first (-1).
        if (arg0 == null) {
            return -1;
        }
        if (arg0 == this) {
            return compareTo;
        }
        // Any other `WriteElement` type makes this object sort after it (1), whatever the property
        // values.
        if (!(arg0 instanceof FollowMetadataWriteElement)) {
            return 1;
        }
        FollowMetadataWriteElement other = ((FollowMetadataWriteElement) arg0);
        String lhs;
        String rhs;
        lhs = this.getTitle();
        rhs = other.getTitle();
        // Reference check first: the same reference, including both null, moves straight on to the
        // next property.
        if (lhs != rhs) {
            // Only one side can be null here, so a null own value sorts first and a null other
            // value sorts last.
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // `String` is `Comparable`, so the lexicographic `String.compareTo` applies; for
            // example, "Apple" against "Banana" gives 'A' - 'B' = -1, which is returned at once.
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        lhs = this.getImage();
        rhs = other.getImage();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        lhs = this.getPodcastShowVariantId();
        rhs = other.getPodcastShowVariantId();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        lhs = this.getPublisher();
        rhs = other.getPublisher();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        lhs = this.getDescription();
        rhs = other.getDescription();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        // Reached only when all five properties are equal or both null.
        compareTo = super.compareTo(arg0);
        return compareTo;
    }

    /**
     * Creates a builder that is used to create instances of
     * 'Podcast.FollowInterface.v1_0.FollowMetadataWriteElement'
     * 
     * @return
     *     An instance of the {@link Builder} builder.
     */
    public static FollowMetadataWriteElement.Builder builder() {
        // Each call returns a fresh builder, so no builder state is shared between callers.
        return new FollowMetadataWriteElement.Builder();
    }

    /**
     * Equality check for two objects, taking into account null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True for the same reference, including both null; otherwise it defers to `lhs.equals`,
        // so a null lhs with a non-null rhs gives false.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The computed hashCode for this FollowMetadataWriteElement
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FollowMetadataWriteElement");

    /**
     * Compute the hash code for the given arguments
     */
    private static int internalHashCodeCompute(Object... obj) {
        // `Arrays.hashCode` starts at 1 and folds each element as 31 * h + element hash, with null
        // counting as 0, so the order of the arguments changes the result.
        return Arrays.hashCode(obj);
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashcode for this FollowMetadataWriteElement. The hash code is calculated using all of the properties of this class,
     * plus the hashcode of the super.
     */
    @Override
    public int hashCode() {
        // Folds in the constant class-name hash along with the superclass hash and the five
        // properties, so the value depends on this type as well as on the field values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTitle(), this.getImage(), this.getPodcastShowVariantId(), this.getPublisher(), this.getDescription());
    }

    /**
     * Plain assignment with no checks; null is accepted and clears the property.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds instances of type {@link FollowMetadataWriteElement}. Use the static method
     * {@link FollowMetadataWriteElement#builder()} to create a new builder.
     */
    public static class Builder
        extends WriteElement.Builder
    {

        /**
         * Builder copies of the properties, null until a `with` method sets them; unset ones reach
         * the built object as null.
         */
        protected String title;
        protected String image;
        protected String podcastShowVariantId;
        protected String publisher;
        protected String description;

        /**
         * Each call makes a new instance, so one builder can produce several separate objects with
         * the same values.
         */
        public FollowMetadataWriteElement build() {
            FollowMetadataWriteElement result = new FollowMetadataWriteElement();
            populate(result);
            return result;
        }

        protected void populate(FollowMetadataWriteElement toPopulate) {
            // The superclass fills inherited state first, such as the value given to `withId`,
            // before this type's properties are set.
            super.populate(toPopulate);
            toPopulate.setTitle(title);
            toPopulate.setImage(image);
            toPopulate.setPodcastShowVariantId(podcastShowVariantId);
            toPopulate.setPublisher(publisher);
            toPopulate.setDescription(description);
        }

        public FollowMetadataWriteElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Overridden only to return this builder type, so a chain can go on with `withTitle` and
         * the other setters after `withId`.
         */
        public FollowMetadataWriteElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public FollowMetadataWriteElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public FollowMetadataWriteElement.Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return this;
        }

        public FollowMetadataWriteElement.Builder withPublisher(String publisher) {
            this.publisher = publisher;
            return this;
        }

        public FollowMetadataWriteElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
