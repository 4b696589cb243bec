/*
 * Holds a device's download preferences as three optional values and builds them from JSON. A
 * caller fills the public fields of Builder, with null meaning not given, and build turns each one
 * into a Guava Optional that is absent for null. Parser has two entry points: one reads a
 * streaming JsonParser that sits on an object's opening brace, and one reads an already built
 * JsonNode tree. Each entry point wraps its work in a trace span and fills a fresh Builder one
 * field at a time. A value that fails to parse is logged and left unset instead of failing the
 * whole object, and unknown keys are ignored.
 */
package com.amazon.av.clientdownloadservice;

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

/**
 * This type represents download preference information for the device.
 */
public class DownloadsSettings {


    /**
     *  autoDownloads
     *  Indicates that device can automatically download media.
     */
    public final Optional<Boolean> autoDownloads;

    /**
     *  deleteWatchedDownloads
     *  Indicates that downloaded media should be removed when playback completes.
     */
    public final Optional<Boolean> deleteWatchedDownloads;

    /**
     *  autoDownloadsCount
     *  The number of items to download automatically.
     */
    public final Optional<Integer> autoDownloadsCount;

    /**
     * Every builder value, null or not, becomes an Optional here, so the public fields are never
     * null; a builder left empty yields three absent values.
     */
    private DownloadsSettings(final Builder builder) {
        this.autoDownloads = Optional.fromNullable(builder.autoDownloads);
        this.deleteWatchedDownloads = Optional.fromNullable(builder.deleteWatchedDownloads);
        this.autoDownloadsCount = Optional.fromNullable(builder.autoDownloadsCount);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DownloadsSettings)) {
            return false;
        }
        DownloadsSettings otherRef = (DownloadsSettings) other;
        // Stops at the first field that differs; Optional equality compares the contained values,
        // so two absent fields count as equal.
        boolean res = true;
        res = res && Objects.equal(this.autoDownloads, otherRef.autoDownloads);
        res = res && Objects.equal(this.deleteWatchedDownloads, otherRef.deleteWatchedDownloads);
        res = res && Objects.equal(this.autoDownloadsCount, otherRef.autoDownloadsCount);
        return res;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hashCode(autoDownloads, deleteWatchedDownloads, autoDownloadsCount);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("autoDownloads", autoDownloads)
            .add("deleteWatchedDownloads", deleteWatchedDownloads)
            .add("autoDownloadsCount", autoDownloadsCount)
            .toString();
    }

    /**
    * Support class to construct DownloadsSettings.
    */
    public static class Builder {

        /**
         * Mutable and unchecked; null means the value was not supplied, and the parsers below set
         * a field back to null when the JSON carries an explicit null.
         */
        public Boolean autoDownloads;
        public Boolean deleteWatchedDownloads;
        public Integer autoDownloadsCount;

        /**
        * @return new DownloadsSettings
        */
        public DownloadsSettings build() {
            // The constructor copies the values into Optionals and keeps no reference to the
            // builder, so changing the builder afterwards does not affect objects already built.
            return new DownloadsSettings(this);
        }
    }

  /**
   * Support class to parse DownloadsSettings.
   */
  public static class Parser extends JacksonJsonParserBase<DownloadsSettings> {

    /**
     * Shared singleton parsers for the scalar fields, reused on every call to this parser.
     */
    private final SimpleParsers.BooleanParser mboolTypeParser = SimpleParsers.BooleanParser.INSTANCE;
    private final SimpleParsers.IntegerParser mintTypeParser = SimpleParsers.IntegerParser.INSTANCE;

    /**
     * Create a new parser.
     * @param objectMapper The Jackson object mapper to use to deserialize and traverse the JSON type structure.
     */
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    private DownloadsSettings parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
      Builder builder = new Builder();
      // Precondition: the stream must already be on START_OBJECT; the context captured next marks
      // this object's level and is the target of the recovery loop in the catch block.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      final JsonStreamContext objectContext = jp.getParsingContext();
      while (true) {
        // The loop's only exit is JsonValidator.isInsideObject returning false for the token just
        // read.
        JsonToken jt = jp.nextToken();

        if (!JsonValidator.isInsideObject(jt)) {
          break;
        }

        // If the key is not a field name, then we are within the data type but not parsing a property
        if (jt != JsonToken.FIELD_NAME) {
          continue;
        }

        // Read the key of the field name
        final String propertyName = jp.getCurrentName();
        // Moves onto the value token, so the switch can test for VALUE_NULL and the field parsers
        // start at the value itself.
        jt = jp.nextToken();

        try {
          switch(propertyName) {
              // A repeated key overwrites the earlier value, and an explicit null clears it:
              // {"autoDownloads":true,"autoDownloads":null} ends with autoDownloads absent.
              case "autoDownloads":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.autoDownloads = mboolTypeParser.parse(jp);
                  } else {
                      builder.autoDownloads = null;
                  }
                  break;
              case "deleteWatchedDownloads":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.deleteWatchedDownloads = mboolTypeParser.parse(jp);
                  } else {
                      builder.deleteWatchedDownloads = null;
                  }
                  break;
              case "autoDownloadsCount":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.autoDownloadsCount = mintTypeParser.parse(jp);
                  } else {
                      builder.autoDownloadsCount = null;
                  }
                  break;
              default:
                  // For an unknown key, skipChildren jumps to the closing token of an object or
                  // array value and does nothing for a scalar, so the next pass reads the
                  // following key.
                  jp.skipChildren();
	              break;
          }
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // log the failed field and keep parsing the remaining ones
          ServiceTypesProxy.getInstance().exception(e,
              propertyName + " failed to parse when parsing DownloadsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // A field whose parse threw keeps whatever the builder held before, which is null unless the
      // key appeared earlier, so it ends up absent and the rest of the object still parses.
      return builder.build();
    }
    private DownloadsSettings parseInternal(final JsonNode jn)
            throws IOException, JsonContractException {
      // A node that is not an object is rejected up front, before any field is read.
      JsonParsingUtils.throwIfNotObject(jn, "DownloadsSettings");
      Builder builder = new Builder();
        Iterator<String> it = jn.fieldNames();
        while (it.hasNext()) {
          final String propertyName = it.next();
          // Each value is a complete node, so there is no stream position to repair; the catch
          // block below only logs, and unknown keys need no skipping.
          JsonNode propertyValue = jn.get(propertyName);

          try {
            switch(propertyName) {
              case "autoDownloads":
                  if (!propertyValue.isNull()) {
                      builder.autoDownloads = mboolTypeParser.parse(propertyValue);
                  } else {
                      builder.autoDownloads = null;
                  }
                  break;
              case "deleteWatchedDownloads":
                  if (!propertyValue.isNull()) {
                      builder.deleteWatchedDownloads = mboolTypeParser.parse(propertyValue);
                  } else {
                      builder.deleteWatchedDownloads = null;
                  }
                  break;
              case "autoDownloadsCount":
                  if (!propertyValue.isNull()) {
                      builder.autoDownloadsCount = mintTypeParser.parse(propertyValue);
                  } else {
                      builder.autoDownloadsCount = null;
                  }
                  break;
              default:
                  // ignore unknown properties
                  break;
            }
          } catch (JsonContractException e) {
            // log the failed field and keep parsing the remaining ones
            ServiceTypesProxy.getInstance().exception(e,
                propertyName + " failed to parse when parsing DownloadsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      return builder.build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadsSettings parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
      // The token from beginTrace is closed in finally, so the span ends even when parsing throws.
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      Object token =
          serviceTypesProxy.beginTrace("DownloadsSettings:Parse");

      try {
        return parseInternal(jp);
      } finally {
          serviceTypesProxy.endTrace(token);
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadsSettings parse(final JsonNode jn)
            throws IOException, JsonContractException {
      // Same tracing pattern as the stream overload, under its own ParseTree label.
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      Object token2 =
          serviceTypesProxy.beginTrace("DownloadsSettings:ParseTree");

      try {
        return parseInternal(jn);
      } finally {
          serviceTypesProxy.endTrace(token2);
      }
    }
  }
}
