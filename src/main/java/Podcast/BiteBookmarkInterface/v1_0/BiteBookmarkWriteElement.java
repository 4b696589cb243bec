/*
 * Models a write element that carries a podcast id, an episode id, a progress position and a total
 * duration in milliseconds, on top of the WriteElement base. The nested Builder stages the four
 * values, and populate copies them after the base builder's populate. withId is overridden only so
 * chained calls keep the subtype. equals and hashCode cover the base plus the same four fields.
 * compareTo orders by podcastId, progressMilliseconds, totalDurationMilliseconds and then
 * episodeId before deferring to the base. Adding a field therefore means updating the builder, the
 * accessors and all three methods together.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import TorviLor.v1_0.WriteElement;

public class BiteBookmarkWriteElement extends WriteElement {

    public static class Builder extends WriteElement.Builder {

        /**
         * Staged values; any left unset stay null and reach the setters as null, which equals,
         * hashCode and compareTo all accept.
         */
        protected String episodeId;
        protected String podcastId;
        protected Long progressMilliseconds;
        protected Long totalDurationMilliseconds;

        public BiteBookmarkWriteElement build() {
            BiteBookmarkWriteElement object = new BiteBookmarkWriteElement();
            populate( object );
            return object;
        }

        /**
         * Calls the base populate first, then copies the four staged values; each setter writes
         * its own field, so their order among themselves does not change the result.
         */
        protected void populate( BiteBookmarkWriteElement object ) {
            super.populate( object );
            object.setPodcastId( podcastId );
            object.setProgressMilliseconds( progressMilliseconds );
            object.setTotalDurationMilliseconds( totalDurationMilliseconds );
            object.setEpisodeId( episodeId );
        }

        public BiteBookmarkWriteElement.Builder withEpisodeId( String value ) {
            episodeId = value;
            return this;
        }

        /**
         * Only the return type changes: super.withId stores the id, and returning this subclass
         * builder keeps chains such as withId(x).withEpisodeId(y) compiling.
         */
        @Override
        public BiteBookmarkWriteElement.Builder withId( String value ) {
            super.withId( value );
            return this;
        }

        public BiteBookmarkWriteElement.Builder withPodcastId( String value ) {
            podcastId = value;
            return this;
        }

        public BiteBookmarkWriteElement.Builder withProgressMilliseconds( Long value ) {
            progressMilliseconds = value;
            return this;
        }

        public BiteBookmarkWriteElement.Builder withTotalDurationMilliseconds( Long value ) {
            totalDurationMilliseconds = value;
            return this;
        }

    }

    /**
     * Static constants
     */
    private static final int classNameHashCode = internalHashCodeCompute( "Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElement" );

    /**
     * Typical use is builder().withPodcastId(p).withEpisodeId(e).build(), which yields an element
     * whose unset fields are null.
     */
    public static BiteBookmarkWriteElement.Builder builder() {
        return new BiteBookmarkWriteElement.Builder();
    }

    /**
     * Equality checkers
     */
    private static boolean internalEqualityCheck( final Object lhs, final Object rhs ) {
        // Null-aware equality: two nulls are equal, and a null against a non-null is not.
        return lhs == rhs || ( lhs != null && lhs.equals( rhs ) );
    }

    /**
     * Hashcode helper
     */
    private static int internalHashCodeCompute( final Object... fields ) {
        // Arrays.hashCode folds elements as 31*h plus each hash, starting at 1, with null as 0;
        // for the one-string array above this gives 31 plus the class-name hash.
        return java.util.Arrays.hashCode( fields );
    }

    /**
     * Compares fields in a fixed priority and returns at the first difference. For example, equal
     * podcastIds with progress 1000 against 2000 return -1 from Long.compareTo, and the later
     * fields are never read. The result is -1 for null and 1 for a non-null WriteElement of
     * another class.
     */
    @Override @Deprecated public int compareTo( @Deprecated final TorviLor.v1_0.WriteElement that ) {
        if ( that == null ) {
            return -1;
        }
        if ( that == this ) {
            return 0;
        }
        if ( !(that instanceof BiteBookmarkWriteElement ) ) {
            return 1;
        }

        /* podcastId */
        {
            final String thisProperty = getPodcastId();
            final String thatProperty = ((BiteBookmarkWriteElement)that).getPodcastId();
            // A null value sorts before any non-null one; two nulls are the same reference and
            // skip the whole block.
            if ( thisProperty != thatProperty ) {
                if ( thisProperty == null ) {
                    return -1;
                } else if ( thatProperty == null ) {
                    return 1;
                } else if ( thisProperty instanceof java.lang.Comparable ) {
                    final int diff = ((java.lang.Comparable)thisProperty).compareTo( thatProperty );
                    if ( diff != 0 ) {
                        return diff;
                    }
                } else if ( !thisProperty.equals( thatProperty ) ) {
                    /* deterministic ordering */
                    final int thisHashCode = thisProperty.hashCode();
                    final int thatHashCode = thatProperty.hashCode();
                    if ( thisHashCode < thatHashCode ) {
                        return -1;
                    }
                    if ( thisHashCode > thatHashCode ) {
                        return 1;
                    }
                }
            }
        }
        /* progressMilliseconds */
        {
            final Long thisProperty = getProgressMilliseconds();
            final Long thatProperty = ((BiteBookmarkWriteElement)that).getProgressMilliseconds();
            // This is a reference test, so two distinct Long objects holding the same number still
            // reach compareTo, which returns 0 and lets the next field decide.
            if ( thisProperty != thatProperty ) {
                if ( thisProperty == null ) {
                    return -1;
                } else if ( thatProperty == null ) {
                    return 1;
                } else if ( thisProperty instanceof java.lang.Comparable ) {
                    // Long.compareTo compares numeric values, so 1000 against 2000 gives -1; a
                    // progress of 0 and an unset progress differ, with the unset one sorting
                    // first.
                    final int diff = ((java.lang.Comparable)thisProperty).compareTo( thatProperty );
                    if ( diff != 0 ) {
                        return diff;
                    }
                } else if ( !thisProperty.equals( thatProperty ) ) {
                    /* deterministic ordering */
                    final int thisHashCode = thisProperty.hashCode();
                    final int thatHashCode = thatProperty.hashCode();
                    if ( thisHashCode < thatHashCode ) {
                        return -1;
                    }
                    if ( thisHashCode > thatHashCode ) {
                        return 1;
                    }
                }
            }
        }
        /* totalDurationMilliseconds */
        {
            final Long thisProperty = getTotalDurationMilliseconds();
            final Long thatProperty = ((BiteBookmarkWriteElement)that).getTotalDurationMilliseconds();
            if ( thisProperty != thatProperty ) {
                if ( thisProperty == null ) {
                    return -1;
                } else if ( thatProperty == null ) {
                    return 1;
                } else if ( thisProperty instanceof java.lang.Comparable ) {
                    // Reached only when podcastId and progress tie; totals of 60000 against 30000
                    // give 1.
                    final int diff = ((java.lang.Comparable)thisProperty).compareTo( thatProperty );
                    if ( diff != 0 ) {
                        return diff;
                    }
                } else if ( !thisProperty.equals( thatProperty ) ) {
                    /* deterministic ordering */
                    final int thisHashCode = thisProperty.hashCode();
                    final int thatHashCode = thatProperty.hashCode();
                    if ( thisHashCode < thatHashCode ) {
                        return -1;
                    }
                    if ( thisHashCode > thatHashCode ) {
                        return 1;
                    }
                }
            }
        }
        /* episodeId */
        {
            final String thisProperty = getEpisodeId();
            final String thatProperty = ((BiteBookmarkWriteElement)that).getEpisodeId();
            if ( thisProperty != thatProperty ) {
                if ( thisProperty == null ) {
                    return -1;
                } else if ( thatProperty == null ) {
                    return 1;
                } else if ( thisProperty instanceof java.lang.Comparable ) {
                    // episodeId is compared last, after both durations, even though the builder
                    // lists it first; String order is by UTF-16 code units, so "B" sorts before
                    // "a".
                    final int diff = ((java.lang.Comparable)thisProperty).compareTo( thatProperty );
                    if ( diff != 0 ) {
                        return diff;
                    }
                } else if ( !thisProperty.equals( thatProperty ) ) {
                    /* deterministic ordering */
                    final int thisHashCode = thisProperty.hashCode();
                    final int thatHashCode = thatProperty.hashCode();
                    if ( thisHashCode < thatHashCode ) {
                        return -1;
                    }
                    if ( thisHashCode > thatHashCode ) {
                        return 1;
                    }
                }
            }
        }
        // All four fields tie, so the base class settles the order with its own fields.
        return super.compareTo( that );
    }


    @Override
    public boolean equals( final Object other ) {
        // instanceof rejects null and other types before the cast below.
        if ( other instanceof BiteBookmarkWriteElement == false ) {
            return false;
        }

        final BiteBookmarkWriteElement otherT = ( BiteBookmarkWriteElement ) other;

        // Base equality is checked first and short-circuits; after it, each of the four fields
        // must match under the null-aware check.
        return
            super.equals( other ) &&
            internalEqualityCheck(this.getPodcastId(), otherT.getPodcastId()) &&
            internalEqualityCheck(this.getProgressMilliseconds(), otherT.getProgressMilliseconds()) &&
            internalEqualityCheck(this.getTotalDurationMilliseconds(), otherT.getTotalDurationMilliseconds()) &&
            internalEqualityCheck(this.getEpisodeId(), otherT.getEpisodeId())
        ;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public Long getProgressMilliseconds() {
        return progressMilliseconds;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
            // Uses the same four fields as equals, so equal objects hash alike; they are mixed
            // with the base hash and the class-name hash.
            return internalHashCodeCompute( super.hashCode(),
            BiteBookmarkWriteElement.classNameHashCode,
            getPodcastId(),
            getProgressMilliseconds(),
            getTotalDurationMilliseconds(),
            getEpisodeId()
        );
    }

    public void setEpisodeId( String episodeId ) {
        this.episodeId = episodeId;
    }

    public void setPodcastId( String podcastId ) {
        this.podcastId = podcastId;
    }

    public void setProgressMilliseconds( Long progressMilliseconds ) {
        this.progressMilliseconds = progressMilliseconds;
    }

    public void setTotalDurationMilliseconds( Long totalDurationMilliseconds ) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * The setters store values as given with no range checks, so nothing here keeps progress
     * non-negative or at most the total duration.
     */
    private String podcastId;

    private Long progressMilliseconds;

    private Long totalDurationMilliseconds;

    private String episodeId;

}
