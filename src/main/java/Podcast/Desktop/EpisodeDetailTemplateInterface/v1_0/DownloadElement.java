/*
 * Holds the data of a download template element on top of TemplateElement state: an id and a list
 * of Method values bound to the download action. Objects come from the no-argument constructor
 * plus setters or from Builder, whose populate fills inherited state before the two own fields.
 * equals, hashCode and compareTo all combine id and onDownload with the superclass result. Adding
 * a field therefore means changing those three methods together with DownloadElementDeserializer.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode of a one-element array, i.e. 31 plus the class name's String hash, used as a
     * fixed per-class term in hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElement");

    /**
     * Both fields start null and change only through the setters or Builder.populate; the getters
     * return the stored reference.
     */
    private String id;

    private List<Method> onDownload;

    public DownloadElement() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True for the same reference, including two nulls; false when only lhs is null; otherwise
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @deprecated
     * @see Comparable#compareTo(Object)
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {
        // A null obj gives -1 and any SOAObject that is not a DownloadElement gives 1, before any
        // field is looked at.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof DownloadElement)) {
            return 1;
        }
        DownloadElement objCasted = ((DownloadElement) obj);
        {
            // id decides first: a null id sorts before a non-null one, and String.compareTo
            // returns the first character difference ("a" against "c" gives -2), so callers must
            // test the sign rather than compare with -1.
            String value1 = this.getId();
            String value2 = objCasted.getId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int result = ((Comparable) value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> value1 = this.getOnDownload();
            List<Method> value2 = objCasted.getOnDownload();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // Lists such as ArrayList are not Comparable, so unequal onDownload lists are
                // ordered by hashCode (7 against 3 gives 1); unequal lists with equal hashes count
                // as tied and fall through.
                if (value1 instanceof Comparable) {
                    int result = ((Comparable) value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Both fields tied, so TemplateElement's ordering decides.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {
        // Rejects null and any non-DownloadElement; otherwise super.equals and both fields must
        // match, with two nulls counting as equal.
        if (!(obj instanceof DownloadElement)) {
            return false;
        }
        DownloadElement objCasted = ((DownloadElement) obj);
        return (super.equals(obj) && internalEqualityCheck(this.getId(), objCasted.getId()) && internalEqualityCheck(this.getOnDownload(), objCasted.getOnDownload()));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnDownload() {
        return onDownload;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals plus the class-name constant, so equal elements hash
        // alike; order matters because Arrays.hashCode folds each value as 31 * h + hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnDownload());
    }

    public void setId(final String value) {
        this.id = value;
    }

    /**
     * Stores the caller's list itself, so mutating that list later changes this element's equals,
     * hashCode and compareTo results.
     */
    public void setOnDownload(final List<Method> value) {
        this.onDownload = value;
    }

    /**
     * Keeps pending values in protected fields that subclass builders can reach; a value never set
     * stays null in the built element.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;

        protected List<Method> onDownload;

        /**
         * Each call builds a fresh element from the current builder values, and every element
         * built this way shares the same onDownload list reference.
         */
        public DownloadElement build() {
            final DownloadElement result = new DownloadElement();
            populate(result);
            return result;
        }

        protected void populate(final DownloadElement obj) {
            // Inherited state is set first, then id and onDownload.
            super.populate(obj);
            obj.setId(this.id);
            obj.setOnDownload(this.onDownload);
        }

        public DownloadElement.Builder withId(final String value) {
            this.id = value;
            return this;
        }

        public DownloadElement.Builder withOnDownload(final List<Method> value) {
            this.onDownload = value;
            return this;
        }

    }

}
