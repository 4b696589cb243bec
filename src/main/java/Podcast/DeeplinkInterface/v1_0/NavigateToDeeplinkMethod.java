package Podcast.DeeplinkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
* This method causes client to navigate to the content specified in given pcws deeplink URL
*
* <p>Sample JSON representation:
*
* <pre>
*    {
*  &quot;__type&quot;:&quot;Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod&quot;,
*  &quot;url&quot;:&quot;myContent&quot;,
*  &quot;queue&quot;:{
*    &quot;id&quot;:&quot;queueId&quot;,
*    &quot;replace&quot;:{
*      &quot;entity&quot;:&quot;entityVal&quot;
*    }
*  },
*  &quot;forced&quot;:true
*}
*
* </pre>
*/
public class NavigateToDeeplinkMethod extends Method {
    /**
     * Computed once per class and mixed into hashCode, so equal field values in different Method
     * subclasses still tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethod");
    private String url;

    /** Creates an empty instance of NavigateToDeeplinkMethod. */
    public NavigateToDeeplinkMethod() {
    }

    /**
     * Convenience builder to easily create a NavigateToDeeplinkMethod instance.
     *
     * @return {@link Builder} to create an instance of NavigateToDeeplinkMethod
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Convenience builder to easily create a NavigateToDeeplinkMethod instance.
     * Can be used to chain this builder when the parent builder is extended.
     */
    public static class Builder extends Method.Builder {
        /** The page content or asset to navigate to. */
        protected String url;

        /** Creates an instance of Builder. */
        public Builder() {
        }

        /**
         * Populates the given object with the contents of builder.
         *
         * @param instance to fill
         */
        protected void populate(final NavigateToDeeplinkMethod instance) {
            // The parent fills the inherited fields such as queue and forced first; url is then
            // set here.
            super.populate(instance);
            instance.setUrl(url);

        }

        /**
         * Creates an instance of NavigateToDeeplinkMethod with the supplied fields.
         *
         * @return instance of NavigateToDeeplinkMethod
         */
        public NavigateToDeeplinkMethod build() {
            // Each build call returns a new instance, so a builder can be reused.
            final NavigateToDeeplinkMethod instance = new NavigateToDeeplinkMethod();
            populate(instance);
            return instance;
        }

        /**
         * Whether queue is forced or not. Used to replace the object.
         *
         * @param pForced the forced to set
         * @return the builder
         */
        @Override
        public NavigateToDeeplinkMethod.Builder withForced(Boolean pForced) {
            // Overridden only to narrow the return type so chained calls keep access to withUrl.
            super.withForced(pForced);
            return this;
        }

        /**
         * Queue object to manage queue replacement.
         *
         * @param pQueue the queue to set
         * @return the builder
         */
        @Override
        public NavigateToDeeplinkMethod.Builder withQueue(Queue pQueue) {
            super.withQueue(pQueue);
            return this;
        }

        /**
         * The page content or asset to navigate to.
         *
         * @param pUrl the url to set
         * @return the builder
         */
        public NavigateToDeeplinkMethod.Builder withUrl(String pUrl) {
            this.url = pUrl;
            return this;
        }

    }

    /**
     * Ordering: null sorts after this, other types sort before, then url decides, and ties fall to
     * the parent's comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof NavigateToDeeplinkMethod)) {
            return 1;
        }
        final NavigateToDeeplinkMethod otherNavigateToDeeplinkMethod = (NavigateToDeeplinkMethod) other;
        Object fieldValue = getUrl();
        Object otherFieldValue = otherNavigateToDeeplinkMethod.getUrl();
        // Reference equality covers both values being null or the same string, skipping straight
        // to the parent comparison.
        if (fieldValue != otherFieldValue) {
            if (fieldValue == null) {
                return -1;
            }
            if (otherFieldValue == null) {
                return 1;
            }
            // Url is a String and so always Comparable; the hash-code branch is reached only for
            // non-Comparable values.
            if (fieldValue instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareTo = ((Comparable<Object>) fieldValue).compareTo(otherFieldValue);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else {
                if (!fieldValue.equals(otherFieldValue)) {
                    final int otherFieldValueHC = otherFieldValue.hashCode();
                    final int fieldValueHC = fieldValue.hashCode();
                    // For unequal values with equal hash codes neither branch returns, and the
                    // parent comparison decides.
                    if (fieldValueHC < otherFieldValueHC) {
                        return -1;
                    } else if (fieldValueHC > otherFieldValueHC) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null and admits subclasses.
        if (!(other instanceof NavigateToDeeplinkMethod)) {
            return false;
        }
        final NavigateToDeeplinkMethod otherNavigateToDeeplinkMethod = (NavigateToDeeplinkMethod) other;
        // The parent check covers the inherited fields; url is compared null-safely.
        return super.equals(other)
                && internalEqualityCheck(getUrl(), otherNavigateToDeeplinkMethod.getUrl());
    }

    /**
     * The page content or asset to navigate to.
     *
     * @return the url
     */
    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, class hash and url in that order, which must stay in step with
        // the fields equals compares.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getUrl());
    }

    /**
     * The page content or asset to navigate to.
     *
     * @param url the url to set
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    private static boolean internalEqualityCheck(final Object object1, final Object object2) {
        // Two nulls are equal; a null and a non-null value are not.
        return (object1 == object2) || (object1 != null && object1.equals(object2));
    }

    private static int internalHashCodeCompute(final Object... array) {
        // Arrays.hashCode treats null elements as 0, so an unset url hashes without error.
        return Arrays.hashCode(array);
    }

}
