/*
 * Holds a download element's id and a list of Method objects under onDownload, as a
 * TemplateElement. Its value equality, hashing and ordering also consult the superclass. Elements
 * are built through the setters or through the nested Builder, whose populate copies the inherited
 * fields before the two declared here. Both paths store the list by reference, so later changes to
 * a list passed in show through the element and shift its hashCode and equals results.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{

    /**
     * Hash of the class name, computed once when the class loads and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement");

    /**
     * Null means no list was set; compareTo sorts a null list before a non-null one.
     */
    private List<Method> onDownload;
    private String id;

    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }

    public List<Method> getOnDownload() {
        return onDownload;
    }

    public void setOnDownload(final List<Method> onDownload) {
        this.onDownload = onDownload;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the superclass hash, the class-name hash, the list and the id
        // in that order, starting from 1 and multiplying by 31 at each step. A List's hashCode is
        // built from its elements, so changing the list contents changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnDownload(), getId());
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        // Two nulls count as equal and null against a value as unequal. Otherwise the left
        // object's equals decides, which for lists means an element-by-element comparison.
        return left == right || (left != null && left.equals(right));
    }

    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    @Override
    public boolean equals(Object rhs) {
        // Also false for null, since instanceof fails on null.
        if (!(rhs instanceof DownloadElement)) {
            return false;
        }
        if (!super.equals(rhs))
        {
            return false;
        }

        final DownloadElement that = (DownloadElement) rhs;

        return internalEqualityCheck(this.getOnDownload(), that.getOnDownload())
            && internalEqualityCheck(this.getId(), that.getId());
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject rhsObj) {
        // A null argument orders after this object, and any object that is not a DownloadElement
        // orders before it.
        if (rhsObj == null) {
            return -1;
        }

        if (rhsObj == this) {
            return 0;
        }

        if (!(rhsObj instanceof DownloadElement)) {
            return 1;
        }

        final DownloadElement that = (DownloadElement) rhsObj;

        //==== property: onDownload ====
        int onDownloadCompareResult = 0;
        // onDownload is compared before id. Distinct list references holding equal contents give 0
        // and fall through to id.
        if (this.getOnDownload() != that.getOnDownload()) {
            if (this.getOnDownload() == null) {
                return -1;
            }

            if (that.getOnDownload() == null) {
                return 1;
            }

            // java.util.List does not extend Comparable. Unless the runtime list class adds it,
            // unequal lists are ordered by comparing their hashCode values as ints.
            if (this.getOnDownload() instanceof Comparable<?>) {
                onDownloadCompareResult = (((Comparable) this.getOnDownload()).compareTo(that.getOnDownload()));
            } else if (!this.getOnDownload().equals(that.getOnDownload())) {
                onDownloadCompareResult = Integer.compare(this.getOnDownload().hashCode(), that.getOnDownload().hashCode());
            }

            if (onDownloadCompareResult != 0) {
                return onDownloadCompareResult;
            }
        }

        //==== property: id ====
        int idCompareResult = 0;
        // Reached only when the lists tie. A null id sorts first; otherwise String order applies,
        // so "a" against "b" returns a negative value.
        if (this.getId() != that.getId()) {
            if (this.getId() == null) {
                return -1;
            }

            if (that.getId() == null) {
                return 1;
            }

            if (this.getId() instanceof Comparable<?>) {
                idCompareResult = (((Comparable) this.getId()).compareTo(that.getId()));
            } else if (!this.getId().equals(that.getId())) {
                idCompareResult = Integer.compare(this.getId().hashCode(), that.getId().hashCode());
            }

            if (idCompareResult != 0) {
                return idCompareResult;
            }
        }



        // A tie on both fields defers to the superclass ordering.
        return super.compareTo(rhsObj);
    }

    /**
     * Each build returns a new element from the current builder values, and every element built
     * from this builder receives the same list reference.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onDownload;
        protected String id;

        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            populate(result);
            return result;
        }

        protected void populate(DownloadElement obj) {
            // Superclass fields go first, then the list and the id; values never set are passed on
            // as null.
            super.populate(obj);
            obj.setOnDownload(onDownload);
            obj.setId(id);
        }

        public DownloadElement.Builder withOnDownload(List<Method> onDownload) {
            this.onDownload = onDownload;
            return this;
        }

        public DownloadElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

    }
}
