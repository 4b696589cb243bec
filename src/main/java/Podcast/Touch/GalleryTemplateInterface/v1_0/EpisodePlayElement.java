/*
 * Holds a media identifier and a list of Method values to run when play is selected, on top of
 * what TemplateElement carries. Instances come either from the nested Builder or from plain
 * setters, which is how the JSON deserializer fills them. The Builder's build makes a fresh
 * object, lets the parent builder fill inherited state and then copies its two fields onto it.
 * equals, hashCode and compareTo each look at mediaId and onPlaySelected first and then defer to
 * the TemplateElement versions, so all three stay keyed on the same fields.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class EpisodePlayElement extends TemplateElement  {

    /**
     * Computed once per class as Arrays.hashCode over the single class name, which is 31 plus the
     * name's own hash. It is mixed into every instance hash so the class identity takes part in
     * it.
     */
    private static final int classNameHashCode = internalHashCodeCompute(EpisodePlayElement.class.getName());

    private String mediaId;

    /**
     * Stored by reference as given; neither the setter nor the builder copies the list, so later
     * changes made by the caller show through here and in equals and hashCode.
     */
    private List<Method> onPlaySelected;

    public EpisodePlayElement() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Checks for equality of two objects that can be potentially null.
     *
     * @param a one of the two objects to compare
     * @param b one of the two objects to compare
     * @return true if the objects are equal, false otherwise
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Arrays.hashCode treats a null element as 0, so null fields are accepted, and the order of
     * the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by field values, falling back to hash codes for values that are not comparable.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts after this instance, while an argument of any other SOAObject type
        // sorts before it, since 1 is returned.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof EpisodePlayElement)) {
            return 1;
        }
        EpisodePlayElement other = ((EpisodePlayElement) o);
        Object lhsMediaId;
        Object lhsMediaId1;
        lhsMediaId = getMediaId();
        lhsMediaId1 = other.getMediaId();
        // Fields are compared in turn, and identical references, including both null, move on to
        // the next field. A null on this side gives -1 and a null on the other side gives 1. For
        // mediaId "a" against "b", String.compareTo returns -1 and that becomes the result.
        if (lhsMediaId!= lhsMediaId1) {
            if (lhsMediaId == null) {
                return -1;
            }
            if (lhsMediaId1 == null) {
                return 1;
            }
            if (lhsMediaId instanceof Comparable) {
                int lhsMediaId2 = (((Comparable)lhsMediaId).compareTo(lhsMediaId1));
                if (lhsMediaId2 == 0) {
                    ;
                } else {
                    return lhsMediaId2;
                }
            } else {
                // Unequal values that are not Comparable are ordered by hash code; if their hash
                // codes match, the comparison falls through to the next field, as it does for
                // equal values.
                if (!lhsMediaId.equals(lhsMediaId1)) {
                    int lhsMediaId2 = lhsMediaId.hashCode();
                    int lhsMediaId3 = lhsMediaId1 .hashCode();
                    if (lhsMediaId2 < lhsMediaId3) {
                        return -1;
                    } else {
                        if (lhsMediaId2 > lhsMediaId3) {
                            return 1;
                        }
                    }
                }
            }
        }
        Object lhsOnPlaySelected;
        Object lhsOnPlaySelected1;
        lhsOnPlaySelected = getOnPlaySelected();
        lhsOnPlaySelected1 = other.getOnPlaySelected();
        if (lhsOnPlaySelected!= lhsOnPlaySelected1) {
            if (lhsOnPlaySelected == null) {
                return -1;
            }
            if (lhsOnPlaySelected1 == null) {
                return 1;
            }
            // A List is Comparable only if its implementation makes it so; ArrayList and
            // LinkedList do not, so such lists take the hash-code branch below.
            if (lhsOnPlaySelected instanceof Comparable) {
                int lhsOnPlaySelected2 = (((Comparable)lhsOnPlaySelected).compareTo(lhsOnPlaySelected1));
                if (lhsOnPlaySelected2 == 0) {
                    ;
                } else {
                    return lhsOnPlaySelected2;
                }
            } else {
                if (!lhsOnPlaySelected.equals(lhsOnPlaySelected1)) {
                    int lhsOnPlaySelected2 = lhsOnPlaySelected.hashCode();
                    int lhsOnPlaySelected3 = lhsOnPlaySelected1 .hashCode();
                    if (lhsOnPlaySelected2 < lhsOnPlaySelected3) {
                        return -1;
                    } else {
                        if (lhsOnPlaySelected2 > lhsOnPlaySelected3) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Ordering falls to the inherited TemplateElement comparison only when both fields tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof EpisodePlayElement)) {
            return false;
        }
        EpisodePlayElement other = ((EpisodePlayElement) o);
        // The instanceof check also rejects null. super.equals must hold before either own field
        // is compared with the null-safe helper.
        return super.equals(o)&&internalEqualityCheck(getMediaId(), other.getMediaId())&&internalEqualityCheck(getOnPlaySelected(), other.getOnPlaySelected());
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(final String mediaId) {
        this.mediaId = mediaId;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    public void setOnPlaySelected(final List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the class-name hash, so equal
        // instances hash alike as long as the parent's equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMediaId(), getOnPlaySelected());
    }

    public static class Builder extends TemplateElement.Builder {

        protected String mediaId;

        protected List<Method> onPlaySelected;

        public EpisodePlayElement build() {
            EpisodePlayElement built = new EpisodePlayElement();
            // populate fills inherited fields through the parent builder before this type's two
            // fields are set. A builder can be reused, and each build returns a new instance that
            // shares the same list reference.
            populate(built);
            return built;
        }

        protected void populate(final EpisodePlayElement built) {
            super.populate(built);
            built.setMediaId(mediaId);
            built.setOnPlaySelected(onPlaySelected);
        }

        /**
         * Returns this builder so that calls can be chained before build.
         */
        public Builder withMediaId(final String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withOnPlaySelected(final List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }
    }

}
