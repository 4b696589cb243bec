/*
 * Holds the fields common to every action: parent target id, type, version and target id. The
 * constructor null-checks these fields, and equals and hashCode work by value. Its abstract
 * Builder is the base that subclass builders extend. Parser hands off to PolymorphicJsonParser
 * with a type-to-parser function from ParserConstants, and that function decides which concrete
 * action is built.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class XRayBaseAction {
  // The target ID of the parent target.
  public final String parentTargetId;

  // The type of this action.
  public final String type;

  // The version associated with each element.
  public final int version;

  // The ID of the target.
  public final String targetId;

  /**
   * Subclass constructors run this first. A null parentTargetId, type or targetId throws
   * NullPointerException naming the field, while version is copied as is.
   */
  protected XRayBaseAction(final Builder builder) {
    parentTargetId = Preconditions.checkNotNull(builder.parentTargetId, "Unexpected null field: parentTargetId");
    type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    version = builder.version;
    targetId = Preconditions.checkNotNull(builder.targetId, "Unexpected null field: targetId");
  }

  /**
   * Accepts any subclass instance, so on its own it compares only the four base fields. Subclasses
   * such as XRayAddAction add their own type check and fields.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof XRayBaseAction)) {
      return false;
    }
    final XRayBaseAction rhs = (XRayBaseAction) o;
    return Objects.equal(parentTargetId, rhs.parentTargetId)
        && Objects.equal(type, rhs.type)
        && Objects.equal(version, rhs.version)
        && Objects.equal(targetId, rhs.targetId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(parentTargetId,
        type,
        version,
        targetId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("parentTargetId", parentTargetId)
        .add("type", type)
        .add("version", version)
        .add("targetId", targetId)
        .toString();
  }

  /**
   * Abstract so that only subclass builders, which add build methods, can be instantiated.
   */
  public abstract static class Builder {
    public String parentTargetId;

    public String type;

    public int version;

    public String targetId;
  }

  public static class Parser extends PolymorphicJsonParser<XRayBaseAction> {
    public Parser(final ObjectMapper mapper) {
      super(mapper, ParserConstants.XRAYBASEACTION_TYPE_PARSER_MAP_FUNCTION);
    }

  }
}
