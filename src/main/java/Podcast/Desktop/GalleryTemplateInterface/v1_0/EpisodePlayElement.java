/*
 * A podcast template element that carries a media identifier and a list of Method values for the
 * play action, with value semantics layered on TemplateElement. equals, hashCode and the
 * deprecated compareTo all look at mediaId, then onPlaySelected, then the inherited state, so the
 * three stay consistent. Instances are filled through the setters, as the JSON deserializer does,
 * or through the nested Builder. Getters return the stored references, so a caller's list is
 * shared with the element rather than copied.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class EpisodePlayElement extends TemplateElement {

    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so that this
     * type's hashes tend to differ from a parent-type object with the same inherited state.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElement");

    private String mediaId;
    private List<Method> onPlaySelected;

    /**
     * Starts a fluent build; any field not set on the builder stays null in the result.
     */
    public static EpisodePlayElement.Builder builder() {
        return new EpisodePlayElement.Builder();
    }

    /**
     * Treats two nulls or the same reference as equal and a null as unequal to any non-null, so
     * equals never has to null-check a field itself.
     */
    private static boolean internalEqualityCheck(final Object currentValue, final Object otherValue) {
        return ((currentValue == otherValue) || ((currentValue != null)&&currentValue.equals(otherValue)));
    }

    /**
     * Arrays.hashCode folds the values as 31 * h + elementHash from a start of 1, using 0 for each
     * null.
     */
    private static int internalHashCodeCompute(final Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Compares mediaId, then onPlaySelected, and defers to TemplateElement only on a full tie. A
     * null argument returns -1, and an object of another type returns 1.
     */
    @java.lang.Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (other instanceof EpisodePlayElement) {
            final EpisodePlayElement int_other = ((EpisodePlayElement) other);
            final String mediaId;
            final String int_otherMediaId;
            mediaId = this.getMediaId();
            int_otherMediaId = int_other.getMediaId();
            // Identical references, including both null, tie on this field without further work.
            if (mediaId != int_otherMediaId) {
                // A null mediaId sorts before any non-null one.
                if (mediaId == null) {
                    return -1;
                }
                if (int_otherMediaId == null) {
                    return 1;
                }
                // mediaId is a String, which is Comparable, so identifiers sort lexicographically;
                // for example, "ep10" sorts before "ep9" because '1' < '9'.
                if (mediaId instanceof Comparable) {
                    final int __mediaId_cmp = ((Comparable) mediaId).compareTo(int_otherMediaId);
                    if (__mediaId_cmp != 0) {
                        return __mediaId_cmp;
                    }
                } else {
                    if (!mediaId.equals(int_otherMediaId)) {
                        int __mediaId_hash = mediaId.hashCode();
                        int __int_otherMediaId_hash = int_otherMediaId.hashCode();
                        if (__mediaId_hash < __int_otherMediaId_hash) {
                            return -1;
                        } else {
                            if (__mediaId_hash > __int_otherMediaId_hash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            final List<Method> onPlaySelected;
            final List<Method> int_otherOnPlaySelected;
            onPlaySelected = this.getOnPlaySelected();
            int_otherOnPlaySelected = int_other.getOnPlaySelected();
            // A null list sorts first, and the same list or two nulls tie on this field.
            if (onPlaySelected != int_otherOnPlaySelected) {
                if (onPlaySelected == null) {
                    return -1;
                }
                if (int_otherOnPlaySelected == null) {
                    return 1;
                }
                // Only a list type that implements Comparable is compared directly; common
                // java.util lists do not and fall to the branch below.
                if (onPlaySelected instanceof Comparable) {
                    final int __onPlaySelected_cmp = ((Comparable<List<Method>>) onPlaySelected).compareTo(int_otherOnPlaySelected);
                    if (__onPlaySelected_cmp != 0) {
                        return __onPlaySelected_cmp;
                    }
                } else {
                    // Unequal lists are ranked by hashCode. When hashes collide, neither return
                    // fires and super.compareTo decides.
                    if (!onPlaySelected.equals(int_otherOnPlaySelected)) {
                        int __onPlaySelected_hash = onPlaySelected.hashCode();
                        int __int_otherOnPlaySelected_hash = int_otherOnPlaySelected.hashCode();
                        if (__onPlaySelected_hash < __int_otherOnPlaySelected_hash) {
                            return -1;
                        } else {
                            if (__onPlaySelected_hash > __int_otherOnPlaySelected_hash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        } else {
            // Any other SOAObject type sorts before this element.
            return 1;
        }
        // Both fields tie here, so the inherited state settles the order.
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(final Object other) {
        if (!(other instanceof EpisodePlayElement)) {
            return false;
        }
        final EpisodePlayElement rhs = ((EpisodePlayElement) other);
        // The instanceof check lets subclasses through, and the inherited TemplateElement state
        // must also match before either field is compared.
        return super.equals(other) && internalEqualityCheck(this.getMediaId(), rhs.getMediaId())
                && internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected());
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    @java.lang.Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the parent hash and the class
        // constant, so equal elements always share a hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMediaId(), this.getOnPlaySelected());
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    /**
     * Fluent collector, for example
     * builder().withMediaId("m1").withOnPlaySelected(methods).build(); each build() makes a new
     * element from the current values.
     */
    public static class Builder extends TemplateElement.Builder {

        protected String mediaId;
        protected List<Method> onPlaySelected;

        public EpisodePlayElement build() {
            final EpisodePlayElement object = new EpisodePlayElement();
            populate(object);
            return object;
        }

        protected void populate(final EpisodePlayElement object) {
            // The inherited fields are filled first by the parent builder, then mediaId and
            // onPlaySelected; a subclass builder must call super to keep the inherited ones.
            super.populate(object);
            object.setMediaId(this.mediaId);
            object.setOnPlaySelected(this.onPlaySelected);
        }

        public EpisodePlayElement.Builder withMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public EpisodePlayElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

    }
}
