/*
 * Carries one optional String, the transcripts file URL, as a subtype of Method. Instances are
 * made with the setter or through a Builder that copies the URL after Method.Builder's own
 * populate has run. equals, hashCode and compareTo read the value through getTranscriptsFileUrl
 * and then combine it with Method's versions of each.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetTranscriptsMethod
    extends Method
{

    /**
     * Equals 31 plus the String hash of the class name, computed once; it helps instances of this
     * type hash differently from other Method subtypes with the same inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute(SetTranscriptsMethod.class.getName());
    private String transcriptsFileUrl;

    public static SetTranscriptsMethod.Builder builder() {
        return new SetTranscriptsMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument gives -1 and an argument of another type gives 1. Otherwise a null URL sorts
     * before any non-null one. Two URLs compare in String's lexicographic order, so "a" against
     * "b" returns -1. Only equal URLs, or two nulls, defer to Method's compareTo. The method is
     * marked deprecated.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return -1;
        } else {
            if (object == this) {
                return 0;
            } else {
                if (!(object instanceof SetTranscriptsMethod)) {
                    return 1;
                } else {
                    int comp;
                    {
                        String thisTranscriptsFileUrl;
                        thisTranscriptsFileUrl = this.getTranscriptsFileUrl();
                        String otherTranscriptsFileUrl;
                        otherTranscriptsFileUrl = ((SetTranscriptsMethod) object).getTranscriptsFileUrl();
                        // Reference test only; two distinct but equal strings enter the block,
                        // compareTo returns 0 for them, and the method goes on to the Method
                        // comparison.
                        if (thisTranscriptsFileUrl != otherTranscriptsFileUrl) {
                            if (thisTranscriptsFileUrl == null) {
                                return -1;
                            } else {
                                if (otherTranscriptsFileUrl == null) {
                                    return 1;
                                } else {
                                    if (thisTranscriptsFileUrl instanceof Comparable) {
                                        comp = ((Comparable) thisTranscriptsFileUrl).compareTo(otherTranscriptsFileUrl);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisTranscriptsFileUrl.equals(otherTranscriptsFileUrl)) {
                                            int thisHashCode;
                                            thisHashCode = thisTranscriptsFileUrl.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherTranscriptsFileUrl.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(object);
    }

    /**
     * null and objects of other types fail the instanceof test and return false; otherwise both
     * Method's equals and a comparison of the URLs, where null matches only null, must hold.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SetTranscriptsMethod)) {
            return false;
        } else {
            SetTranscriptsMethod rhs = ((SetTranscriptsMethod) o);
            return ((super.equals(o)&&internalEqualityCheck(this.getTranscriptsFileUrl(), rhs.getTranscriptsFileUrl()))&&true);
        }
    }

    public String getTranscriptsFileUrl() {
        return transcriptsFileUrl;
    }

    /**
     * Setting a new URL changes this value, so an instance used as a hash key must not be changed
     * while it is stored.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTranscriptsFileUrl());
    }

    public void setTranscriptsFileUrl(String transcriptsFileUrl) {
        this.transcriptsFileUrl = transcriptsFileUrl;
    }

    /**
     * build() always makes a new instance, so one builder can be reused. withForced and withQueue
     * are overridden to return this Builder type, so withTranscriptsFileUrl stays callable later
     * in a chain.
     */
    public static class Builder
        extends Method.Builder
    {

        protected String transcriptsFileUrl;

        public Builder() {
            super();
        }

        public SetTranscriptsMethod build() {
            SetTranscriptsMethod v = new SetTranscriptsMethod();
            populate(v);
            return v;
        }

        protected void populate(SetTranscriptsMethod v) {
            super.populate(v);
            v.setTranscriptsFileUrl(transcriptsFileUrl);
        }

        @Override
        public SetTranscriptsMethod.Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        @Override
        public SetTranscriptsMethod.Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

        /**
         * Stores the value as given, null included, with no format check.
         */
        public SetTranscriptsMethod.Builder withTranscriptsFileUrl(String value) {
            transcriptsFileUrl = value;
            return this;
        }

    }

}
