/*
 * Defines a link item that carries display text on top of the fields LinkItem holds, plus a
 * Jackson parser that builds one from either a streaming token source or an already-read tree.
 * Both parse paths fill the same public Builder fields, field by field and in whatever order the
 * JSON lists them. A field whose value fails to parse is reported through ServiceTypesProxy and
 * skipped, so one bad value does not end the whole object. After every field is read, the parser
 * checks the required ones, and build() then hands the Builder to the private constructor, which
 * validates text again.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances are created only through Builder.build(), because the constructor is private.
 */
@SuppressWarnings("WeakerAccess")
public class TextLink extends LinkItem {
  /**
   * Never null on a built instance, because the constructor rejects a null text.
   */
  public final String text;

  /**
   * super(builder) runs first, so LinkItem takes its own fields from the same Builder before text
   * is checked; a null text makes Guava's checkNotNull throw NullPointerException with the given
   * message.
   */
  private TextLink(TextLink.Builder builder) {
    super(builder);
    this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TextLink)) {
      return false;
    }

    TextLink other = (TextLink) obj;
    // Equality needs both the LinkItem part, compared by super.equals, and the text to match; any
    // instance of a TextLink subclass can also pass the instanceof test.
    return super.equals(obj)
        && Objects.equal(text, other.text);
  }

  @Override
  public int hashCode() {
    // Folds the LinkItem hash in with text, so two objects that equals() accepts also produce the
    // same hash.
    return Objects.hashCode(super.hashCode(), text);
  }

  @Override
  public String toString() {
    // Only text is printed; none of the LinkItem fields appear in the output.
    return MoreObjects.toStringHelper(this)
        .add("text", text)
        .toString();
  }

  /**
   * Public mutable fields that the parsers set directly; calling build() while text is still null
   * throws NullPointerException from the constructor.
   */
  public static class Builder extends LinkItem.Builder {
    public String text;

    public TextLink build() {
      return new TextLink(this);
    }
  }

  /**
   * Maps JSON keys to Builder fields; the sub-parsers are built once per Parser instance and
   * reused on every call.
   */
  public static class Parser extends JacksonJsonParserBase<TextLink> {

    private final Analytics.Parser mAnalyticsParser;

    private final MapParser<String, String> mStringMapParser;

    private final SimpleParsers.StringParser mStringParser;

    private final NavigationalAction.Parser mNavigationalActionParser;

    private final EnumParser<ItemType> mItemTypeParser;

    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);

      this.mItemTypeParser = EnumParser.newParser(ItemType.class);

      this.mAnalyticsParser = new Analytics.Parser(objectMapper);

      // Parses metadata as a map whose keys and values are both read by the shared string parser.
      this.mStringMapParser = MapParser.newParser(
          SimpleParsers.StringParser.INSTANCE,
          SimpleParsers.StringParser.INSTANCE);

      this.mStringParser = SimpleParsers.StringParser.INSTANCE;

      this.mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
    }

    /**
     * Expects the parser to be on the object's opening brace, and returns once the loop has
     * consumed the matching closing brace, so a caller can go on reading right after this object.
     */
    private TextLink parseInternal(JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      TextLink.Builder dst = new TextLink.Builder();

      // currentToken must be {
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Kept so that the error handler below can tell when the parser has come back up to this
      // object's own level.
      JsonStreamContext objectContext = parser.getParsingContext();
      JsonToken currentToken;
      // Each pass reads one field name; the loop stops at the token that closes this object.
      while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
        switch (currentToken) {
          case FIELD_NAME:
            String currentFieldName = parser.getCurrentName();

            // move to the field's value
            parser.nextToken();
            currentToken = parser.getCurrentToken();

            try {
              // An explicit JSON null stores null in the Builder, and any other value goes to the
              // matching sub-parser; if a key appears twice, the later value overwrites the
              // earlier one.
              switch(currentFieldName) {
                case "analytics":
                  dst.analytics = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mAnalyticsParser.parse(parser);
                  break;
                case "debugAttributes":
                  dst.debugAttributes = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringParser.parse(parser);
                  break;
                case "text":
                  dst.text = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringParser.parse(parser);
                  break;
                case "link":
                  dst.link = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mNavigationalActionParser.parse(parser);
                  break;
                case "metadata":
                  dst.metadata = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringMapParser.parse(parser);
                  break;
                case "type":
                  dst.type = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mItemTypeParser.parse(parser);
                  break;
                case "selected":
                  // The primitive fields cannot hold null, so a null value is turned into a
                  // contract failure that the catch below reports; the field then keeps whatever
                  // value the Builder already had for it.
                  if (currentToken == JsonToken.VALUE_NULL) {
                    throw new JsonContractException("primitive field selected can't be null");
                  }
                  dst.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                  break;
                case "version":
                  if (currentToken == JsonToken.VALUE_NULL) {
                    throw new JsonContractException("primitive field version can't be null");
                  }
                  dst.version = SimpleParsers.parsePrimitiveInt(parser);
                  break;
                default:
                  // skipChildren consumes a nested object or array whole, so the next nextToken
                  // lands on the next field name; on a scalar value it does nothing.
                  parser.skipChildren();
                  break;
              }
            } catch (JsonContractException jce) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // For a null version, the parser still sits on the VALUE_NULL token inside this
              // object, so the context already equals objectContext, the skip loop runs zero
              // times, and only this report happens. The nextToken() != null test ends the skip at
              // end of input.
              ServiceTypesProxy.getInstance().exception(jce, currentFieldName +
                  " failed to parse when parsing TextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
          default:
            break;
        }
      }

      // These checks come after the loop because the JSON may list fields in any order; a required
      // field that was missing, explicitly null or failed above is caught here.
      JsonParsingUtils.checkNotNull(dst.text, this, "text");
      JsonParsingUtils.checkNotNull(dst.link, this, "link");
      JsonParsingUtils.checkNotNull(dst.type, this, "type");
      JsonParsingUtils.checkNotNull(dst.version, this, "version");

      return dst.build();

    }

    /**
     * Reads from a tree that is already parsed, so there is no token position to manage: unknown
     * fields need no skipping and a failed field needs no resync.
     */
    private TextLink parseInternal(JsonNode tree)
        throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, TextLink.class.getSimpleName());

      TextLink.Builder dst = new TextLink.Builder();

      Iterator<String> fields = tree.fieldNames();
      while (fields.hasNext()) {
        String currentFieldName = fields.next();
        // Fetches the value for each name that fieldNames() yields, so only keys present in the
        // tree are visited.
        JsonNode currentValue = tree.get(currentFieldName);
        try {
          switch(currentFieldName) {
            case "analytics":
              dst.analytics = currentValue.isNull()
                  ? null
                  : this.mAnalyticsParser.parse(currentValue);
              break;
            case "debugAttributes":
              dst.debugAttributes = currentValue.isNull()
                  ? null
                  : this.mStringParser.parse(currentValue);
              break;
            case "text":
              dst.text = currentValue.isNull()
                  ? null
                  : this.mStringParser.parse(currentValue);
              break;
            case "link":
              dst.link = currentValue.isNull()
                  ? null
                  : this.mNavigationalActionParser.parse(currentValue);
              break;
            case "metadata":
              dst.metadata = currentValue.isNull()
                  ? null
                  : this.mStringMapParser.parse(currentValue);
              break;
            case "type":
              dst.type = currentValue.isNull()
                  ? null
                  : this.mItemTypeParser.parse(currentValue);
              break;
            case "selected":
              if (currentValue.isNull()) {
                throw new JsonContractException("primitive field selected can't be null");
              }
              dst.selected = SimpleParsers.parsePrimitiveBoolean(currentValue);
              break;
            case "version":
              if (currentValue.isNull()) {
                throw new JsonContractException("primitive field version can't be null");
              }
              dst.version = SimpleParsers.parsePrimitiveInt(currentValue);
              break;
            default:
              break;
          }
        } catch (JsonContractException jce) {
          ServiceTypesProxy.getInstance().exception(jce, currentFieldName +
              " failed to parse when parsing TextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(dst.text, this, "text");
      JsonParsingUtils.checkNotNull(dst.link, this, "link");
      JsonParsingUtils.checkNotNull(dst.type, this, "type");
      JsonParsingUtils.checkNotNull(dst.version, this, "version");

      return dst.build();
    }

    @Override
    public TextLink parse(JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
      // The trace is ended in the finally block, so it is closed even when parsing throws.
      final Object token = tracer.beginTrace("TextLink:Parse");

      try {
        return this.parseInternal(parser);
      } finally {
        tracer.endTrace(token);
      }
    }

    @Override
    public TextLink parse(JsonNode tree)
        throws IOException, JsonContractException {
      final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
      // Uses a trace name separate from the streaming path, so the two entry points can be told
      // apart in traces.
      final Object token = tracer.beginTrace("TextLink:ParseTree");

      try {
        return this.parseInternal(tree);
      } finally {
        tracer.endTrace(token);
      }
    }
  }
}
