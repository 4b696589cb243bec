/*
 * Holds an id and a list of Method values as a TemplateElement subclass, with equality, hashing
 * and ordering that look at these two fields and then defer to TemplateElement. equals, hashCode
 * and compareTo read the fields through the getters, and two private helpers give null-tolerant
 * comparison and Arrays-based hashing. Instances are filled through setters or through the nested
 * Builder, whose populate sets inherited fields before id and onDownload.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * An element describing what to do on download.
 *
 */
public class DownloadElement extends TemplateElement {

    /**
     * Computed classname hashCode for hashCode() method.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElement");

    private String id;

    /**
     * The setter and the Builder store the given list itself, not a copy, so later changes to the
     * caller's list show through this element.
     */
    private java.util.List<Method> onDownload;

    public DownloadElement() {
    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        // True when both are null or the same object, or when o1.equals(o2); for example (null,
        // null) gives true and ("a", null) gives false.
        return (o1 == o2 || (o1 != null && o1.equals(o2)));
    }
    private static int internalHashCodeCompute(Object... args) {
        // Arrays.hashCode starts at 1 and folds in each element as 31 * result + its hash, with
        // null counting as 0, so two null arguments give 31 * 31 = 961.
        return Arrays.hashCode(args);
    }
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument ranks after this element and a non-DownloadElement ranks before it;
        // otherwise id and then onDownload are compared, returning at the first difference.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof DownloadElement)) {
            return 1;
        }
        DownloadElement o = (DownloadElement) other;
        String thisId = getId();
        String otherId = o.getId();
        // Reference inequality only gates the detailed check; a null id ranks first, and since
        // String is Comparable the hash branch below is never reached for id.
        if (thisId != otherId) {
            if (thisId == null) {
                return -1;
            }
            if (otherId == null) {
                return 1;
            }
            if (thisId instanceof Comparable) {
                int r = ((Comparable) thisId).compareTo(otherId);
                if (r != 0) {
                    return r;
                }
            } else {
                if (!thisId.equals(otherId)) {
                    int r = thisId.hashCode();
                    int r2 = otherId.hashCode();
                    if (r < r2) {
                        return -1;
                    }
                    if (r > r2) {
                        return 1;
                    }
                }
            }
        }
        java.util.List<Method> thisOnDownload = getOnDownload();
        java.util.List<Method> otherOnDownload = o.getOnDownload();
        if (thisOnDownload != otherOnDownload) {
            if (thisOnDownload == null) {
                return -1;
            }
            if (otherOnDownload == null) {
                return 1;
            }
            // Whether the list is Comparable depends on its implementation; otherwise unequal
            // lists are ordered by hashCode, and unequal lists with equal hash codes fall through
            // to the superclass comparison.
            if (thisOnDownload instanceof Comparable) {
                int r = ((Comparable) thisOnDownload).compareTo(otherOnDownload);
                if (r != 0) {
                    return r;
                }
            } else {
                if (!thisOnDownload.equals(otherOnDownload)) {
                    int r = thisOnDownload.hashCode();
                    int r2 = otherOnDownload.hashCode();
                    if (r < r2) {
                        return -1;
                    }
                    if (r > r2) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DownloadElement)) {
            return false;
        }
        DownloadElement other = ((DownloadElement) obj);
        // The instanceof test is also false for null, so super.equals and the getters are only
        // reached with a DownloadElement.
        return ((super.equals(obj)) && (internalEqualityCheck(getId(), other.getId())) && (internalEqualityCheck(getOnDownload(), other.getOnDownload())));
    }

    /**
     * Gets the value of id.
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of {@link #onDownload}.
     *
     */
    public java.util.List<Method> getOnDownload() {
        return onDownload;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and both fields through
        // Arrays.hashCode, so a null field adds 0 at its position.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnDownload());
    }

    /**
     * Sets the value of {@link #id}
     * @param param The value to set.
     */
    public void setId(String param) {
        this.id = param;
    }

    /**
     * Sets the value of {@link #onDownload}
     * @param param The value to set.
     */
    public void setOnDownload(java.util.List<Method> param) {
        this.onDownload = param;
    }

    /**
     * Builder for {@link DownloadElement}.
     */
    public static class Builder
        extends TemplateElement.Builder {

        protected String id;

        protected java.util.List<Method> onDownload;

        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            // Each build makes a new element, so one Builder can produce several, all sharing the
            // same onDownload list reference.
            populate(result);
            return result;
        }

        protected void populate(DownloadElement instance) {
            super.populate(instance);
            instance.setId(id);
            instance.setOnDownload(onDownload);
        }

        /**
         * Specifies the value to set for {@link DownloadElement#id} and return this Builder.
         */
        public Builder withId(String param) {
            this.id = param;
            return this;
        }

        /**
         * Specifies the value to set for {@link DownloadElement#onDownload} and return this Builder.
         */
        public Builder withOnDownload(java.util.List<Method> param) {
            this.onDownload = param;
            return this;
        }
    }
}
