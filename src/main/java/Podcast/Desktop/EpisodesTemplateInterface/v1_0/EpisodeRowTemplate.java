/*
 * Holds the data of an episode row template on top of what Template carries: a header string, a
 * list of item elements, a metadata element and an onEndOfList list of Method values. Callers can
 * build an instance through the nested Builder or fill one through the public setters, which is
 * what the deserializer does. equals, hashCode and the deprecated compareTo each combine these
 * four fields with the parent's own result. Lists are stored as the reference passed in, so later
 * changes to them show through the getters and change equality and hash results.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * No field is checked for null; any of the four may stay null, and every comparison treats null as
 * a valid value.
 */
public class EpisodeRowTemplate
    extends Template
{

    /**
     * header attribute
     *
     */
    private String header;
    /**
     * items attribute
     *
     */
    private List<EpisodeRowItemElement> items;
    /**
     * metadata attribute
     *
     */
    private TemplateMetadataElement metadata;
    /**
     * onEndOfList attribute
     *
     */
    private List<Method> onEndOfList;
    /**
     * "Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate"
     *
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate");

    /**
     * Creates a new Builder for EpisodeRowTemplate
     *
     */
    public static Builder builder() {
        // Returns a new Builder on every call, so two builders never share state.
        return new Builder();
    }

    /**
     * internal null-safe equality check.
     *
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        // a == b covers both values being null. a.equals runs only when a is non-null, so (null,
        // x) gives false without an exception.
        return (a == b) || ((a!= null)&&a.equals(b));
    }

    /**
     * internal null-safe hash code.
     *
     */
    private static int internalHashCodeCompute(Object...objs) {
        // Uses Arrays.hashCode on the varargs array, so argument order matters and null entries
        // count as 0. For example, one argument x gives 31 + x.hashCode().
        return Arrays.hashCode(objs);
    }

    /**
     * Compares metadata, onEndOfList, header and items in turn, then defers to the parent class.
     *
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null other returns -1, so this object orders before null.
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return (0);
        }
        // Objects of any other SOAObject type are ordered after this one, whatever their contents.
        if (!(other instanceof EpisodeRowTemplate)) {
            return (1);
        }
        EpisodeRowTemplate otherObj = ((EpisodeRowTemplate) other);
        TemplateMetadataElement currentMetadata = this.getMetadata();
        TemplateMetadataElement otherMetadata = otherObj.getMetadata();
        // Fields are compared in this order: metadata, onEndOfList, header, items. The first field
        // that differs decides the result. A reference check comes first, so the same object or
        // two nulls count as a tie and move on to the next field.
        if (currentMetadata!= otherMetadata) {
            if (currentMetadata == null) {
                return (-1);
            }
            if (otherMetadata == null) {
                return (1);
            }
            // If metadata is not Comparable, unequal values are ordered by hashCode. For example,
            // hashes 5 and 9 give -1. When the hashes collide, two unequal values still tie here
            // and the next field decides.
            if (currentMetadata instanceof Comparable) {
                int value = ((Comparable)currentMetadata).compareTo(otherMetadata);
                if (value!= 0) {
                    return (value);
                }
            } else {
                if (!currentMetadata.equals(otherMetadata)) {
                    int currentHash = currentMetadata.hashCode();
                    int otherHash = otherMetadata.hashCode();
                    if (currentHash < otherHash) {
                        return (-1);
                    }
                    if (currentHash > otherHash) {
                        return (1);
                    }
                }
            }
        }
        List<Method> currentOnEndOfList = this.getOnEndOfList();
        List<Method> otherOnEndOfList = otherObj.getOnEndOfList();
        if (currentOnEndOfList!= otherOnEndOfList) {
            if (currentOnEndOfList == null) {
                return (-1);
            }
            if (otherOnEndOfList == null) {
                return (1);
            }
            // java.util lists such as ArrayList do not implement Comparable, so for them this
            // ordering usually falls to the hashCode branch below.
            if (currentOnEndOfList instanceof Comparable) {
                int value = ((Comparable)currentOnEndOfList).compareTo(otherOnEndOfList);
                if (value!= 0) {
                    return (value);
                }
            } else {
                if (!currentOnEndOfList.equals(otherOnEndOfList)) {
                    int currentHash = currentOnEndOfList.hashCode();
                    int otherHash = otherOnEndOfList.hashCode();
                    if (currentHash < otherHash) {
                        return (-1);
                    }
                    if (currentHash > otherHash) {
                        return (1);
                    }
                }
            }
        }
        String currentHeader = this.getHeader();
        String otherHeader = otherObj.getHeader();
        if (currentHeader!= otherHeader) {
            if (currentHeader == null) {
                return (-1);
            }
            if (otherHeader == null) {
                return (1);
            }
            // String is always Comparable, so headers are ordered lexicographically, for example
            // "Apple" before "Banana". The else branch is never reached for a String.
            if (currentHeader instanceof Comparable) {
                int value = ((Comparable)currentHeader).compareTo(otherHeader);
                if (value!= 0) {
                    return (value);
                }
            } else {
                if (!currentHeader.equals(otherHeader)) {
                    int currentHash = currentHeader.hashCode();
                    int otherHash = otherHeader.hashCode();
                    if (currentHash < otherHash) {
                        return (-1);
                    }
                    if (currentHash > otherHash) {
                        return (1);
                    }
                }
            }
        }
        // Items are compared last among this class's fields. With an ordinary List the result is
        // hash-based, so it has no meaningful order beyond telling equal and unequal lists apart.
        List<EpisodeRowItemElement> currentItems = this.getItems();
        List<EpisodeRowItemElement> otherItems = otherObj.getItems();
        if (currentItems!= otherItems) {
            if (currentItems == null) {
                return (-1);
            }
            if (otherItems == null) {
                return (1);
            }
            if (currentItems instanceof Comparable) {
                int value = ((Comparable)currentItems).compareTo(otherItems);
                if (value!= 0) {
                    return (value);
                }
            } else {
                if (!currentItems.equals(otherItems)) {
                    int currentHash = currentItems.hashCode();
                    int otherHash = otherItems.hashCode();
                    if (currentHash < otherHash) {
                        return (-1);
                    }
                    if (currentHash > otherHash) {
                        return (1);
                    }
                }
            }
        }
        // All four fields tie, so the parent's compareTo decides.
        return super.compareTo(other);
    }

    /**
     * EpisodeRowTemplate's equality is checked on all the attributes.
     *
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. A subclass instance passes
        // this check.
        if ((o instanceof EpisodeRowTemplate) == false) {
            return false;
        }
        EpisodeRowTemplate rhs = ((EpisodeRowTemplate) o);
        // The parent's equality is checked first, and && stops at the first mismatch. The getters
        // are used, so any override of them in a subclass takes part.
        return (((((super.equals(o)&&internalEqualityCheck(this.getMetadata(), rhs.getMetadata()))&&internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))&&internalEqualityCheck(this.getHeader(), rhs.getHeader()))&&internalEqualityCheck(this.getItems(), rhs.getItems())));
    }

    /**
     * Getter for header.
     *
     */
    public String getHeader() {
        return header;
    }

    /**
     * Getter for items.
     *
     */
    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    /**
     * Getter for metadata.
     *
     */
    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    /**
     * Getter for onEndOfList.
     *
     */
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    /**
     * Hash Code for EpisodeRowTemplate. Internal implementation design: hash-codes are computed on all the attributes.
     *
     */
    @Override
    public int hashCode() {
        // Mixes the parent's hash, the class-name hash and the four fields in a fixed order.
        // Objects that are equal through equals get the same hash here as long as Template keeps
        // equals and hashCode consistent.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMetadata(), this.getOnEndOfList(), this.getHeader(), this.getItems()));
    }

    /**
     * Setter for header.
     *
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Setter for items.
     *
     */
    public void setItems(List<EpisodeRowItemElement> items) {
        // Stores the caller's list itself. Changing that list later changes getItems, equals and
        // hashCode for this object.
        this.items = items;
    }

    /**
     * Setter for metadata.
     *
     */
    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * Setter for onEndOfList.
     *
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * Its overrides of the parent's with-methods only narrow the return type. This lets a chain
     * such as withCacheSeconds(..).withHeader(..) keep reaching this builder's own methods.
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * @see EpisodeRowTemplate#header
         *
         */
        protected String header;
        /**
         * @see EpisodeRowTemplate#items
         *
         */
        protected List<EpisodeRowItemElement> items;
        /**
         * @see EpisodeRowTemplate#metadata
         *
         */
        protected TemplateMetadataElement metadata;
        /**
         * @see EpisodeRowTemplate#onEndOfList
         *
         */
        protected List<Method> onEndOfList;

        /**
         * Generates Object from Builder.
         *
         */
        public EpisodeRowTemplate build() {
            // Each call makes a new object, but the lists are copied as references. Objects built
            // twice from one builder therefore share the same list instances.
            EpisodeRowTemplate result = new EpisodeRowTemplate();
            populate(result);
            return result;
        }

        /**
         * Populates Object from Builder.
         *
         */
        protected void populate(EpisodeRowTemplate result) {
            // Parent fields are copied first, then this class's four. Any value never set on the
            // builder stays null on the result.
            super.populate(result);
            result.setMetadata(metadata);
            result.setOnEndOfList(onEndOfList);
            result.setHeader(header);
            result.setItems(items);
        }

        /**
         * @see EpisodeRowTemplate.Builder#withCacheSeconds(Long)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            // Delegates storage to Template.Builder and returns this, so the chain keeps the
            // narrower builder type.
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        /**
         * @see EpisodeRowTemplate#header
         *
         */
        public EpisodeRowTemplate.Builder withHeader(String header) {
            this.header = header;
            // Returns the builder for chaining. Calling it again overwrites the earlier value.
            return this;
        }

        /**
         * @see EpisodeRowTemplate#items
         *
         */
        public EpisodeRowTemplate.Builder withItems(List<EpisodeRowItemElement> items) {
            // Keeps the list reference as given; build passes that same reference to the new
            // object.
            this.items = items;
            return this;
        }

        /**
         * @see EpisodeRowTemplate.Builder#withLaunchMode(String)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        /**
         * @see EpisodeRowTemplate#metadata
         *
         */
        public EpisodeRowTemplate.Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * @see EpisodeRowTemplate.Builder#withOnBound(List)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        /**
         * @see EpisodeRowTemplate.Builder#withOnCreated(List)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        /**
         * @see EpisodeRowTemplate.Builder#withOnDismissed(List)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        /**
         * @see EpisodeRowTemplate#onEndOfList
         *
         */
        public EpisodeRowTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        /**
         * @see EpisodeRowTemplate.Builder#withOnViewed(List)
         *
         */
        @Override
        public EpisodeRowTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
