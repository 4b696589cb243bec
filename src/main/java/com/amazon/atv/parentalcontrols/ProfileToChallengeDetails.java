/*
 * Parses a JSON object that pairs a profile's string identifier with a set of PIN challenge
 * details, where both parts are optional. The Parser accepts either a streaming JsonParser or a
 * JsonNode tree. Each entry point wraps a private parseInternal in a ServiceTypesProxy trace. Both
 * paths fill a Builder, handing the nested object to a PinChallengeDetails.Parser. A failed field
 * is logged and skipped, and build turns nulls into absent Optionals. No field is required.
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

import java.io.IOException;
import java.util.Iterator;

public class ProfileToChallengeDetails {

  public final Optional<String> profileACI;
  public final Optional<PinChallengeDetails> challengeDetails;

  /**
   * Either field may be absent. A null in the builder becomes Optional.absent, and nothing here
   * demands either value.
   */
  private ProfileToChallengeDetails(Builder builder) {
    profileACI = Optional.fromNullable(builder.profileACI);
    challengeDetails = Optional.fromNullable(builder.challengeDetails);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ProfileToChallengeDetails)) {
      return false;
    }
    ProfileToChallengeDetails other = (ProfileToChallengeDetails)obj;
    // Compares both Optionals by content, so two instances with both fields absent are equal.
    return Objects.equal(profileACI, other.profileACI) &&
        Objects.equal(challengeDetails, other.challengeDetails);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(profileACI, challengeDetails);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("profileACI", profileACI)
        .add("challengeDetails", challengeDetails)
        .toString();
  }

  /**
   * Both fields start null, and build accepts any mix of set and unset fields.
   */
  public static class Builder {
    public String profileACI;
    public PinChallengeDetails challengeDetails;

    public ProfileToChallengeDetails build() {
      return new ProfileToChallengeDetails(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<ProfileToChallengeDetails> {
    private final PinChallengeDetails.Parser mPinChallengeDetailsParser;
    /**
     * A single shared string parser instance is used rather than a new one per parser.
     */
    private final SimpleParsers.StringParser mprofileACIParser;

    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);
          mPinChallengeDetailsParser = new PinChallengeDetails.Parser(objectMapper);
          mprofileACIParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public ProfileToChallengeDetails parse(final JsonParser jp)
      throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      // The trace is closed in the finally block, so it ends even when parsing throws.
      final Object oTrace = oReporter.beginTrace("ProfileToChallengeDetails:Parse");
      try {
        return parseInternal(jp);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    @Override
    public ProfileToChallengeDetails parse(final JsonNode oJsonNode) throws IOException, JsonContractException {
      final ServiceTypesProxy oReporter = ServiceTypesProxy.getInstance();
      final Object oTrace = oReporter.beginTrace("ProfileToChallengeDetails:ParseTree");
      try {
        return parseInternal(oJsonNode);
      } finally {
        oReporter.endTrace(oTrace);
      }
    }

    private ProfileToChallengeDetails parseInternal(final JsonParser jp)

      throws IOException, JsonParseException, JsonContractException {

      Builder oBuilder = new Builder();
      // The parser must be positioned on this object's opening brace before parse is called.
      JsonValidator.checkEqual(JsonToken.START_OBJECT,
                               jp.getCurrentToken(),
                               jp);
      // Lets the error path skip the remainder of a broken nested value and resume at this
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
            case "challengeDetails":
              // An explicit JSON null clears the field, overriding an earlier duplicate key, so it
              // ends up absent.
              if (eFieldToken == JsonToken.VALUE_NULL) {
                oBuilder.challengeDetails = null;
              } else {
                oBuilder.challengeDetails =  mPinChallengeDetailsParser.parse(jp);
              }
            break;

            case "profileACI":
              if (eFieldToken == JsonToken.VALUE_NULL) {
                oBuilder.profileACI = null;
              } else {
                // A repeated key overwrites the earlier value, so the last one wins.
                oBuilder.profileACI =  mprofileACIParser.parse(jp);
              }
            break;

            default:
              // Unknown keys are ignored. skipChildren steps over a nested object or array, and a
              // scalar needs no skipping.
              jp.skipChildren();
            }
          } catch (final JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Logs and continues. For example, if challengeDetails fails, a profileACI that
            // appears later is still read and the result has challengeDetails absent.
            ServiceTypesProxy.getInstance().exception(ex,
                sFieldName + " failed to parse when parsing ProfileToChallengeDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        // FIELD_NAME falls through to here, and every token just ends this step.
        default:
          break;
        }
      }
      return oBuilder.build();
    }

    private ProfileToChallengeDetails parseInternal(final JsonNode oJsonNode)
      throws IOException, JsonContractException {

      // A non-object node is rejected before any key is read.
      JsonParsingUtils.throwIfNotObject(oJsonNode,
                                        "ProfileToChallengeDetails");
      Builder oBuilder = new Builder();
      // Same rules as the streaming loop: nulls clear their field, failures are logged, and
      // unknown keys are ignored.
      for (Iterator<String> it = oJsonNode.fieldNames(); it.hasNext();) {
        final String sFieldName = it.next();
        final JsonNode oChild = oJsonNode.get(sFieldName);
        try {
          switch (sFieldName) {
          case "challengeDetails":
            if (oChild.isNull()) {
              oBuilder.challengeDetails = null;
            } else {
              oBuilder.challengeDetails = mPinChallengeDetailsParser.parse(oChild);
            }
            break;

          case "profileACI":
            if (oChild.isNull()) {
              oBuilder.profileACI = null;
            } else {
              oBuilder.profileACI = mprofileACIParser.parse(oChild);
            }
            break;

          default:
            // Skipping unknown field.
          }
        } catch (final JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex,
              sFieldName + " failed to parse when parsing ProfileToChallengeDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // No required-field check runs, so an empty object {} yields both fields absent.
      return oBuilder.build();
    }

  }

}
