/*
 * Describes one directed relation to send as an edge: a required target entity and edge type, plus
 * an optional source. Instances are immutable and are created only through the Builder returned by
 * createBuilder.
 */
package com.amazon.music.social.model;

public class Relation {
    private final EdgeType edgeType;

    private final RelationshipEntity source;
    private final RelationshipEntity target;

    private Relation(final RelationshipEntity source,
                     final RelationshipEntity target,
                     final EdgeType edgeType) {

        this.source = source;
        this.target = target;
        this.edgeType = edgeType;
    }

    public static Builder createBuilder(final EdgeType edgeType, final RelationshipEntity target) {
        return new Builder(edgeType, target);
    }

    /**
     * @return the edgeType
     */
    public EdgeType getEdgeType() {
        return edgeType;
    }

    /**
     * @return the source
     */
    public RelationshipEntity getSource() {
        return source;
    }

    /**
     * @return the target
     */
    public RelationshipEntity getTarget() {
        return target;
    }

    public static final class Builder {
        private RelationshipEntity source;

        // Mandatory attributes
        private final RelationshipEntity target;
        private final EdgeType edgeType;

        private Builder(final EdgeType edgeType, final RelationshipEntity target) {
            this.target = target;
            this.edgeType = edgeType;
        }
        
        /**
         * build() performs no null checks; SocialServiceController rejects a relation whose edge
         * type or target is null before anything is sent.
         */
        public Relation build() {
            return new Relation(source, target, edgeType);
        }
    }

    // Supported Edge Types.
    public enum EdgeType {
        /**
         * The constant name is sent verbatim as the edge type string, so renaming it changes what
         * the service receives.
         */
        FOLLOWS
    }
}
