/*
 * Holds the data of the "latest" template on top of the inherited Template fields: metadata, an
 * onEndOfList handler list, a header, a featured pinned element and the item list. equals and
 * hashCode both combine the inherited result with these five fields. compareTo orders instances
 * field by field. Builder collects values and copies them into a new instance through the setters.
 * Lists are stored by reference, so a list passed in stays shared with the caller.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public  class  LatestTemplate extends Template {

    /**
     * Computed once at class load. Arrays.hashCode of a one-element array gives 31 +
     * name.hashCode(), and that value is mixed into every hashCode below.
     */
    private static final int    classNameHashCode  = internalHashCodeCompute(LatestTemplate.class.getName());

    private TemplateMetadataElement metadata;
    private List<Method>  onEndOfList;
    private String header;
    private FeaturedPinnedElement  featuredPinnedElement;
    private java.util.List<LatestItemElement> items;


    public LatestTemplate() {

    }

    public static LatestTemplate.Builder builder() {
        return new LatestTemplate.Builder();
    }

    /**
     * True when both are null, both are the same reference, or a.equals(b). Only a's equals is
     * ever called.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Arrays.hashCode folds the values left to right as 31 * result + element hash, starting at 1,
     * with null counting as 0. For one value x the result is 31 + x.hashCode().
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Returns -1 for a null other and 1 for any object that is not a LatestTemplate. Otherwise it
     * compares metadata, onEndOfList, header, featuredPinnedElement and items in that order, and
     * the first field that differs decides. A null field sorts before a non-null one. Comparable
     * values use their own compareTo. Unequal non-comparable values are ordered by hashCode, and
     * equal hash codes fall through to the next field.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof LatestTemplate)) {
            return 1;
        }
        LatestTemplate o = (LatestTemplate)other;
        {
            TemplateMetadataElement a = getMetadata();
            TemplateMetadataElement b = o.getMetadata();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // The raw cast calls a's compareTo with b as an Object, so the result depends
                // entirely on the field type's own ordering.
                if (a instanceof Comparable) {
                    int c = ((Comparable)a).compareTo(b);
                    if (c != 0) {
                        return c;
                    }
                } else {
                    if (!a.equals(b)) {
                        int ah = a.hashCode();
                        int bh = b.hashCode();
                        if (ah < bh) {
                            return -1;
                        } else {
                            if (ah > bh) {
                                return 1;
                            }
                        }
                    }
                }

            }

        }
        {
            List<Method> a = getOnEndOfList();
            List<Method> b = o.getOnEndOfList();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    int c = ((Comparable)a).compareTo(b);
                    if (c != 0) {
                        return c;
                    }
                } else {
                    if (!a.equals(b)) {
                        int ah = a.hashCode();
                        int bh = b.hashCode();
                        if (ah < bh) {
                            return -1;
                        } else {
                            if (ah > bh) {
                                return 1;
                            }
                        }
                    }
                }

            }

        }
        {
            String a = getHeader();
            String b = o.getHeader();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // String is always Comparable, so for header only this branch runs. For example,
                // "a" against "b" returns a negative number here.
                if (a instanceof Comparable) {
                    int c = ((Comparable)a).compareTo(b);
                    if (c != 0) {
                        return c;
                    }
                } else {
                    if (!a.equals(b)) {
                        int ah = a.hashCode();
                        int bh = b.hashCode();
                        if (ah < bh) {
                            return -1;
                        } else {
                            if (ah > bh) {
                                return 1;
                            }
                        }
                    }
                }

            }

        }
        {
            FeaturedPinnedElement a = getFeaturedPinnedElement();
            FeaturedPinnedElement b = o.getFeaturedPinnedElement();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    int c = ((Comparable)a).compareTo(b);
                    if (c != 0) {
                        return c;
                    }
                } else {
                    if (!a.equals(b)) {
                        int ah = a.hashCode();
                        int bh = b.hashCode();
                        if (ah < bh) {
                            return -1;
                        } else {
                            if (ah > bh) {
                                return 1;
                            }
                        }
                    }
                }

            }

        }
        {
            List<LatestItemElement> a = getItems();
            List<LatestItemElement> b = o.getItems();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    int c = ((Comparable)a).compareTo(b);
                    if (c != 0) {
                        return c;
                    }
                } else {
                    if (!a.equals(b)) {
                        int ah = a.hashCode();
                        int bh = b.hashCode();
                        if (ah < bh) {
                            return -1;
                        } else {
                            if (ah > bh) {
                                return 1;
                            }
                        }
                    }
                }

            }

        }
        // All five fields tied, so the inherited Template ordering decides.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false. An instance of a subclass
        // passes this check.
        if (!(obj instanceof LatestTemplate)) {
            return false;
        }
        LatestTemplate other = ((LatestTemplate) obj);
        // super.equals runs first and short-circuits, so the inherited fields are checked before
        // any of the five fields here.
        return super.equals(obj) &&  (
                internalEqualityCheck(getMetadata(), other.getMetadata()) &&
                        internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList()) &&
                        internalEqualityCheck(getHeader(), other.getHeader()) &&
                        internalEqualityCheck(getFeaturedPinnedElement(), other.getFeaturedPinnedElement()) &&
                        internalEqualityCheck(getItems(), other.getItems())

        );
    }

    public  FeaturedPinnedElement  getFeaturedPinnedElement() {
        return this.featuredPinnedElement;
    }

    public  String  getHeader() {
        return this.header;
    }

    public  java.util.List<LatestItemElement>  getItems() {
        return this.items;
    }

    public  TemplateMetadataElement  getMetadata() {
        return this.metadata;
    }

    public  List<Method>  getOnEndOfList() {
        return this.onEndOfList;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, plus the inherited hash and the
        // class-name constant. Changing a stored list's contents after insertion into a hash set
        // changes this value.
        return internalHashCodeCompute(super.hashCode(),  classNameHashCode,
                getMetadata(),
                getOnEndOfList(),
                getHeader(),
                getFeaturedPinnedElement(),
                getItems()

        );
    }

    public  void  setFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
        this.featuredPinnedElement = featuredPinnedElement;
    }

    public  void  setHeader(String header) {
        this.header = header;
    }

    /**
     * The reference is stored, not copied, so later changes to the caller's list are visible
     * through getItems.
     */
    public  void  setItems(java.util.List<LatestItemElement> items) {
        this.items = items;
    }

    public  void  setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    public  void  setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }



    /**
     * Fields are protected and start as null, so any value not set before build stays null on the
     * built object. build can be called repeatedly, and each result shares the same list
     * references.
     */
    public static  class  Builder extends Template.Builder    {
        protected TemplateMetadataElement metadata;
        protected List<Method>  onEndOfList;
        protected String header;
        protected FeaturedPinnedElement  featuredPinnedElement;
        protected java.util.List<LatestItemElement> items;

        public LatestTemplate  build() {
            LatestTemplate obj = new LatestTemplate();
            populate(obj);
            return obj;
        }

        /**
         * Calls super.populate first, then copies this builder's five fields through the setters.
         * It is protected so a subclass builder can fill its own object the same way.
         */
        protected void populate(LatestTemplate obj) {
            super.populate(obj);
            obj.setMetadata(this.metadata);
            obj.setOnEndOfList(this.onEndOfList);
            obj.setHeader(this.header);
            obj.setFeaturedPinnedElement(this.featuredPinnedElement);
            obj.setItems(this.items);
        }

        /**
         * Each override calls the parent method and then returns this typed as
         * LatestTemplate.Builder. Without it, a chain such as withCacheSeconds(..).withHeader(..)
         * would not compile.
         */
        @Override
        public Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public Builder withFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
            this.featuredPinnedElement = featuredPinnedElement;
            return this;
        }

        public Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder withItems(java.util.List<LatestItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        public Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        @Override
        public Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
    }
}
