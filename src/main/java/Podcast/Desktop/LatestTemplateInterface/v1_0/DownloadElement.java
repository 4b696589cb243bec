/*
 * A mutable value type, extending TemplateElement, that pairs a string id with a list of Method
 * values named onDownload, and either may be null. It is built through setters or through the
 * nested Builder, whose populate copies the parent builder's state before these two fields.
 * equals, hashCode and compareTo fold in the TemplateElement part through super calls and consider
 * id before the list. DownloadElementSerializer and DownloadElementDeserializer move both fields
 * to and from JSON, passing the list to MethodsSerializer and MethodsDeserializer.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{

    /**
     * Hash of the class name, computed once and mixed into hashCode so that other element classes
     * with matching fields tend to hash apart.
     */
    private static final int classNameHashCode = DownloadElement.internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElement");
    private String id;
    /**
     * Held by reference: the setter and the builder keep the list they are given, so later changes
     * to that list show through this element.
     */
    private List<Method> onDownload;

    public DownloadElement() {
        super();
    }

    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }

    /**
     * Null-safe equality; for the list this defers to the list's own equals, which compares
     * elements in order.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // Order is id, then onDownload, then the parent's compareTo; a null argument gives -1 and
        // an object that is not a DownloadElement gives 1.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof DownloadElement)) {
            return 1;
        }
        DownloadElement typedValue = ((DownloadElement) object);
        {
            String lhsIdValue = this.getId();
            String rhsIdValue = typedValue.getId();
            // A null id sorts first and two ids compare as strings, so "a" against "b" is
            // negative; a tie moves on to the list.
            if (lhsIdValue!= rhsIdValue) {
                if (lhsIdValue == null) {
                    return -1;
                }
                if (rhsIdValue == null) {
                    return 1;
                }
                if (lhsIdValue instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsIdValue).compareTo(rhsIdValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsIdValue.equals(rhsIdValue)) {
                        int lhsIdValueHashCode = lhsIdValue.hashCode();
                        int rhsIdValueHashCode = rhsIdValue.hashCode();
                        if (lhsIdValueHashCode < rhsIdValueHashCode) {
                            return -1;
                        }
                        if (lhsIdValueHashCode > rhsIdValueHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> lhsOnDownloadValue = this.getOnDownload();
            List<Method> rhsOnDownloadValue = typedValue.getOnDownload();
            if (lhsOnDownloadValue!= rhsOnDownloadValue) {
                if (lhsOnDownloadValue == null) {
                    return -1;
                }
                if (rhsOnDownloadValue == null) {
                    return 1;
                }
                // A list that is not Comparable takes the else branch: unequal lists are ordered
                // by hash code, and unequal lists with the same hash code fall through to the
                // parent's comparison.
                if (lhsOnDownloadValue instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsOnDownloadValue).compareTo(rhsOnDownloadValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsOnDownloadValue.equals(rhsOnDownloadValue)) {
                        int lhsOnDownloadValueHashCode = lhsOnDownloadValue.hashCode();
                        int rhsOnDownloadValueHashCode = rhsOnDownloadValue.hashCode();
                        if (lhsOnDownloadValueHashCode < rhsOnDownloadValueHashCode) {
                            return -1;
                        }
                        if (lhsOnDownloadValueHashCode > rhsOnDownloadValueHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached when both fields tie, or when unequal lists share a hash code.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DownloadElement)) {
            return false;
        }
        DownloadElement rhs = ((DownloadElement) other);
        // Parent equality is checked first, then id, then the lists element by element.
        return ((super.equals(other)&&DownloadElement.internalEqualityCheck(this.getId(), rhs.getId()))&&DownloadElement.internalEqualityCheck(this.getOnDownload(), rhs.getOnDownload()));
    }

    public String getId() {
        return this.id;
    }

    public List<Method> getOnDownload() {
        return this.onDownload;
    }

    @Override
    public int hashCode() {
        // Hashes the parent, the class name, id and the list in that order; the list contributes
        // its own hashCode, or 0 when it is null.
        return DownloadElement.internalHashCodeCompute(super.hashCode(), DownloadElement.classNameHashCode, this.getId(), this.getOnDownload());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnDownload(List<Method> onDownload) {
        this.onDownload = onDownload;
    }

    // Builder Class
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onDownload;

        /**
         * Each call makes a new element, but every element built from the same builder receives
         * the same list reference.
         */
        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            this.populate(result);
            return result;
        }

        /**
         * Parent fields are set first, then both fields exactly as currently held, nulls included.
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
