/*
 * Holds the fields of a report-event request on top of the inherited base request fields, with
 * value-based equality, hashing and ordering. equals, hashCode and compareTo all read the five
 * local fields through their getters and also bring in the base class's own result, so two
 * requests match only when both the local fields and the inherited state agree. The fields are
 * plain mutable properties with no validation, and any of them may be null. The companion
 * serializer and deserializer move these same fields to and from JSON by name.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public class ReportEventRequest extends CirrusBaseRequestV2 {

    /**
     * Hash of the class name, mixed into every hashCode so the class identity contributes to the
     * result alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(ReportEventRequest.class.getName());
    private String clientVersion;

    /**
     * Boxed so an absent count can stay null; the deserializer leaves it null when the JSON has no
     * eventCount field.
     */
    private Integer eventCount;

    private String eventDescription;

    private String eventName;

    private String eventSeverity;

    /**
     * Null-safe equality: true when both are null or are the same reference, otherwise delegates
     * to lhs.equals; a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the varargs array, so the result depends on each argument's hash and on
     * its position; null arguments contribute 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by eventDescription, then clientVersion, eventName, eventCount and eventSeverity,
     * returning at the first field that differs and falling through to the base class compareTo
     * only when all five tie. A null other gives -1, and an other of a different request type
     * gives 1.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof ReportEventRequest)) {
            return 1;
        }
        final ReportEventRequest reportEventRequest = (ReportEventRequest) other;
        final String thisEventDescription = getEventDescription();
        final String eventDescription = reportEventRequest.getEventDescription();
        int eventDescriptionRC;
        // The reference check comes first, so the same reference or both null counts as a tie for
        // this field. Otherwise a null value sorts before any non-null one, e.g. this=null against
        // other="x" returns -1.
        if (thisEventDescription != eventDescription) {
            if (thisEventDescription == null) {
                return -1;
            }
            if (eventDescription == null) {
                return 1;
            }
            if (thisEventDescription instanceof Comparable<?>) {
                // String compareTo is lexicographic by UTF-16 code unit, so "alpha" against "beta"
                // returns a negative value and ends the comparison here; only a result of 0 moves
                // on to clientVersion.
                eventDescriptionRC = ((Comparable<String>) thisEventDescription).compareTo(eventDescription);
                if (eventDescriptionRC != 0) {
                    return eventDescriptionRC;
                }
            } else {
                if (!thisEventDescription.equals(eventDescription)) {
                    if (thisEventDescription.hashCode() < eventDescription.hashCode()) {
                        return -1;
                    } else if (thisEventDescription.hashCode() > eventDescription.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        // Second key, under the same null-first, lexicographic rule.
        final String thisClientVersion = getClientVersion();
        final String clientVersion = reportEventRequest.getClientVersion();
        int clientVersionRC;
        if (thisClientVersion != clientVersion) {
            if (thisClientVersion == null) {
                return -1;
            }
            if (clientVersion == null) {
                return 1;
            }
            if (thisClientVersion instanceof Comparable<?>) {
                clientVersionRC = ((Comparable<String>) thisClientVersion).compareTo(clientVersion);
                if (clientVersionRC != 0) {
                    return clientVersionRC;
                }
            } else {
                if (!thisClientVersion.equals(clientVersion)) {
                    if (thisClientVersion.hashCode() < clientVersion.hashCode()) {
                        return -1;
                    } else if (thisClientVersion.hashCode() > clientVersion.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        final String thisEventName = getEventName();
        final String eventName = reportEventRequest.getEventName();
        int eventNameRC;
        if (thisEventName != eventName) {
            if (thisEventName == null) {
                return -1;
            }
            if (eventName == null) {
                return 1;
            }
            if (thisEventName instanceof Comparable<?>) {
                eventNameRC = ((Comparable<String>) thisEventName).compareTo(eventName);
                if (eventNameRC != 0) {
                    return eventNameRC;
                }
            } else {
                if (!thisEventName.equals(eventName)) {
                    if (thisEventName.hashCode() < eventName.hashCode()) {
                        return -1;
                    } else if (thisEventName.hashCode() > eventName.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        // eventCount compares numerically through Integer.compareTo, so counts 3 and 5 give -1.
        // Two distinct Integer objects holding the same value pass the reference check but compare
        // to 0 and fall through to eventSeverity.
        final Integer thisEventCount = getEventCount();
        final Integer eventCount = reportEventRequest.getEventCount();
        int eventCountRC;
        if (thisEventCount != eventCount) {
            if (thisEventCount == null) {
                return -1;
            }
            if (eventCount == null) {
                return 1;
            }
            if (thisEventCount instanceof Comparable<?>) {
                eventCountRC = ((Comparable<Integer>) thisEventCount).compareTo(eventCount);
                if (eventCountRC != 0) {
                    return eventCountRC;
                }
            } else {
                if (!thisEventCount.equals(eventCount)) {
                    if (thisEventCount.hashCode() < eventCount.hashCode()) {
                        return -1;
                    } else if (thisEventCount.hashCode() > eventCount.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        final String thisEventSeverity = getEventSeverity();
        final String eventSeverity = reportEventRequest.getEventSeverity();
        int eventSeverityRC;
        if (thisEventSeverity != eventSeverity) {
            if (thisEventSeverity == null) {
                return -1;
            }
            if (eventSeverity == null) {
                return 1;
            }
            if (thisEventSeverity instanceof Comparable<?>) {
                eventSeverityRC = ((Comparable<String>) thisEventSeverity).compareTo(eventSeverity);
                if (eventSeverityRC != 0) {
                    return eventSeverityRC;
                }
            } else {
                if (!thisEventSeverity.equals(eventSeverity)) {
                    if (thisEventSeverity.hashCode() < eventSeverity.hashCode()) {
                        return -1;
                    } else if (thisEventSeverity.hashCode() > eventSeverity.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        // All five local fields tie, so the ordering the base class defines for the inherited
        // state decides the result.
        return super.compareTo(other);

    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof ReportEventRequest)) {
            return false;
        }
        final ReportEventRequest that = (ReportEventRequest) o;
        // super.equals is evaluated first, so the inherited fields must match before any local
        // field is checked; the && chain stops at the first mismatch.
        return super.equals(o)
                && ReportEventRequest.internalEqualityCheck(this.getEventDescription(), that.getEventDescription())
                && ReportEventRequest.internalEqualityCheck(this.getClientVersion(), that.getClientVersion())
                && ReportEventRequest.internalEqualityCheck(this.getEventName(), that.getEventName())
                && ReportEventRequest.internalEqualityCheck(this.getEventCount(), that.getEventCount())
                && ReportEventRequest.internalEqualityCheck(this.getEventSeverity(), that.getEventSeverity());
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Integer getEventCount() {
        return eventCount;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventSeverity() {
        return eventSeverity;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash and the five fields in a fixed order. These
        // are the same fields equals checks, so equal requests produce equal hashes as long as the
        // base class's hashCode agrees with its equals.
        return ReportEventRequest.internalHashCodeCompute(super.hashCode(),
                ReportEventRequest.classNameHashCode,
                getEventDescription(),
                getClientVersion(),
                getEventName(),
                getEventCount(),
                getEventSeverity());
    }

    public void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setEventCount(final Integer eventCount) {
        this.eventCount = eventCount;
    }

    public void setEventDescription(final String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setEventName(final String eventName) {
        this.eventName = eventName;
    }

    public void setEventSeverity(final String eventSeverity) {
        this.eventSeverity = eventSeverity;
    }

}
