/*
 * Models the client thing shadow document as Gson-annotated classes. A State holds desired and
 * reported nodes that carry the values, and a Metadata tree mirrors those nodes with a Timestamp
 * for each field. Outgoing documents are built with Builders: first the node builders, then
 * ClientThingShadow.Builder, which wraps the nodes in a new State. No setter or constructor here
 * assigns metadata, version or timestamp, so they stay null unless filled reflectively, as during
 * deserialization. Boxed Boolean and Long fields let null stand for a value that is absent from
 * the document.
 */
package com.amazon.music.casting.session.things;

import com.google.gson.annotations.Expose;

public class ClientThingShadow {

    @Expose
    private State state;
    @Expose
    private Metadata metadata;
    private Long version;
    private Long timestamp;

    /**
     * Private, so code outside this class creates instances only through Builder, which always
     * supplies a non-null State even when both of its nodes are null.
     */
    private ClientThingShadow(State state) {
        this.state = state;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public State getState() {
        return state;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "ClientThingShadow{" +
                "state=" + state +
                ", metadata=" + metadata +
                ", version=" + version +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Collects optional nodes; build() can be called with neither set and then yields a State
     * whose desired and reported are both null. Each build() creates a new State but shares the
     * same node objects, which are not copied.
     */
    public static class Builder {

        @Expose
        private State.DesiredNode desired;

        @Expose
        private State.ReportedNode reported;

        public Builder() {
        }

        public ClientThingShadow build() {
            return new ClientThingShadow(new State(desired, reported));
        }

        public Builder withDesiredNode(State.DesiredNode desiredNode) {
            this.desired = desiredNode;
            return this;
        }

        public Builder withReportedNode(State.ReportedNode reportedNode) {
            this.reported = reportedNode;
            return this;
        }
    }

    /**
     * Holds, for each state field, a Timestamp rather than the value itself.
     */
    public static class Metadata {
        @Expose
        public DesiredNode desired;
        @Expose
        public ReportedNode reported;

        Metadata(DesiredNode desired, ReportedNode reported) {
            this.desired = desired;
            this.reported = reported;
        }

        public DesiredNode getDesiredNode() {
            return desired;
        }

        public ReportedNode getReportedNode() {
            return reported;
        }

        @Override
        public String toString() {
            return "Metadata{" +
                    "desired=" + desired +
                    ", reported=" + reported +
                    '}';
        }

        /**
         * Mirrors State.DesiredNode field for field, with a Timestamp in place of each String.
         */
        public static class DesiredNode {
            @Expose
            public Timestamp disconnectFrom;
            @Expose
            public Timestamp disconnectReason;
            @Expose
            public Timestamp connectTo;
            @Expose
            public Timestamp connectToName;

            DesiredNode(Timestamp disconnectFrom, Timestamp disconnectReason, Timestamp connectTo, Timestamp connectToName) {
                this.disconnectFrom = disconnectFrom;
                this.disconnectReason = disconnectReason;
                this.connectTo = connectTo;
                this.connectToName = connectToName;
            }

            public Timestamp getConnectTo() {
                return connectTo;
            }

            public Timestamp getConnectToName() {
                return connectToName;
            }

            public Timestamp getDisconnectFrom() {
                return disconnectFrom;
            }

            public Timestamp getDisconnectReason() {
                return disconnectReason;
            }

            @Override
            public String toString() {
                return "Desired{" +
                        "disconnectFrom=" + disconnectFrom +
                        ", disconnectReason=" + disconnectReason +
                        ", connectTo=" + connectTo +
                        ", connectToName=" + connectToName +
                        '}';
            }
        }

        /**
         * The constructor takes connectedTo, isOnline, allowedParentalControls, abnormalDisconnect
         * in that order, which differs from State.ReportedNode, so positional calls must follow
         * each class's own order.
         */
        public static class ReportedNode {
            @Expose
            public Timestamp connectedTo;
            @Expose
            public Timestamp isOnline;
            @Expose
            public Timestamp allowedParentalControls;
            @Expose
            public Timestamp abnormalDisconnect;

            ReportedNode(Timestamp connectedTo, Timestamp isOnline, Timestamp allowedParentalControls, Timestamp abnormalDisconnect) {
                this.connectedTo = connectedTo;
                this.isOnline = isOnline;
                this.allowedParentalControls = allowedParentalControls;
                this.abnormalDisconnect = abnormalDisconnect;
            }

            public Timestamp getAbnormalDisconnect() {
                return abnormalDisconnect;
            }

            public Timestamp getAllowedParentalControls() {
                return allowedParentalControls;
            }

            public Timestamp getConnectedTo() {
                return connectedTo;
            }

            public Timestamp getIsOnline() {
                return isOnline;
            }

            @Override
            public String toString() {
                return "Reported{" +
                        "connectedTo=" + connectedTo +
                        ", isOnline=" + isOnline +
                        ", allowedParentalControls=" + allowedParentalControls +
                        ", abnormalDisconnect=" + abnormalDisconnect +
                        '}';
            }
        }

        /**
         * Has no constructor taking a value, so timestamp is set only by direct assignment to the
         * public field or reflectively; toString prints "{timestamp=null}" when it is unset.
         */
        public static class Timestamp {
            @Expose
            public Long timestamp;

            public Long getTimestamp() {
                return timestamp;
            }

            public String toString() {
                return "{timestamp=" + timestamp + "}";
            }
        }
    }

    /**
     * Pairs the desired node (disconnectFrom, disconnectReason, connectTo, connectToName) with the
     * reported node (connectedTo, isOnline, abnormalDisconnect, allowedParentalControls); either
     * node may be null.
     */
    public static class State {

        @Expose
        private DesiredNode desired;
        @Expose
        private ReportedNode reported;

        /**
         * Package-private, so outside this package a State comes only from
         * ClientThingShadow.Builder or from reflective creation.
         */
        State(DesiredNode desired, ReportedNode reported) {
            this.desired = desired;
            this.reported = reported;
        }

        public DesiredNode getDesiredNode() {
            return desired;
        }

        public ReportedNode getReportedNode() {
            return reported;
        }

        @Override
        public String toString() {
            return "State{" +
                    "desired=" + desired +
                    ", reported=" + reported +
                    '}';
        }

        /**
         * Fields are boxed so each can be left null. With Gson's default of skipping null fields,
         * a node built with only withIsOnline(true) serializes to just the isOnline entry, leaving
         * the other reported fields out of the document.
         */
        public static class ReportedNode {
            @Expose
            private String connectedTo;
            @Expose
            private Boolean isOnline;
            @Expose
            private Boolean abnormalDisconnect;
            @Expose
            private AllowedParentalControls allowedParentalControls;

            ReportedNode(String connectedTo, Boolean isOnline, Boolean abnormalDisconnect, AllowedParentalControls allowedParentalControls) {
                this.connectedTo = connectedTo;
                this.isOnline = isOnline;
                this.abnormalDisconnect = abnormalDisconnect;
                this.allowedParentalControls = allowedParentalControls;
            }

            public Boolean getAbnormalDisconnect() {
                return abnormalDisconnect;
            }

            public AllowedParentalControls getAllowedParentalControls() {
                return allowedParentalControls;
            }

            public String getConnectedTo() {
                return connectedTo;
            }

            public Boolean getIsOnline() {
                return isOnline;
            }

            @Override
            public String toString() {
                return "Reported{" +
                        "connectedTo=" + connectedTo +
                        ", isOnline=" + isOnline +
                        ", abnormalDisconnect=" + abnormalDisconnect +
                        ", allowedParentalControls=" + allowedParentalControls +
                        '}';
            }

            /**
             * hasExplicitLanguage is a public Boolean with no constructor, so it is set by direct
             * assignment or reflectively; null means the value is absent, not false.
             */
            public static class AllowedParentalControls {
                @Expose
                public Boolean hasExplicitLanguage;

                public String toString() {
                    return "AllowedParentalControls{" +
                            "hasExplicitLanguage=" + hasExplicitLanguage +
                            '}';
                }
            }

            /**
             * Every field defaults to null, so any with-method left uncalled leaves that field
             * absent in the built node. Setters return this for chaining, and build() can be
             * called repeatedly, each time creating a new node from the current values.
             */
            public static class Builder {
                @Expose
                private String connectedTo;
                @Expose
                private Boolean isOnline;
                @Expose
                private Boolean abnormalDisconnect;
                @Expose
                private AllowedParentalControls allowedParentalControls;

                public Builder() {
                }

                public ReportedNode build() {
                    return new ReportedNode(connectedTo, isOnline, abnormalDisconnect, allowedParentalControls);
                }

                public Builder withAbnormalDisconnect(Boolean abnormalDisconnect) {
                    this.abnormalDisconnect = abnormalDisconnect;
                    return this;
                }

                public Builder withAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
                    this.allowedParentalControls = allowedParentalControls;
                    return this;
                }

                public Builder withConnectedTo(String connectedTo) {
                    this.connectedTo = connectedTo;
                    return this;
                }

                public Builder withIsOnline(Boolean isOnline) {
                    this.isOnline = isOnline;
                    return this;
                }
            }
        }

        /**
         * All four values are Strings and each may be null on its own; nothing here requires, for
         * instance, that connectTo and connectToName be set together.
         */
        public static class DesiredNode {
            @Expose
            private String disconnectFrom;
            @Expose
            private String disconnectReason;
            @Expose
            private String connectTo;
            @Expose
            private String connectToName;

            DesiredNode(String disconnectFrom, String disconnectReason, String connectTo, String connectToName) {
                this.disconnectFrom = disconnectFrom;
                this.disconnectReason = disconnectReason;
                this.connectTo = connectTo;
                this.connectToName = connectToName;
            }

            public String getConnectTo() {
                return connectTo;
            }

            public String getConnectToName() {
                return connectToName;
            }

            public String getDisconnectFrom() {
                return disconnectFrom;
            }

            public String getDisconnectReason() {
                return disconnectReason;
            }

            @Override
            public String toString() {
                return "Desired{" +
                        "disconnectFrom=" + disconnectFrom +
                        ", disconnectReason=" + disconnectReason +
                        ", connectTo=" + connectTo +
                        ", connectToName=" + connectToName +
                        '}';
            }

            /**
             * Follows the same pattern as the reported builder: unset fields stay null, setters
             * return this, and build() copies the current values into a new DesiredNode.
             */
            public static class Builder {
                @Expose
                private String disconnectFrom;
                @Expose
                private String disconnectReason;
                @Expose
                private String connectTo;
                @Expose
                private String connectToName;

                public Builder() {}

                public DesiredNode build() {
                    return new DesiredNode(disconnectFrom, disconnectReason, connectTo, connectToName);
                }

                public Builder withConnectTo(String connectTo) {
                    this.connectTo = connectTo;
                    return this;
                }

                public Builder withConnectToName(String connectToName) {
                    this.connectToName = connectToName;
                    return this;
                }

                public Builder withDisconnectFrom(String disconnectFrom) {
                    this.disconnectFrom = disconnectFrom;
                    return this;
                }

                public Builder withDisconnectReason(String disconnectReason) {
                    this.disconnectReason = disconnectReason;
                    return this;
                }
            }
        }
    }
}
