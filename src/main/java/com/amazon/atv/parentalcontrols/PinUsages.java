/*
 * Parses a JSON object into an immutable set of four boolean PIN-usage flags. Each of the two
 * Parser entry points opens a trace, delegates to a private parseInternal and closes the trace,
 * whether it reads a streaming JsonParser or an already-built JsonNode tree. Both paths fill a
 * mutable Builder key by key and then call build. A null or unparsable flag is logged through
 * ServiceTypesProxy and skipped rather than failing the whole object. A flag that is skipped this
 * way, or never present, keeps the Builder's default of false.
 */
package com.amazon.atv.parentalcontrols;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder.build, because the constructor is private.
 */
public class PinUsages {
  public final boolean parentalControls;
  public final boolean purchase;
  public final boolean legacyWeb;
  public final boolean legacyRoku;

  private PinUsages(Builder builder) {
    parentalControls = builder.parentalControls;
    purchase = builder.purchase;
    legacyWeb = builder.legacyWeb;
    legacyRoku = builder.legacyRoku;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PinUsages)) {
      return false;
    }
    PinUsages other = (PinUsages)obj;
    // Compares all four flags by value; Objects.equal autoboxes each boolean, so two distinct
    // instances with the same flags are equal.
    return Objects.equal(parentalControls, other.parentalControls) &&
        Objects.equal(purchase, other.purchase) &&
        Objects.equal(legacyWeb, other.legacyWeb) &&
        Objects.equal(legacyRoku, other.legacyRoku);
  }

  @Override
  public int hashCode() {
    // Hashes the same four flags that equals compares, keeping the two consistent.
    return Objects.hashCode(parentalControls, purchase, legacyWeb, legacyRoku);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("parentalControls", parentalControls)
        .add("purchase", purchase)
        .add("legacyWeb", legacyWeb)
        .add("legacyRoku", legacyRoku)
        .toString();
  }

  /**
   * The public fields start false, so any flag not set before build stays false.
   */
  public static class Builder {
    public boolean parentalControls;
    public boolean purchase;
    public boolean legacyWeb;
    public boolean legacyRoku;

    public PinUsages build() {
      return new PinUsages(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PinUsages> {

    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);

    }

    @Override
    public PinUsages parse(final JsonParser jp)
      throws IOException, JsonParseException, JsonContractException {
      // The trace opened here is closed in the finally block, so it ends even when parsing throws.
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      final Object oTrace = oReporter.beginTrace("PinUsages:Parse");
      try {
        return parseInternal(jp);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    @Override
    public PinUsages parse(final JsonNode oJsonNode) throws IOException, JsonContractException {
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      final Object oTrace = oReporter.beginTrace("PinUsages:ParseTree");
      try {
        return parseInternal(oJsonNode);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    private PinUsages parseInternal(final JsonParser jp)

      throws IOException, JsonParseException, JsonContractException {

      Builder oBuilder = new Builder();
      // The parser must already sit on this object's opening brace when parse is called; any other
      // current token is handed to the validator instead of being read as fields.
      JsonValidator.checkEqual(JsonToken.START_OBJECT,
                               jp.getCurrentToken(),
                               jp);
      // Remembers this object's own context, so the error path can tell when a nested value has
      // been fully consumed.
      final JsonStreamContext objectContext = jp.getParsingContext();
      JsonToken eToken;
      // Loops until isInsideObject rejects the token, normally this object's closing brace. Each
      // FIELD_NAME is followed by exactly one value token, read just below.
      while (JsonValidator.isInsideObject(eToken = jp.nextToken())) {
        switch (eToken) {
        case FIELD_NAME:
          final String sFieldName = jp.getCurrentName();
          jp.nextToken();
          final JsonToken eFieldToken = jp.getCurrentToken();
          try {
            switch (sFieldName) {
            case "parentalControls":
              // A JSON null can't be stored in a primitive, so it becomes a contract error. The
              // catch logs it and leaves the flag unchanged: false, unless an earlier duplicate
              // key set it.
              if (eFieldToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field parentalControls can't be null");
              } else {
                // A repeated key overwrites the flag, so the last occurrence wins.
                oBuilder.parentalControls = SimpleParsers.parsePrimitiveBoolean(jp);
              }
              break;
            case "purchase":
              if (eFieldToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field purchase can't be null");
              } else {
                oBuilder.purchase = SimpleParsers.parsePrimitiveBoolean(jp);
              }
              break;
            case "legacyWeb":
              if (eFieldToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field legacyWeb can't be null");
              } else {
                oBuilder.legacyWeb = SimpleParsers.parsePrimitiveBoolean(jp);
              }
              break;
            case "legacyRoku":
              if (eFieldToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field legacyRoku can't be null");
              } else {
                oBuilder.legacyRoku = SimpleParsers.parsePrimitiveBoolean(jp);
              }
              break;

            default:
              // Unknown keys are ignored. skipChildren jumps past a nested object or array and
              // leaves a scalar as it is, so the next nextToken lands on the following key.
              jp.skipChildren();
            }
          } catch (final JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Reports the failure and goes on. For example, {"purchase": null, "legacyWeb": true}
            // yields purchase false and legacyWeb true. After a scalar failure the context already
            // matches, so the skip loop above does nothing.
            ServiceTypesProxy.getInstance().exception(ex,
                sFieldName + " failed to parse when parsing PinUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        // FIELD_NAME falls through to here; every token just ends this step of the switch.
        default:
          break;
        }
      }
      return oBuilder.build();
    }

    private PinUsages parseInternal(final JsonNode oJsonNode)
      throws IOException, JsonContractException {

      // Anything but a JSON object is rejected before any key is read.
      JsonParsingUtils.throwIfNotObject(oJsonNode,
                                        "PinUsages");
      Builder oBuilder = new Builder();
      // Walks the keys in order. A null child throws as in the streaming path and is only logged;
      // unknown keys are passed over without error.
      for (Iterator<String> it = oJsonNode.fieldNames(); it.hasNext();) {
        final String sFieldName = it.next();
        final JsonNode oChild = oJsonNode.get(sFieldName);
        try {
          switch (sFieldName) {
          case "parentalControls":
            if (oChild.isNull()) {
              throw new JsonContractException("primitive field parentalControls can't be null");
            } else {
              oBuilder.parentalControls = SimpleParsers.parsePrimitiveBoolean(oChild);
            }
            break;

          case "purchase":
            if (oChild.isNull()) {
              throw new JsonContractException("primitive field purchase can't be null");
            } else {
              oBuilder.purchase = SimpleParsers.parsePrimitiveBoolean(oChild);
            }
            break;

          case "legacyWeb":
            if (oChild.isNull()) {
              throw new JsonContractException("primitive field legacyWeb can't be null");
            } else {
              oBuilder.legacyWeb = SimpleParsers.parsePrimitiveBoolean(oChild);
            }
            break;

          case "legacyRoku":
            if (oChild.isNull()) {
              throw new JsonContractException("primitive field legacyRoku can't be null");
            } else {
              oBuilder.legacyRoku = SimpleParsers.parsePrimitiveBoolean(oChild);
            }
            break;

          default:
            // Skipping unknown field.
          }
        } catch (final JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex,
              sFieldName + " failed to parse when parsing PinUsages so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // Flags that were absent or rejected as null remain false in the result.
      return oBuilder.build();
    }

  }

}
