/*
 * Holds the id and onDownload method list of a download option on top of the state inherited from
 * TemplateElement. equals, hashCode and compareTo each combine these two fields with the
 * superclass result, so all three agree on which fields matter. Instances are built either through
 * setters or through the nested Builder, whose populate fills the inherited fields first and then
 * its own.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{

    /**
     * Computed once from the fully qualified name string and mixed into hashCode, so this type's
     * hashes differ from those of another type holding the same values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.EpisodeOptionsInterface.v1_0.DownloadElement");
    private String id;
    private List<Method> onDownload;

    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by id, then by onDownload, then by the superclass; at each step null sorts before
     * non-null. For example, ids "a" and "b" give "a".compareTo("b"), a negative result returned
     * at once. A null argument gives -1, and any non-DownloadElement gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (o instanceof DownloadElement) {
            final DownloadElement that = ((DownloadElement) o);
            int retValue = 0;
            Object lhsId = this.getId();
            Object rhsId = that.getId();
            // Identity check first, so two references to the same value, or two nulls, go straight
            // on to the next field.
            if (lhsId!= rhsId) {
                if (lhsId == null) {
                    return -1;
                }
                if (rhsId == null) {
                    return 1;
                }
                if (lhsId instanceof Comparable) {
                    retValue = ((Comparable) lhsId).compareTo(rhsId);
                    if (retValue!= 0) {
                        return retValue;
                    }
                } else {
                    // Non-Comparable values are ordered by hash code; unequal values with equal
                    // hashes count as a tie here and the comparison moves on.
                    if (lhsId.equals(rhsId) == false) {
                        retValue = lhsId.hashCode();
                        int rhsIdHash = rhsId.hashCode();
                        if (retValue < rhsIdHash) {
                            return -1;
                        } else {
                            if (retValue > rhsIdHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            Object lhsonDownload = this.getOnDownload();
            Object rhsonDownload = that.getOnDownload();
            if (lhsonDownload!= rhsonDownload) {
                if (lhsonDownload == null) {
                    return -1;
                }
                if (rhsonDownload == null) {
                    return 1;
                }
                // A List is normally not Comparable, so this usually takes the hash-code path
                // below.
                if (lhsonDownload instanceof Comparable) {
                    retValue = ((Comparable) lhsonDownload).compareTo(rhsonDownload);
                    if (retValue!= 0) {
                        return retValue;
                    }
                } else {
                    if (lhsonDownload.equals(rhsonDownload)== false) {
                        retValue = lhsonDownload.hashCode();
                        int rhsonDownloadHash = rhsonDownload.hashCode();
                        if (retValue < rhsonDownloadHash) {
                            return -1;
                        } else {
                            if (retValue > rhsonDownloadHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // Reached only when both fields tie, so the inherited state decides.
            return super.compareTo(o);
        }
        return 1;
    }

    public boolean equals(Object other) {
        if (!(other instanceof DownloadElement)) {
            return false;
        }
        final DownloadElement rhs = ((DownloadElement) other);
        // Uses instanceof, so it also accepts a subclass; the inherited state must match as well.
        return ((super.equals(other)&&internalEqualityCheck(this.getId(), rhs.getId()))&&internalEqualityCheck(this.getOnDownload(), rhs.getOnDownload()));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnDownload() {
        return onDownload;
    }

    public int hashCode() {
        // Built from the same fields equals checks, plus the superclass hash and the class-name
        // hash, so equal objects hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnDownload());
    }

    public void setId(String value) {
        this.id = value;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setOnDownload(List<Method> value) {
        this.onDownload = value;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onDownload;

        /**
         * Each call makes a new object, but all built objects share the builder's onDownload list
         * reference.
         */
        public DownloadElement build() {
            final DownloadElement result = new DownloadElement();
            populate(result);
            return result;
        }

        /**
         * Calls the superclass first so the inherited fields are set before this type's own two.
         */
        protected void populate(DownloadElement cloned) {
            super.populate(cloned);
            cloned.setId(this.id);
            cloned.setOnDownload(this.onDownload);
        }

        public DownloadElement.Builder withId(String value) {
            this.id = value;
            return this;
        }

        public DownloadElement.Builder withOnDownload(List<Method> value) {
            this.onDownload = value;
            return this;
        }

    }

}
