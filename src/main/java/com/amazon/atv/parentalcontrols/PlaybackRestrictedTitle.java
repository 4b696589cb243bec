/*
 * Parses a JSON object describing a title whose playback is restricted. It has a required string
 * identifier and two optional PIN challenge objects. The Parser reads either a streaming
 * JsonParser or a JsonNode tree, and both paths behave alike. Each path fills a Builder key by
 * key, handing nested challenge objects to one shared PinChallengeDetails.Parser. A field that
 * fails is logged through ServiceTypesProxy and skipped. After all keys are read, the identifier
 * is checked before build. The constructor then turns null challenge fields into absent Optionals.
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class PlaybackRestrictedTitle {
  public final Optional<PinChallengeDetails> fireTVPlaybackChallengeDetails;
  public final String identifier;
  public final Optional<PinChallengeDetails> playbackChallengeDetails;

  /**
   * Wraps both challenge fields with Optional.fromNullable, so null becomes absent. It also
   * rejects a null identifier with a NullPointerException, a guard that holds even when a Builder
   * is used directly without a parser.
   */
  private PlaybackRestrictedTitle(Builder builder) {
    fireTVPlaybackChallengeDetails = Optional.fromNullable(builder.fireTVPlaybackChallengeDetails);
    identifier = Preconditions.checkNotNull(builder.identifier, "Unexpected null field: identifier");
    playbackChallengeDetails = Optional.fromNullable(builder.playbackChallengeDetails);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PlaybackRestrictedTitle)) {
      return false;
    }
    PlaybackRestrictedTitle other = (PlaybackRestrictedTitle)obj;
    // Compares all three fields by value. The Optional wrappers compare their contents, so two
    // absent values are equal.
    return Objects.equal(fireTVPlaybackChallengeDetails, other.fireTVPlaybackChallengeDetails) &&
        Objects.equal(identifier, other.identifier) &&
        Objects.equal(playbackChallengeDetails, other.playbackChallengeDetails);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(fireTVPlaybackChallengeDetails, identifier, playbackChallengeDetails);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("fireTVPlaybackChallengeDetails", fireTVPlaybackChallengeDetails)
        .add("identifier", identifier)
        .add("playbackChallengeDetails", playbackChallengeDetails)
        .toString();
  }

  /**
   * All fields start null, and only identifier has to be set before build.
   */
  public static class Builder {
    public PinChallengeDetails fireTVPlaybackChallengeDetails;
    public String identifier;
    public PinChallengeDetails playbackChallengeDetails;

    public PlaybackRestrictedTitle build() {
      return new PlaybackRestrictedTitle(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PlaybackRestrictedTitle> {
    /**
     * One PinChallengeDetails parser instance serves both challenge fields.
     */
    private final PinChallengeDetails.Parser mPinChallengeDetailsParser;
    private final SimpleParsers.StringParser midentifierParser;

    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);
          mPinChallengeDetailsParser = new PinChallengeDetails.Parser(objectMapper);
          midentifierParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public PlaybackRestrictedTitle parse(final JsonParser jp)
      throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      // The trace is closed in the finally block, so it ends even if parsing throws. The tree
      // overload uses its own label.
      final Object oTrace = oReporter.beginTrace("PlaybackRestrictedTitle:Parse");
      try {
        return parseInternal(jp);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    @Override
    public PlaybackRestrictedTitle parse(final JsonNode oJsonNode) throws IOException, JsonContractException {
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      final Object oTrace = oReporter.beginTrace("PlaybackRestrictedTitle:ParseTree");
      try {
        return parseInternal(oJsonNode);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    private PlaybackRestrictedTitle parseInternal(final JsonParser jp)

      throws IOException, JsonParseException, JsonContractException {

      Builder oBuilder = new Builder();
      // The parser must already be on this object's opening brace; the validator handles any other
      // current token.
      JsonValidator.checkEqual(JsonToken.START_OBJECT,
                               jp.getCurrentToken(),
                               jp);
      // Kept so the error path can skip the rest of a broken nested value and resume at this
      // object's level.
      final JsonStreamContext objectContext = jp.getParsingContext();
      JsonToken eToken;
      while (JsonValidator.isInsideObject(eToken = jp.nextToken())) {
        switch (eToken) {
        case FIELD_NAME:
          final String sFieldName = jp.getCurrentName();
          jp.nextToken();
          final JsonToken eFieldToken = jp.getCurrentToken();
          try {
            switch (sFieldName) {
            case "fireTVPlaybackChallengeDetails":
              // An explicit JSON null clears the field. It overrides an earlier value for the same
              // key and ends up absent after build.
              if (eFieldToken == JsonToken.VALUE_NULL) {
                oBuilder.fireTVPlaybackChallengeDetails = null;
              } else {
                // The nested object goes to the shared parser. A JsonContractException from it is
                // caught below, and this field keeps its earlier value.
                oBuilder.fireTVPlaybackChallengeDetails =  mPinChallengeDetailsParser.parse(jp);
              }
            break;

            case "identifier":
              // A null identifier is accepted at this point, but it fails the required check once
              // the loop ends.
              if (eFieldToken == JsonToken.VALUE_NULL) {
                oBuilder.identifier = null;
              } else {
                oBuilder.identifier =  midentifierParser.parse(jp);
              }
            break;

            case "playbackChallengeDetails":
              if (eFieldToken == JsonToken.VALUE_NULL) {
                oBuilder.playbackChallengeDetails = null;
              } else {
                oBuilder.playbackChallengeDetails =  mPinChallengeDetailsParser.parse(jp);
              }
            break;

            default:
              // Unknown keys are ignored. skipChildren passes over a nested object or array, and a
              // scalar needs no skipping.
              jp.skipChildren();
            }
          } catch (final JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Logs the error and keeps reading. For example, a malformed playbackChallengeDetails
            // still lets identifier and fireTVPlaybackChallengeDetails be read from the keys that
            // follow.
            ServiceTypesProxy.getInstance().exception(ex,
                sFieldName + " failed to parse when parsing PlaybackRestrictedTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        // FIELD_NAME falls through to here, and any token just ends this step.
        default:
          break;
        }
      }
      // identifier is the only required field. It is checked after every key has been read, so it
      // may appear anywhere in the object. A missing, null or failed identifier reaches this check
      // before the constructor's own guard.
      JsonParsingUtils.checkNotNull(oBuilder.identifier, this, "identifier");
      return oBuilder.build();
    }

    private PlaybackRestrictedTitle parseInternal(final JsonNode oJsonNode)
      throws IOException, JsonContractException {

      // A non-object node is rejected before any key is read.
      JsonParsingUtils.throwIfNotObject(oJsonNode,
                                        "PlaybackRestrictedTitle");
      Builder oBuilder = new Builder();
      // Mirrors the streaming loop. Null children clear their field, failures are logged and
      // skipped, and unknown keys are passed over.
      for (Iterator<String> it = oJsonNode.fieldNames(); it.hasNext();) {
        final String sFieldName = it.next();
        final JsonNode oChild = oJsonNode.get(sFieldName);
        try {
          switch (sFieldName) {
          case "fireTVPlaybackChallengeDetails":
            if (oChild.isNull()) {
              oBuilder.fireTVPlaybackChallengeDetails = null;
            } else {
              oBuilder.fireTVPlaybackChallengeDetails = mPinChallengeDetailsParser.parse(oChild);
            }
            break;

          case "identifier":
            if (oChild.isNull()) {
              oBuilder.identifier = null;
            } else {
              oBuilder.identifier = midentifierParser.parse(oChild);
            }
            break;

          case "playbackChallengeDetails":
            if (oChild.isNull()) {
              oBuilder.playbackChallengeDetails = null;
            } else {
              oBuilder.playbackChallengeDetails = mPinChallengeDetailsParser.parse(oChild);
            }
            break;

          default:
            // Skipping unknown field.
          }
        } catch (final JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex,
              sFieldName + " failed to parse when parsing PlaybackRestrictedTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // Applies the same required-identifier check as the streaming path, so both inputs accept
      // the same objects.
      JsonParsingUtils.checkNotNull(oBuilder.identifier, this, "identifier");
      return oBuilder.build();
    }

  }

}
