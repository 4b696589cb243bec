package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * The model for describing a Download action.
 * </p>
 * 
 */
public class DownloadElement
    extends TemplateElement
{

    /**
     * Hash of the class name, mixed into hashCode so this type and other element types with equal
     * fields tend to hash differently.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement");
    /**
     * <p>
     * The identifier of the resource to be downloaded.
     * </p>
     * 
     */
    private String id;
    /**
     * <p>
     * The methods to run for the download action.
     * </p>
     * 
     */
    private List<Method> onDownload;

    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, a null and a non-null are not.
        return ((lhs == rhs)||((lhs)!= null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * <p>
     * Compares this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement} against another object to determine ordering.
     * </p>
     * 
     * @param rhs The right-hand object for comparison (argument to comparison).
     * @return A negative, zero or positive value to indicate if this object is less, equal or greater than the right-hand object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        // Null sorts after this object, so this object comes first.
        if (rhs == null) {
            return- 1;
        }
        if (rhs == this) {
            return 0;
        }
        // Any other SOAObject type compares as smaller than this one, regardless of field values.
        if (!(rhs instanceof DownloadElement)) {
            return 1;
        }
        DownloadElement rhsCasted = ((DownloadElement) rhs);
        int comparison;
        Object lhsId;
        Object rhsId;
        lhsId = this.getId();
        rhsId = rhsCasted.getId();
        // A reference check first skips the work when both are the same object or both null; a
        // null field sorts before a non-null one.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return- 1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                comparison = ((Comparable) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsId.equals(rhsId)) {
                    // For values that are not Comparable, hash codes give an order; unequal values
                    // with equal hashes fall through as a tie.
                    Integer h1 = lhsId.hashCode();
                    Integer h2 = rhsId.hashCode();
                    comparison = h1 .compareTo(h2);
                    if (comparison!= 0) {
                        return comparison;
                    }
                }
            }
        }
        // onDownload is a List, which is not Comparable, so two different lists are ordered by
        // hash code, and unequal lists with equal hashes count as a tie.
        lhsId = this.getOnDownload();
        rhsId = rhsCasted.getOnDownload();
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return- 1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                comparison = ((Comparable) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsId.equals(rhsId)) {
                    Integer h1 = lhsId.hashCode();
                    Integer h2 = rhsId.hashCode();
                    comparison = h1 .compareTo(h2);
                    if (comparison!= 0) {
                        return comparison;
                    }
                }
            }
        }
        // When both fields tie, the order falls back to the inherited TemplateElement fields.
        return super.compareTo(rhs);
    }

    /**
     * <p>
     * Test the equality of this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement} against another object.  To be equal the object must be an object of type {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement} and have the same values for all fields.
     * </p>
     * 
     * @param rhs The right-hand object for comparison (argument to {@link Object#equals}).
     * @return true if this object and the right-hand object are of the same type and have the same state, and false otherwise.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof DownloadElement)) {
            return false;
        }
        DownloadElement rhsCasted = ((DownloadElement) rhs);
        // The list is compared with List.equals, element by element in order, so the same methods
        // in another order make the elements unequal.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getId(), rhsCasted.getId()))&&internalEqualityCheck(this.getOnDownload(), rhsCasted.getOnDownload()));
    }

    /**
     * <p>
     * The identifier of the resource to be downloaded.
     * </p>
     * 
     * @return The value of the id field or null.
     */
    public String getId() {
        return id;
    }

    /**
     * <p>
     * The methods to run for the download action.
     * </p>
     * 
     * @return The value of the onDownload field or null.
     */
    public List<Method> getOnDownload() {
        return onDownload;
    }

    /**
     * <p>
     * Calculates the hash code for this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     * </p>
     * 
     * @return The hash code for this object.
     */
    @Override
    public int hashCode() {
        // The list hash depends on its contents, so changing the list after the element is put in
        // a hashed collection changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnDownload());
    }

    /**
     * <p>
     * The identifier of the resource to be downloaded.
     * </p>
     * 
     * @param id The new value of the id field.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * <p>
     * The methods to run for the download action.
     * </p>
     * 
     * @param onDownload The new value of the onDownload field.
     */
    public void setOnDownload(List<Method> onDownload) {
        this.onDownload = onDownload;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onDownload;

        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            this.populate(result);
            return result;
        }

        /**
         * The parent builder fills the inherited fields first; the list is passed by reference, so
         * later changes to it show in both the builder and the element.
         */
        protected void populate(DownloadElement result) {
            super.populate(result);
            result.setId(this.id);
            result.setOnDownload(this.onDownload);
        }

        public DownloadElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public DownloadElement.Builder withOnDownload(List<Method> onDownload) {
            this.onDownload = onDownload;
            return this;
        }

    }

}
