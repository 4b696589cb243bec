/*
 * Pairs the previous and current metadata shadows of a shadow documents message, each nullable.
 * Builder fills the pair for outgoing use, while Gson fills it, with the timestamp, on
 * deserialization.
 */
package com.amazon.music.casting.session.things;

import com.google.gson.annotations.Expose;

public class MetadataThingShadowDocument {
    @Expose
    private MetadataThingShadow previous;

    @Expose
    private MetadataThingShadow current;

    private Long timestamp;

    private MetadataThingShadowDocument(MetadataThingShadow previous, MetadataThingShadow current) {
        this.previous = previous;
        this.current = current;
    }

    public MetadataThingShadow getCurrent() {
        return current;
    }

    public MetadataThingShadow getPrevious() {
        return previous;
    }

    @Override
    public String toString() {
        return "MetadataThingShadowDocument{" +
                "previous=" + previous +
                ", current=" + current +
                ", timestamp=" + timestamp +
                '}';
    }

    public static class Builder {
        @Expose
        private MetadataThingShadow previous;
        @Expose
        private MetadataThingShadow current;

        /**
         * Fields never set on the builder give a document whose previous or current is null.
         */
        public MetadataThingShadowDocument build() {
            return new MetadataThingShadowDocument(
                    this.previous,
                    this.current
            );
        }

        public Builder withCurrent(MetadataThingShadow current) {
            this.current = current;
            return this;
        }

        public Builder withPrevious(MetadataThingShadow previous) {
            this.previous = previous;
            return this;
        }
    }
}
