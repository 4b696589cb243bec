package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The representation of the Podcast bookmark.
 */
public class PodcastDetailsBookmarkElement
    extends TemplateElement {

    /**
     * Hashed into hashCode so the class identity adds to the hash alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElement");
    private String id;
    private String label;
    private List<Method> onPause;
    private List<Method> onResume;

    /**
     * A static method for building a new instance of the builder object.
     *
     * @return A new instance of PodcastDetailsBookmarkElement builder object.
     */
    public static PodcastDetailsBookmarkElement.Builder builder() {
        return new PodcastDetailsBookmarkElement.Builder();
    }

    /**
     * Null-safe equality helper: equal references, both null included, count as equal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... objectList) {
        return Arrays.hashCode(objectList);
    }

    /**
     * Compares onResume, label, id, then onPause, and only then the TemplateElement fields; the
     * first difference decides.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument sorts after this element, and a different SOAObject type sorts before
        // it.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof PodcastDetailsBookmarkElement)) {
            return 1;
        }
        PodcastDetailsBookmarkElement that = ((PodcastDetailsBookmarkElement) o);
        List<Method> lhsOnResume = getOnResume();
        List<Method> rhsOnResume = that.getOnResume();
        // Equal references, both null included, skip this field; otherwise a null list sorts
        // first.
        if (lhsOnResume != rhsOnResume) {
            if (lhsOnResume == null) {
                return -1;
            }
            if (rhsOnResume == null) {
                return 1;
            }
            // Lists are not Comparable in the standard collections, so unequal lists usually fall
            // through to hash order.
            if ((lhsOnResume instanceof Comparable)) {
                int cmp = ((Comparable) lhsOnResume).compareTo(rhsOnResume);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsOnResume.equals(rhsOnResume)) {
                int cmp = (lhsOnResume.hashCode());
                int cmpThat = (rhsOnResume.hashCode());
                if (cmp < cmpThat) {
                    return -1;
                }
                if (cmp > cmpThat) {
                    return 1;
                }
            }
        }
        String lhsLabel = getLabel();
        String rhsLabel = that.getLabel();
        if (lhsLabel != rhsLabel) {
            if (lhsLabel == null) {
                return -1;
            }
            if (rhsLabel == null) {
                return 1;
            }
            // Strings are Comparable, so labels compare by natural string order.
            if ((lhsLabel instanceof Comparable)) {
                int cmp = ((Comparable) lhsLabel).compareTo(rhsLabel);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsLabel.equals(rhsLabel)) {
                int cmp = (lhsLabel.hashCode());
                int cmpThat = (rhsLabel.hashCode());
                if (cmp < cmpThat) {
                    return -1;
                }
                if (cmp > cmpThat) {
                    return 1;
                }
            }
        }
        String lhsId = getId();
        String rhsId = that.getId();
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            // Ids, like labels, compare by natural string order; nulls sort first.
            if ((lhsId instanceof Comparable)) {
                int cmp = ((Comparable) lhsId).compareTo(rhsId);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsId.equals(rhsId)) {
                int cmp = (lhsId.hashCode());
                int cmpThat = (rhsId.hashCode());
                if (cmp < cmpThat) {
                    return -1;
                }
                if (cmp > cmpThat) {
                    return 1;
                }
            }
        }
        List<Method> lhsOnPause = getOnPause();
        List<Method> rhsOnPause = that.getOnPause();
        if (lhsOnPause != rhsOnPause) {
            if (lhsOnPause == null) {
                return -1;
            }
            if (rhsOnPause == null) {
                return 1;
            }
            // Compared last among own fields, and in the same way as onResume.
            if ((lhsOnPause instanceof Comparable)) {
                int cmp = ((Comparable) lhsOnPause).compareTo(rhsOnPause);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsOnPause.equals(rhsOnPause)) {
                int cmp = (lhsOnPause.hashCode());
                int cmpThat = (rhsOnPause.hashCode());
                if (cmp < cmpThat) {
                    return -1;
                }
                if (cmp > cmpThat) {
                    return 1;
                }
            }
        }
        return super.compareTo((o));
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof PodcastDetailsBookmarkElement)) {
            final PodcastDetailsBookmarkElement that = ((PodcastDetailsBookmarkElement) obj);
            // Compares the same four fields as compareTo, in the same order, after the inherited
            // equality.
            return ((super.equals(obj))&&((((internalEqualityCheck(getOnResume(), that.getOnResume()))&&(internalEqualityCheck(getLabel(), that.getLabel())))&&(internalEqualityCheck(getId(), that.getId())))&&(internalEqualityCheck(getOnPause(), that.getOnPause()))));
        }
        return false;
    }

    /**
     * The ID of the podcast to set the bookmark on.
     *
     * @return A string that uniquely identifies the resource.
     */
    public String getId() {
        return id;
    }

    /**
     * The label of the element.
     *
     * @return The label associated with a property.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Methods to execute on pause.
     *
     * @return A list of Method objects to be executed on a certain action.
     */
    public List<Method> getOnPause() {
        return onPause;
    }

    /**
     * Methods to execute on resume.
     *
     * @return A list of Method objects to be executed on a certain action.
     */
    public List<Method> getOnResume() {
        return onResume;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so elements that are equal get the same hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnResume(), getLabel(), getId(), getOnPause());}

    /**
     * The ID of the podcast to set the bookmark on.
     *
     * @param id A string that uniquely identifies the resource.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The label of the element.
     *
     * @param label The label associated with a property.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Methods to execute on pause.
     *
     * @param onPause A list of Method objects to be executed on a certain action.
     */
    public void setOnPause(List<Method> onPause) {
        // Stores the caller's list itself, so later changes to that list show through this
        // element.
        this.onPause = onPause;
    }

    /**
     * Methods to execute on resume.
     *
     * @param onResume A list of Method objects to be executed on a certain action.
     */
    public void setOnResume(List<Method> onResume) {
        // Stores the given list reference, as setOnPause does.
        this.onResume = onResume;
    }

    /**
     * Builder object for creating instances of PodcastDetailsBookmarkElement.
     */
    public static class Builder
        extends TemplateElement.Builder {

        protected String id;
        protected String label;
        protected List<Method> onPause;
        protected List<Method> onResume;

        /**
         * Builds the PodcastDetailsBookmarkElement object from the builder instance.
         *
         * @return An instantiated PodcastDetailsBookmarkElement object.
         */
        public PodcastDetailsBookmarkElement build() {
            PodcastDetailsBookmarkElement shape = new PodcastDetailsBookmarkElement();
            populate(shape);
            return shape;
        }

        /**
         * Inherited fields go first, then the four own fields; the built element shares the
         * builder's list references.
         */
        protected void populate(PodcastDetailsBookmarkElement shape) {
            super.populate(shape);
            shape.setOnResume(onResume);
            shape.setLabel(label);
            shape.setId(id);
            shape.setOnPause(onPause);
        }

        /**
         * The ID of the podcast to set the bookmark on.
         *
         * @param _id A string that uniquely identifies the resource.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        public PodcastDetailsBookmarkElement.Builder withId(String _id) {
            this.id = _id;
            return this;
        }

        /**
         * The label of the element.
         *
         * @param _label The label associated with a property.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        public PodcastDetailsBookmarkElement.Builder withLabel(String _label) {
            this.label = _label;
            return this;
        }

        /**
         * Methods to execute on pause.
         *
         * @param _onPause A list of Method objects to be executed on a certain action.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        public PodcastDetailsBookmarkElement.Builder withOnPause(List<Method> _onPause) {
            // The list reference is kept as given, so every element built from this builder shares
            // it.
            this.onPause = _onPause;
            return this;
        }

        /**
         * Methods to execute on resume.
         *
         * @param _onResume A list of Method objects to be executed on a certain action.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        public PodcastDetailsBookmarkElement.Builder withOnResume(List<Method> _onResume) {
            this.onResume = _onResume;
            return this;
        }

    }

}
