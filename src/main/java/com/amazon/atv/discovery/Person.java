/*
 * Holds an immutable description of a person attached to an item, with a required name and id and
 * an optional biography, roles and image, and turns JSON into it. Person.Parser fills a mutable
 * Person.Builder field by field, from either a streaming JsonParser or a JsonNode tree. It then
 * checks the required fields and calls build(), whose private constructor wraps the optional
 * values and rejects a null name or id. Both parse entry points run inside a ServiceTypesProxy
 * trace. A field whose value fails with JsonContractException is reported through
 * ServiceTypesProxy and parsing goes on, so that field stays as it was before the failure.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A Person object is used to describe a person related to an Item.
 *
 *
 * <h4>Example JSON</h4>
 *
 * <p><pre>{@code
{
  "id": {id},
  "name": {name of the person},
  "biography": {biography of the person},
  "roles": {role of the person},
  "image": {image URL},
  "type": Person,
  "version": {version},
}
 * }</pre></p>
 *
 */
public class Person extends Item
{
    /**
     * Required: the constructor rejects null here and in id, so every built Person has both.
     */
    public final String name;
    public final String id;
    /**
     * These three are absent whenever the builder value was null, which covers a JSON null, a
     * missing field and a field that failed to parse.
     */
    public final Optional<Biography> biography;
    public final Optional<ImmutableList<Role>> roles;
    public final Optional<String> image;

    /**
 * A Builder object is a mutable builder used to construct new immutable
 * {@link com.amazon.atv.discovery.Person} objects.
 *
 */
public static class Builder extends Item.Builder
{
    /**
     * These mirror Person's fields but hold raw nullable values; nothing is checked until build().
     */
    public String name;
    public String id;
    public Biography biography;
    public ImmutableList<Role> roles;
    public String image;

    /**
     * Construct a {@link com.amazon.atv.discovery.Person} with all of the fields stored in this
     * Builder.
     *
     * @return a newly constructed {@link com.amazon.atv.discovery.Person}.
     *
     * @throws NullPointerException if any required field is <tt>null</tt>.
     */
    public Person build()
    {
        // Each call creates a new Person from the builder's current values. Reassigning a builder
        // field afterwards does not change a Person that was already built.
        return new Person(this);
    }
}

    private Person(final Person.Builder builder)
    {
        // Runs first, so whatever Item checks on the builder happens before name and id are
        // checked.
        super(builder);
        // Preconditions.checkNotNull throws NullPointerException carrying this message on null.
        // For example, a builder with id set but name null fails here with "Unexpected null field:
        // name".
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        // fromNullable turns null into Optional.absent(), so the optional fields never hold null
        // themselves.
        this.biography = Optional.fromNullable(builder.biography);
        this.roles = Optional.fromNullable(builder.roles);
        this.image = Optional.fromNullable(builder.image);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof Person))
        {
            return false;
        }

        Person t = (Person) obj;
        // Item's equality comes first, so the shared fields count too. Optional fields are equal
        // when both are absent or both hold equal values.
        return super.equals(obj)
                && Objects.equal(name, t.name)
                && Objects.equal(id, t.id)
                && Objects.equal(biography, t.biography)
                && Objects.equal(roles, t.roles)
                && Objects.equal(image, t.image);
    }

    @Override
    public int hashCode()
    {
        // Mixes super.hashCode() with the same five fields that equals compares, so equal Persons
        // get equal hash codes.
        return Objects.hashCode(
                super.hashCode(),
                name,
                id,
                biography,
                roles,
                image);
    }

    @Override
    public String toString()
    {
        // Prints only this class's fields, with Optional values in Optional's own form; Item's
        // fields are left out.
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .add("id", id)
                .add("biography", biography)
                .add("roles", roles)
                .add("image", image)
                .toString();
    }

    /**
     * A JSON Parser for Person objects
     *
     *
     */
    public static class Parser extends JacksonJsonParserBase<Person>
    {
        private final MapParser<String, String> mStringMapParser;
	    private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final ListParser<Role> mRoleListParser;
        private final Biography.Parser mBiographyParser;
        private final Analytics.Parser mAnalyticsParser;

        /**
         * The child parsers are built once per Parser and reused for every Person it reads.
         */
        public Parser(final ObjectMapper jsonObjectMapper)
        {
            super(jsonObjectMapper);

            mBiographyParser = new Biography.Parser(jsonObjectMapper);
            // roles is read as a list whose elements each go through an enum parser for Role.
            mRoleListParser = ListParser.newParser(EnumParser.newParser(Role.class));
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            // metadata uses the string parser for both keys and values.
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
		    mAnalyticsParser = new Analytics.Parser(jsonObjectMapper);
		    mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

	    @Override
        public Person parse(JsonParser parser)
			throws IOException, JsonParseException, JsonContractException {
	        ServiceTypesProxy service = ServiceTypesProxy.getInstance();
			Object traceToken = service.beginTrace("Person:Parse");
			// The trace is closed in finally, so it ends even when parseInternal throws.
			try {
				return parseInternal(parser);
			} finally {
				service.endTrace(traceToken);
			}
		}

		@Override
		public Person parse(JsonNode tree) throws IOException, JsonContractException
		{
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            Object traceToken = service.beginTrace("Person:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                service.endTrace(traceToken);
            }
		}

        /**
         * Expects the parser to sit on this object's START_OBJECT token, then reads to the
         * object's end, dispatching each field by name into the builder.
         */
        private Person parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Person.Builder builder = new Person.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the error handler can tell when the stream is back at this object's own
            // nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;

            // Each pass reads one token; the loop ends once JsonValidator.isInsideObject rejects a
            // token.
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken()))
            {
                if (currentToken != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                String fieldName = parser.getCurrentName();
                // Steps onto the field's value, so every case reads from the current token.
                parser.nextToken();

                try
                {
                    currentToken = parser.getCurrentToken();
                    // A continue inside a case goes on to the next while pass; only the default
                    // case falls out of the switch. If a name appears twice, the later value
                    // overwrites the earlier one.
                    switch (fieldName)
                    {
                        case "name":
                        {
                            // A JSON null leaves the builder field null, the same as a missing
                            // field.
                            builder.name = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        }

                        case "id":
                        {
                            builder.id = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        }

                        case "biography":
                        {
                            builder.biography = currentToken == JsonToken.VALUE_NULL ? null : mBiographyParser.parse(parser);
                            continue;
                        }

                        case "roles":
                        {
                            builder.roles = currentToken == JsonToken.VALUE_NULL ? null : mRoleListParser.parse(parser);
                            continue;
                        }

                        case "image":
                        {
                            builder.image = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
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
                            // version has no null form. The exception thrown here is caught below
                            // like any other field failure, so {"version": null} is logged and
                            // version stays unset for the final check.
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

                        // skipChildren moves past a whole object or array value; for a scalar it
                        // leaves the position where it is.
                        default:
                        {
                            // If the field is unknown just ignore this value.
                            parser.skipChildren();
                        }
                    }
                } catch (JsonContractException e) {
                  // Skips what is left of the failed value, so the loop resumes at this object's own level.
                  while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                  // The error is reported, not rethrown, so one bad field does not end the parse.
                  // For a failed scalar such as a null version, the context is already
                  // objectContext and the skip loop above ends at once.
                  ServiceTypesProxy service = ServiceTypesProxy.getInstance();
                  service.exception(e, fieldName+" failed to parse when parsing Person so we may drop this from the response " +
                                "(if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked only after every field is read, so their order in the
            // JSON does not matter. A required field that failed and was only logged is still
            // unset here.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");

            // build() checks name and id again through Preconditions.
            return builder.build();
        }

        /**
         * Tree form of the same parse: field names come from the node, and the same cases and
         * required checks apply.
         */
        private Person parseInternal(final JsonNode tree)
				throws IOException, JsonContractException {

			// Rejects any node that is not a JSON object before a single field is read.
			JsonParsingUtils.throwIfNotObject(tree, "Person");
            final Person.Builder builder = new Person.Builder();

			Iterator<String> fieldIt = tree.fieldNames();
			while (fieldIt.hasNext()) {
			  String fieldName = fieldIt.next();
			  // Each value is a self-contained node, so a failed field needs no resynchronising
			  // and an unknown field has nothing to skip.
			  JsonNode fieldValue = tree.get(fieldName);
			  try {
					switch (fieldName) {
						case "name":
						{
							builder.name = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
							continue;
						}	
						case "id":
						{
							builder.id = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
							continue;
						}	
						case "biography":
						{
							builder.biography = fieldValue.isNull() ? null : mBiographyParser.parse(fieldValue);
							continue;
						}	
						case "roles":
						{
							builder.roles = fieldValue.isNull() ? null : mRoleListParser.parse(fieldValue);
							continue;
						}	
						case "image":
						{
							builder.image = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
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
							// As in the streaming parse, a null version throws, is caught below
							// and leaves version unset.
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
			    // Logged and swallowed, so the iterator moves on to the next field name.
			    ServiceTypesProxy service = ServiceTypesProxy.getInstance();
			    service.exception(e, fieldName+" failed to parse when parsing Person so we may drop this from the response " +
			            "(if field was required). Will try to continue parsing.");
			  }
			}

            // Same required checks as the streaming path, so both inputs accept and reject the
            // same objects.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
	
			return builder.build();
		}
    }
}
