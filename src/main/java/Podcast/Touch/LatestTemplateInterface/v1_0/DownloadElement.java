/*
 * Holds an id string and a list of Method values on top of the state inherited from
 * TemplateElement, and defines equality, hashing and ordering from those two fields plus the
 * superclass result. A nested Builder collects the same two fields and copies them into a new
 * instance through populate, after the superclass builder has filled the inherited state. Setters
 * and the builder store the list reference as given, so later changes to that list are visible
 * through the element.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{

    /**
     * Computed once with Arrays.hashCode over the fully qualified class name, then mixed into
     * hashCode so the hash depends on the type as well as on field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElement");
    private String id;
    private List<Method> onDownload;

    /**
     * Ordering: this element sorts before null and after any object that is not a DownloadElement.
     * Otherwise it compares id, then onDownload, then the superclass result.
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        if ((other instanceof DownloadElement) == false) {
            return 1;
        }
        DownloadElement o = ((DownloadElement) other);
        int retValue;
        {
            // The comparison is skipped when both ids are the same reference, including both null.
            // A null id sorts first. A String is always Comparable, so ids use natural order, e.g.
            // "a" vs "b" gives a negative result.
            String l = this.getId();
            String r = o.getId();
            if (l != r) {
                if (l == null) {
                    return (-1);
                }
                if (r == null) {
                    return 1;
                }
                if (l instanceof Comparable) {
                    retValue = ((Comparable) l).compareTo(r);
                    if (retValue!= 0) {
                        return retValue;
                    }
                } else {
                    if (l.equals(r) == false) {
                        int lh = l.hashCode();
                        int rh = r.hashCode();
                        if (lh < rh) {
                            return (-1);
                        } else {
                            if (lh > rh) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            List<Method> l = this.getOnDownload();
            List<Method> r = o.getOnDownload();
            if (l != r) {
                if (l == null) {
                    return (-1);
                }
                if (r == null) {
                    return 1;
                }
                // A list that is not Comparable falls to the branch below. Unequal lists are
                // ordered by hashCode, e.g. hashes 5 and 9 give -1. Unequal lists with the same
                // hash count as a tie here and fall through to the superclass.
                if (l instanceof Comparable) {
                    retValue = ((Comparable) l).compareTo(r);
                    if (retValue!= 0) {
                        return retValue;
                    }
                } else {
                    if (l.equals(r) == false) {
                        int lh = l.hashCode();
                        int rh = r.hashCode();
                        if (lh < rh) {
                            return (-1);
                        } else {
                            if (lh > rh) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails this instanceof test, so equals(null) returns false.
        if ((other instanceof DownloadElement) == false) {
            return false;
        }
        DownloadElement rhs = ((DownloadElement) other);
        // Checks the superclass state first and stops at the first mismatch. The two fields are
        // compared with the null-tolerant helper below.
        return ((((super.equals(rhs)&&internalEqualityCheck(this.getId(), rhs.getId()))&&internalEqualityCheck(this.getOnDownload(), rhs.getOnDownload()))));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnDownload() {
        return onDownload;
    }

    @Override
    public int hashCode() {
        // Null fields are allowed here, because Arrays.hashCode counts null elements as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnDownload());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnDownload(List<Method> onDownload) {
        this.onDownload = onDownload;
    }

    public static DownloadElement.Builder builder() {
        return (new DownloadElement.Builder());
    }

    private static boolean internalEqualityCheck(Object l, Object r) {
        // True when both values are null or are the same reference. Otherwise the left value's
        // equals decides.
        return ((l == r)||((l!= null)&&l.equals(r)));
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onDownload;

        /**
         * Runs the superclass populate first, then sets both fields, overwriting them with the
         * builder values even when those are null.
         */
        protected void populate(DownloadElement toPopulate) {
            super.populate(toPopulate);
            toPopulate.setId(id);
            toPopulate.setOnDownload(onDownload);
        }

        /**
         * Each call returns a new instance. Elements built from the same builder share the same
         * list reference.
         */
        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            populate(result);
            return result;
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
