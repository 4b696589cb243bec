/*
 * Defines an immutable add action that extends the base action with index, priority, jitter,
 * visibility timing and a target, along with a mutable Builder and a JSON Parser. The Parser reads
 * either a streaming JsonParser or a JsonNode tree and fills a Builder field by field. When a
 * field's value breaks the contract, the Parser logs it and moves on, then checks the required
 * fields before calling build. Builder.build is the only shown caller of the private constructor.
 * The constructors reject a null parentTargetId, type, targetId or target. Both public parse
 * methods wrap the internal parsing in a trace opened and closed through ServiceTypesProxy.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class XRayAddAction extends XRayBaseAction {
  public final int index;

  public final int priority;

  public final long maxJitterMillis;

  // Contains data necessary to create a target.
  public final XRayActionTargetBase target;

  public final long visibilityWindowMillis;

  public final long visibilityDurationMillis;

  /**
   * super runs first, so the base fields are checked before target. Primitive fields take whatever
   * the builder holds, which is zero if a field was never set.
   */
  private XRayAddAction(final Builder builder) {
    super(builder);
    index = builder.index;
    priority = builder.priority;
    maxJitterMillis = builder.maxJitterMillis;
    visibilityDurationMillis = builder.visibilityDurationMillis;
    target = Preconditions.checkNotNull(builder.target, "Unexpected null field: target");
    visibilityWindowMillis = builder.visibilityWindowMillis;
  }

  /**
   * super.equals compares the four base fields, then this class's own fields are compared.
   * Objects.equal boxes the primitives, so they compare by value.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof XRayAddAction)) {
      return false;
    }
    final XRayAddAction rhs = (XRayAddAction) o;
    return super.equals(o)
        && Objects.equal(index, rhs.index)
        && Objects.equal(priority, rhs.priority)
        && Objects.equal(maxJitterMillis, rhs.maxJitterMillis)
        && Objects.equal(visibilityDurationMillis, rhs.visibilityDurationMillis)
        && Objects.equal(target, rhs.target)
        && Objects.equal(visibilityWindowMillis, rhs.visibilityWindowMillis);
  }

  /**
   * Folds in super.hashCode so the hash stays consistent with equals, which also delegates to the
   * base class.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(super.hashCode(),
        index,
        priority,
        maxJitterMillis,
        visibilityDurationMillis,
        target,
        visibilityWindowMillis);
  }

  /**
   * Prints only this class's fields; base fields such as type and targetId do not appear.
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("index", index)
        .add("priority", priority)
        .add("maxJitterMillis", maxJitterMillis)
        .add("visibilityDurationMillis", visibilityDurationMillis)
        .add("target", target)
        .add("visibilityWindowMillis", visibilityWindowMillis)
        .toString();
  }

  /**
   * Fields are public and unvalidated, so they can be set in any order. Checks happen only when
   * build reaches the constructors.
   */
  public static class Builder extends XRayBaseAction.Builder {
    public int index;

    public long maxJitterMillis;

    public int priority;

    // Contains data necessary to create a target.
    public XRayActionTargetBase target;

    public long visibilityDurationMillis;

    public long visibilityWindowMillis;

    public XRayAddAction build() {
      return new XRayAddAction(this);
    }
  }

  /**
   * Both helper parsers are created once per Parser and reused for every call.
   */
  public static class Parser extends JacksonJsonParserBase<XRayAddAction> {
    private final XRayActionTargetBase.Parser mXRayActionTargetBaseParser;

    private final SimpleParsers.StringParser mStringParser;

    public Parser(final ObjectMapper mapper) {
      super(mapper);
      mXRayActionTargetBaseParser = new XRayActionTargetBase.Parser(mapper);

      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    /**
     * Expects the parser to be on the object's START_OBJECT. It loops until
     * JsonValidator.isInsideObject rejects a token, so one call consumes exactly this object.
     */
    private XRayAddAction parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {        final XRayAddAction.Builder builder = new XRayAddAction.Builder();

      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Records this object's nesting level. The catch block compares against it to find its way
      // back after a field fails partway through a nested value.
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (true) {
        final JsonToken token = parser.nextToken();
        if (!JsonValidator.isInsideObject(token)) {
          break;
        }
        // Only field names start work. A field's value tokens are consumed by its case below, or
        // by skipChildren for unknown names.
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = parser.getCurrentName();
        // Moves onto the value, so the null test below looks at the value token and not the field
        // name.
        parser.nextToken();
        final JsonToken currentToken = parser.getCurrentToken();
        try {
          switch (fieldName) {
            // Reference fields accept JSON null and store null. For required ones, null is caught
            // by the checks after the loop, not here.
            case "parentTargetId": builder.parentTargetId = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser); break;
            case "type": builder.type = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser); break;
            // Primitive fields refuse JSON null. For example, "priority": null throws here, the
            // catch logs it, and priority keeps its builder default of 0.
            case "version":           if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field version can't be null");}
                                      builder.version = SimpleParsers.parsePrimitiveInt(parser); break;
            case "maxJitterMillis":   if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field maxJitterMillis can't be null");}
                                      builder.maxJitterMillis = SimpleParsers.parsePrimitiveLong(parser); break;
            case "priority":          if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field priority can't be null");}
                                      builder.priority = SimpleParsers.parsePrimitiveInt(parser); break;
            case "index":             if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field index can't be null");}
                                      builder.index = SimpleParsers.parsePrimitiveInt(parser); break;
            case "visibilityDurationMillis":   if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field visibilityDurationMillis can't be null");}
                                      builder.visibilityDurationMillis = SimpleParsers.parsePrimitiveLong(parser); break;
            case "target": builder.target = currentToken == JsonToken.VALUE_NULL ? null : mXRayActionTargetBaseParser.parse(parser); break;
            case "visibilityWindowMillis":   if (currentToken == JsonToken.VALUE_NULL) {throw new JsonContractException("primitive field visibilityWindowMillis can't be null");}
                                      builder.visibilityWindowMillis = SimpleParsers.parsePrimitiveLong(parser); break;
            case "targetId": builder.targetId = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser); break;
            // For an object or array value, skipChildren jumps past its matching end token. For a
            // scalar, the parser already sits on the value, so the next loop turn moves on.
            default: parser.skipChildren();
          }
        } catch (final JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // The error is reported and the loop continues, so one bad field does not abort the
          // object unless a required-field check below fails.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayAddAction so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Reports through JsonParsingUtils with this parser and the field name. version is an int,
      // so a missing version arrives here as 0.
      JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.target, this, "target");
      JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");

      return builder.build();

    }

    /**
     * Handles fields the same way as the streaming version. Unknown names fall through the switch
     * with no default and are ignored. No skip-ahead is needed after a failure, because each node
     * is read on its own.
     */
    private XRayAddAction parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, "XRayAddAction");

      final Builder builder = new Builder();

      final Iterator<String> fieldNames = tree.fieldNames();
      while (fieldNames.hasNext()) {
        final String fieldName = fieldNames.next();
        // The name comes from the node's own field list, so get returns that field's node.
        final JsonNode currentNode = tree.get(fieldName);

        try {
          switch (fieldName) {
            case "parentTargetId": builder.parentTargetId = currentNode.isNull() ? null : mStringParser.parse(currentNode); break;
            case "type": builder.type = currentNode.isNull() ? null : mStringParser.parse(currentNode); break;
            case "version":           if (currentNode.isNull()) {throw new JsonContractException("primitive field version can't be null");}
                                      builder.version = SimpleParsers.parsePrimitiveInt(currentNode);; break;
            case "maxJitterMillis":   if (currentNode.isNull()) {throw new JsonContractException("primitive field maxJitterMillis can't be null");}
                                      builder.maxJitterMillis = SimpleParsers.parsePrimitiveLong(currentNode);; break;
            case "priority":          if (currentNode.isNull()) {throw new JsonContractException("primitive field priority can't be null");}
                                      builder.priority = SimpleParsers.parsePrimitiveInt(currentNode);; break;
            case "index":             if (currentNode.isNull()) {throw new JsonContractException("primitive field index can't be null");}
                                      builder.index = SimpleParsers.parsePrimitiveInt(currentNode);; break;
            case "visibilityDurationMillis":   if (currentNode.isNull()) {throw new JsonContractException("primitive field visibilityDurationMillis can't be null");}
                                      builder.visibilityDurationMillis = SimpleParsers.parsePrimitiveLong(currentNode);; break;
            case "target": builder.target = currentNode.isNull() ? null : mXRayActionTargetBaseParser.parse(currentNode); break;
            case "visibilityWindowMillis":   if (currentNode.isNull()) {throw new JsonContractException("primitive field visibilityWindowMillis can't be null");}
                                      builder.visibilityWindowMillis = SimpleParsers.parsePrimitiveLong(currentNode);; break;
            case "targetId": builder.targetId = currentNode.isNull() ? null : mStringParser.parse(currentNode); break;
          }
        } catch (final JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayAddAction so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Same required-field checks as the streaming path, applied after every field has been
      // tried.
      JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.target, this, "target");
      JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");

      return builder.build();

    }

    /**
     * The trace is ended in finally, so it closes even when parsing throws.
     */
    @Override
    public XRayAddAction parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypesProxy.beginTrace("XRayAddAction:Parse");
      try {
        return parseInternal(parser);
      } finally {
        serviceTypesProxy.endTrace(traceToken);
      }
    }

    /**
     * Tree input gets its own trace name but follows the same begin and end pattern.
     */
    @Override
    public XRayAddAction parse(final JsonNode jsonNode) throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypesProxy.beginTrace("XRayAddAction:ParseTree");
      try {
        return parseInternal(jsonNode);
      } finally {
        serviceTypesProxy.endTrace(traceToken);
      }
    }

  }
}
