package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * An element that adds the option to download this episode
 */
public class DownloadElement extends TemplateElement {
    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so subclasses
     * with equal fields still hash apart from this class.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement");

    /**
     * Unique identifier for this element.
     */
    private String id;

    /**
     * List of callbacks to call when download starts
     */
    private List<Method> onDownload;

    public DownloadElement() {
        super();
    }

    /**
     * Special builder to be used for constructing the Template instance
     */
    public static class Builder extends TemplateElement.Builder {
        /**
         * Unique identifier for this element.
         */
        protected String id;
        /**
         * List of callbacks to call when download starts
         */
        protected List<Method> onDownload;

        public Builder() {
            super();
        }

        /**
         * @return the instance built by this Builder
         */
        public DownloadElement build() {
            DownloadElement result = new DownloadElement();
            // populate runs the parent builder first, so inherited fields are set before id and
            // onDownload.
            populate(result);
            return result;
        }

        protected void populate(final DownloadElement value) {
            super.populate(value);
            value.setId(id);
            // The list is stored by reference, so later changes to the caller's list show through
            // the built element.
            value.setOnDownload(onDownload);
        } 

        /**
         * @param id Unique identifier for this element. to be set on the built instance
         * @return this builder
         */
        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * @param onDownload List of callbacks to call when download starts to be set on the built instance
         * @return this builder
         */
        public Builder withOnDownload(List<Method> onDownload) {
            this.onDownload = onDownload;
            return this;
        }

    }

    /**
     *
     * @return new instance of Builder
     */
    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Treats two nulls as equal and never calls equals on a null left side.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    /**
     * Unique identifier for this element.
     * @return this.id
     *
     */
    public String getId() {
        return this.id;
    }

    /**
     * List of callbacks to call when download starts
     * @return this.onDownload
     *
     */
    public List<Method> getOnDownload() {
        return this.onDownload;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses and returns false for null.
        if (!(obj instanceof DownloadElement)) {
            return false;
        }
        DownloadElement other = (DownloadElement)obj;
        // The parent's fields are compared first, then id, then onDownload.
        return super.equals(obj) && internalEqualityCheck(this.getId(), other.getId()) && internalEqualityCheck(this.getOnDownload(), other.getOnDownload());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the parent's hash, the class-name hash and both fields through Arrays.hashCode, so
        // the result depends on their order.
        result = internalHashCodeCompute(result, classNameHashCode, this.getId(), this.getOnDownload());
        return result;
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        // Any non-null element sorts before null, and a non-DownloadElement sorts after this one.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof DownloadElement)) {
            return 1;
        }
        DownloadElement otherCopy = (DownloadElement)other;
        String id1Value = this.getId();
        String id2Value = ((DownloadElement)other).getId();
        // Reference inequality is only a shortcut; equal but distinct strings fall through to
        // compareTo and yield 0.
        if (id1Value != id2Value) {
            // A null field sorts before a non-null one.
            if (id1Value == null) {
                return -1;
            } else if (id2Value == null) {
                return 1;
            }
            if (id1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)id1Value).compareTo(id2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!id1Value.equals(id2Value)) {
                    int id1Value_HashCode = id1Value.hashCode();
                    int id2Value_HashCode = id2Value.hashCode();
                    if (id1Value_HashCode < id2Value_HashCode) {
                        return -1;
                    } else if (id1Value_HashCode > id2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        List<Method> onDownload1Value = this.getOnDownload();
        List<Method> onDownload2Value = ((DownloadElement)other).getOnDownload();
        if (onDownload1Value != onDownload2Value) {
            if (onDownload1Value == null) {
                return -1;
            } else if (onDownload2Value == null) {
                return 1;
            }
            // Lists are not Comparable, so onDownload lists that differ are ordered by hash code
            // and, when the hashes collide, count as equal here.
            if (onDownload1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)onDownload1Value).compareTo(onDownload2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!onDownload1Value.equals(onDownload2Value)) {
                    int onDownload1Value_HashCode = onDownload1Value.hashCode();
                    int onDownload2Value_HashCode = onDownload2Value.hashCode();
                    if (onDownload1Value_HashCode < onDownload2Value_HashCode) {
                        return -1;
                    } else if (onDownload1Value_HashCode > onDownload2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        // Inherited fields decide the order only when id and onDownload tie.
        return super.compareTo(otherCopy);
    }

    /**
     * Set the id for this instance
     *
     * @param id Unique identifier for this element.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set the onDownload for this instance
     *
     * @param onDownload List of callbacks to call when download starts
     */
    public void setOnDownload(List<Method> onDownload) {
        this.onDownload = onDownload;
    }

}
