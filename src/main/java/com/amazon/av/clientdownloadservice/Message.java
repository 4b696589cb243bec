/*
 * Models a message shown to the client: three optional strings plus an optional list of action
 * strings, with a parser that fills it from JSON. Builder collects raw values, with null meaning
 * not given, and build wraps each one in a Guava Optional. Parser reads either a streaming
 * JsonParser positioned on an opening brace or a JsonNode tree, and it dispatches each key to a
 * string parser or a list-of-strings parser. A key whose value fails to parse is logged, and the
 * message keeps the other fields. Each call to parse is wrapped in a begin/end trace pair.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A Message that may be provided to the client.
 */
public class Message {


    /**
     *  location
     *  Indicates where the user should be navigated to.
     */
    public final Optional<String> location;

    /**
     *  body
     *  Describes the reason for the message or the action that necessitated the message.
     */
    public final Optional<String> body;

    /**
     *  actions
     *  Describes where the user should navigate to.
     */
    public final Optional<ImmutableList<String>> actions;

    /**
     *  title
     *  Can be used by the device to display as a header or as the title of the action
     *  (if used as a button).
     */
    public final Optional<String> title;

    /**
     * Null builder values become absent Optionals, so none of the four public fields is ever null.
     */
    private Message(final Builder builder) {
        this.location = Optional.fromNullable(builder.location);
        this.body = Optional.fromNullable(builder.body);
        this.actions = Optional.fromNullable(builder.actions);
        this.title = Optional.fromNullable(builder.title);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Message)) {
            return false;
        }
        Message otherRef = (Message) other;
        boolean res = true;
        // Field-by-field comparison that stops at the first mismatch; for actions it relies on
        // list equality, which is order-sensitive, so ["a","b"] and ["b","a"] make two messages
        // unequal.
        res = res && Objects.equal(this.location, otherRef.location);
        res = res && Objects.equal(this.body, otherRef.body);
        res = res && Objects.equal(this.actions, otherRef.actions);
        res = res && Objects.equal(this.title, otherRef.title);
        return res;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int hashCode() {
        // Covers exactly the four fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hashCode(location, body, actions, title);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("location", location)
            .add("body", body)
            .add("actions", actions)
            .add("title", title)
            .toString();
    }

    /**
    * Support class to construct Message.
    */
    public static class Builder {

        public String location;
        public String body;
        /**
         * Typed as ImmutableList, so the list a caller stores here cannot be changed later through
         * the built Message.
         */
        public ImmutableList<String> actions;
        public String title;

        /**
        * @return new Message
        */
        public Message build() {
            // Builds from the builder's current values; the same builder can produce further,
            // independent messages.
            return new Message(this);
        }
    }

  /**
   * Support class to parse Message.
   */
  public static class Parser extends JacksonJsonParserBase<Message> {

    private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;
    /**
     * The list parser wraps the same singleton string parser that is used for the scalar fields,
     * so each element of actions is read by the same rules as location, body and title.
     */
    private final ListParser<String> mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);

    /**
     * Create a new parser.
     * @param objectMapper The Jackson object mapper to use to deserialize and traverse the JSON type structure.
     */
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    private Message parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
      Builder builder = new Builder();
      // The stream must already be on START_OBJECT, otherwise checkEqual rejects it; the context
      // recorded next is the level that the catch block rewinds the stream to after a failed
      // value.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      final JsonStreamContext objectContext = jp.getParsingContext();
      while (true) {
        // Reads one token per pass; FIELD_NAME tokens start a property, other tokens inside the
        // object are passed over, and the loop ends when isInsideObject returns false.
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
        // Advances to the value, so the VALUE_NULL test and the field parsers see the value token
        // and not the key.
        jt = jp.nextToken();

        try {
          switch(propertyName) {
              case "location":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.location = mstringTypeParser.parse(jp);
                  } else {
                      builder.location = null;
                  }
                  break;
              case "body":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.body = mstringTypeParser.parse(jp);
                  } else {
                      builder.body = null;
                  }
                  break;
              case "actions":
                  // A non-null actions value goes to the list parser, which consumes the whole
                  // array; a JSON null leaves actions absent instead of holding an empty list.
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.actions = mStringListParser.parse(jp);
                  } else {
                      builder.actions = null;
                  }
                  break;
              case "title":
                  if (jt != JsonToken.VALUE_NULL) {
                      builder.title = mstringTypeParser.parse(jp);
                  } else {
                      builder.title = null;
                  }
                  break;
              default:
                  // Unknown keys are skipped: for an object or array value, skipChildren moves to
                  // its closing token, and a scalar is already consumed.
                  jp.skipChildren();
	              break;
          }
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // log the failed field and keep parsing the remaining ones
          ServiceTypesProxy.getInstance().exception(e,
              propertyName + " failed to parse when parsing Message so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // A field that failed keeps the builder's prior value, null unless its key came earlier, so
      // it ends up absent; for example, a bad title still leaves location, body and actions
      // parsed.
      return builder.build();
    }
    private Message parseInternal(final JsonNode jn)
            throws IOException, JsonContractException {
      // Throws for a node that is not an object, so the field iteration below only ever runs on
      // object nodes.
      JsonParsingUtils.throwIfNotObject(jn, "Message");
      Builder builder = new Builder();
        Iterator<String> it = jn.fieldNames();
        while (it.hasNext()) {
          final String propertyName = it.next();
          // Fields are visited in the node's own order, and each value is a finished subtree, so a
          // failure here needs no stream recovery.
          JsonNode propertyValue = jn.get(propertyName);

          try {
            switch(propertyName) {
              case "location":
                  if (!propertyValue.isNull()) {
                      builder.location = mstringTypeParser.parse(propertyValue);
                  } else {
                      builder.location = null;
                  }
                  break;
              case "body":
                  if (!propertyValue.isNull()) {
                      builder.body = mstringTypeParser.parse(propertyValue);
                  } else {
                      builder.body = null;
                  }
                  break;
              case "actions":
                  // Same null rule as the stream path: an explicit null yields an absent Optional,
                  // and anything else must satisfy the list parser.
                  if (!propertyValue.isNull()) {
                      builder.actions = mStringListParser.parse(propertyValue);
                  } else {
                      builder.actions = null;
                  }
                  break;
              case "title":
                  if (!propertyValue.isNull()) {
                      builder.title = mstringTypeParser.parse(propertyValue);
                  } else {
                      builder.title = null;
                  }
                  break;
              default:
                  // ignore unknown properties
                  break;
            }
          } catch (JsonContractException e) {
            // log the failed field and keep parsing the remaining ones
            ServiceTypesProxy.getInstance().exception(e,
                propertyName + " failed to parse when parsing Message so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      return builder.build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Message parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
      // endTrace runs in finally, so the trace is closed even when parseInternal throws.
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      Object token =
          serviceTypesProxy.beginTrace("Message:Parse");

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
    public Message parse(final JsonNode jn)
            throws IOException, JsonContractException {
      // Mirrors the stream overload but labels the trace ParseTree, so the two input forms are
      // traced separately.
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      Object token2 =
          serviceTypesProxy.beginTrace("Message:ParseTree");

      try {
        return parseInternal(jn);
      } finally {
          serviceTypesProxy.endTrace(token2);
      }
    }
  }
}
