/*
 * Holds an immutable item with an optional text label and a required placeHolderType string, and
 * builds it from JSON. PlaceHolder.Parser reads either a streaming JsonParser or a JsonNode tree
 * into a mutable PlaceHolder.Builder, then checks type, version and placeHolderType and calls
 * build(). The private constructor wraps text in an Optional and throws NullPointerException when
 * placeHolderType is null. A field that fails with JsonContractException is reported through
 * ServiceTypesProxy and parsing moves on to the next field. Each parse entry point runs inside a
 * trace that is closed in a finally block.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * A PlaceHolder object is an item carrying an optional text label and a placeholder type.
 *
 *
 * <h4>Example JSON</h4>
 *
 * <p><pre>{@code
{
  "text": {label to be displayed},
  "placeHolderType": {nextIndex},
  "type": PlaceHolder,
  "version": {version},
}
 * }</pre></p>
 *
 */
public class PlaceHolder extends Item
{
    /**
     * Absent when the JSON had no text, had null, or its text failed to parse.
     */
    public final Optional<String> text;
    /**
     * Required: kept as a plain string, with no check on its value beyond not being null.
     */
    public final String placeHolderType;

    /**
 * A Builder object is a mutable builder used to construct new immutable
 * {@link com.amazon.atv.discovery.PlaceHolder} objects.
 *
 */
public static class Builder extends Item.Builder
{
    /**
     * Raw nullable values; nothing is checked until build().
     */
    public String text;
    public String placeHolderType;

    /**
     * Construct a {@link com.amazon.atv.discovery.PlaceHolder} with all of the fields stored in this
     * Builder.
     *
     * @return a newly constructed {@link com.amazon.atv.discovery.PlaceHolder}.
     *
     * @throws NullPointerException if any required field is <tt>null</tt>.
     */
    public PlaceHolder build()
    {
        // Each call gives a new PlaceHolder; a null placeHolderType makes it throw
        // NullPointerException.
        return new PlaceHolder(this);
    }
}

    private PlaceHolder(final PlaceHolder.Builder builder)
    {
        // Item's part of the builder is consumed before this class's two fields.
        super(builder);
        this.text = Optional.fromNullable(builder.text);
        // Fails with "Unexpected null field: placeHolderType" when the builder left it null.
        this.placeHolderType = Preconditions.checkNotNull(builder.placeHolderType, "Unexpected null field: placeHolderType");
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof PlaceHolder))
        {
            return false;
        }

        PlaceHolder t = (PlaceHolder) obj;
        // Item's equality is checked first, then text and placeHolderType.
        return super.equals(obj)
                && Objects.equal(text, t.text)
                && Objects.equal(placeHolderType, t.placeHolderType);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals plus super.hashCode(), so equal objects hash alike.
        return Objects.hashCode(
                super.hashCode(),
                text,
                placeHolderType);
    }

    @Override
    public String toString()
    {
        // Shows only text and placeHolderType; Item's fields are not printed.
        return MoreObjects.toStringHelper(this)
                .add("text", text)
                .add("placeHolderType", placeHolderType)
                .toString();
    }

    /**
     * A JSON Parser for PlaceHolder objects
     *
     *
     */
    public static class Parser extends JacksonJsonParserBase<PlaceHolder>
    {
        private final MapParser<String, String> mStringMapParser;
	    private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final Analytics.Parser mAnalyticsParser;

        /**
         * Child parsers are made once and shared across every PlaceHolder this Parser reads.
         */
        public Parser(final ObjectMapper jsonObjectMapper)
        {
            super(jsonObjectMapper);

            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
		    mAnalyticsParser = new Analytics.Parser(jsonObjectMapper);
		    mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

	    @Override
        public PlaceHolder parse(JsonParser parser)
			throws IOException, JsonParseException, JsonContractException {
	        ServiceTypesProxy service = ServiceTypesProxy.getInstance();
			Object traceToken = service.beginTrace("PlaceHolder:Parse");
			// Closing the trace in finally keeps it balanced even when parsing throws.
			try {
				return parseInternal(parser);
			} finally {
				service.endTrace(traceToken);
			}
		}

		@Override
		public PlaceHolder parse(JsonNode tree) throws IOException, JsonContractException
		{
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            Object traceToken = service.beginTrace("PlaceHolder:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                service.endTrace(traceToken);
            }
		}

        /**
         * Starts on this object's START_OBJECT token and consumes tokens until the loop condition
         * rejects one, writing each known field into the builder.
         */
        private PlaceHolder parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final PlaceHolder.Builder builder = new PlaceHolder.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's level, so the error handler can skip back to it after a nested
            // value fails.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;

            while (JsonValidator.isInsideObject(currentToken = parser.nextToken()))
            {
                if (currentToken != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                String fieldName = parser.getCurrentName();
                // Advances from the field name to its value before the switch reads it.
                parser.nextToken();

                try
                {
                    currentToken = parser.getCurrentToken();
                    // A continue here skips to the next loop pass; only default falls out of the
                    // switch. A repeated name overwrites the earlier value.
                    switch (fieldName)
                    {
                        case "text":
                        {
                            builder.text = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        }

                        case "placeHolderType":
                        {
                            // A JSON null leaves placeHolderType null, which the required check
                            // after the loop then catches.
                            builder.placeHolderType = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        }

                        case "analytics":
                        {
                            builder.analytics = currentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            continue;
                        }

                        case "metadata":
                        {
                            builder.metadata = currentToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(parser);
                            continue;
                        }

                        case "debugAttributes":
                        {
                            builder.debugAttributes = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        }

                        case "version":
                        {
                            // Throwing here sends a null version to the catch below, so it is
                            // logged and version stays unset.
                            if (currentToken == JsonToken.VALUE_NULL)
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            else
                            {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                continue;
                            }
                        }

                        case "type":
                        {
                            builder.type = currentToken == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(parser);
                            continue;
                        }

                        // skipChildren jumps over an unknown object or array in one step; a scalar
                        // is already fully read.
                        default:
                        {
                            // If the field is unknown just ignore this value.
                            parser.skipChildren();
                        }
                    }
                } catch (JsonContractException e) {
                  // Skips what is left of the failed value, so the loop resumes at this object's own level.
                  while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                  // Reports the failed field and keeps parsing; for a scalar failure the skip loop
                  // above does nothing, since the context never left objectContext.
                  ServiceTypesProxy service = ServiceTypesProxy.getInstance();
                  service.exception(e, fieldName+" failed to parse when parsing PlaceHolder so we may drop this from the response " +
                                "(if field was required). Will try to continue parsing.");
                }
            }

            // Runs after the loop, so a required field that failed and was only logged reaches
            // these checks unset.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.placeHolderType, this, "placeHolderType");

            // build() checks placeHolderType for null again through Preconditions.
            return builder.build();
        }

        /**
         * Tree variant: reads each named child of the node with the same per-field rules as the
         * streaming parse.
         */
        private PlaceHolder parseInternal(final JsonNode tree)
				throws IOException, JsonContractException {

			// A non-object node is refused before the builder is created.
			JsonParsingUtils.throwIfNotObject(tree, "PlaceHolder");
            final PlaceHolder.Builder builder = new PlaceHolder.Builder();

			Iterator<String> fieldIt = tree.fieldNames();
			while (fieldIt.hasNext()) {
			  String fieldName = fieldIt.next();
			  // Values are separate nodes, so a failure needs no stream recovery and unknown
			  // fields need no skipping.
			  JsonNode fieldValue = tree.get(fieldName);
			  try {
					switch (fieldName) {
						case "text":
						{
							builder.text = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
							continue;
						}	
						case "placeHolderType":
						{
							builder.placeHolderType = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
							continue;
						}	
						case "analytics":
						{
							builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
							continue;
						}	
						case "metadata":
						{
							builder.metadata = fieldValue.isNull() ? null : mStringMapParser.parse(fieldValue);
							continue;
						}	
						case "debugAttributes":
						{
							builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
							continue;
						}	
						case "version":
						{
							// A null version throws and is caught below, exactly as in the
							// streaming path.
							if (fieldValue.isNull()) {
								throw new JsonContractException("primitive field version can't be null");
							} else {
								builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
								continue;
							}
						}	
						case "type":
						{
							builder.type = fieldValue.isNull() ? null : mItemTypeParser.parse(fieldValue);
							continue;
						}	
						default: {
							// If the field is unknown just ignore this value.
						}
					}
			  } catch (JsonContractException e) {
			    // The failure is logged and the loop continues with the next field name.
			    ServiceTypesProxy service = ServiceTypesProxy.getInstance();
			    service.exception(e, fieldName+" failed to parse when parsing PlaceHolder so we may drop this from the response " +
			            "(if field was required). Will try to continue parsing.");
			  }
			}

            // Same required checks as the streaming parse, so both inputs accept and reject the
            // same objects.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.placeHolderType, this, "placeHolderType");
	
			return builder.build();
		}
    }
}
