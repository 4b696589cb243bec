/*
 * Holds a filters object with optional primary and secondary lists of FilterBase, plus the base
 * fields from FiltersBase, and parses it from a JSON token stream or a tree node. Both lists go
 * through one ListParser built around FilterBase.Parser. Unlike the filter value parser, this
 * parser checks no field after its loop: a missing, null or failed list leaves its Optional
 * absent. A failure on one field is logged, and parsing continues with the next field.
 */
package com.amazon.atv.xrayv2;

import static com.amazon.avod.util.json.JsonValidator.isInsideObject;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

import javax.annotation.Nonnull;

public class FiltersV2 extends FiltersBase {
	public final Optional<ImmutableList<FilterBase>> primary;
	public final Optional<ImmutableList<FilterBase>> secondary;

	@SuppressWarnings("null")
	private FiltersV2(@Nonnull final Builder builder) {
		super(builder);
		// A list left null in the builder, because it was missing, null or failed to parse,
		// becomes Optional.absent().
		primary = Optional.fromNullable(builder.primary);
		secondary = Optional.fromNullable(builder.secondary);
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof FiltersV2)) {
			return false;
		}
		FiltersV2 that = (FiltersV2) o;
		// super.equals covers the base fields; the two lists are then compared as Optionals, so an
		// absent list equals only another absent list.
		return super.equals(o) && Objects.equal(this.primary, that.primary)
				&& Objects.equal(this.secondary, that.secondary);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(super.hashCode(), primary, secondary);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("primary", primary).add("secondary", secondary).toString();
	}

	public static class Builder extends FiltersBase.Builder {
		public ImmutableList<FilterBase> primary;
		public ImmutableList<FilterBase> secondary;

		public FiltersV2 build() {
			return new FiltersV2(this);
		}
	}

	public static class Parser extends JacksonJsonParserBase<FiltersV2> {
		private final ListParser<FilterBase> mFilterBaseListParser;

		public Parser(@Nonnull final ObjectMapper mapper) {
			super(mapper);
			// One list parser serves both primary and secondary, since both lists hold FilterBase
			// items.
			mFilterBaseListParser = ListParser.newParser(new FilterBase.Parser(mapper));
		}

		@Nonnull
		private FiltersV2 parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			final Builder builder = new FiltersV2.Builder();
			// Parsing must start on START_OBJECT; objectContext records this object's level so
			// that recovery after a failed list can climb back to it.
			JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			for (JsonToken token = parser.nextToken(); isInsideObject(token); token = parser.nextToken()) {
				if (token == FIELD_NAME) {
					final String currentName = parser.getCurrentName();
					token = parser.nextToken();
					final JsonToken nextToken = parser.getCurrentToken();
					try {
						switch (currentName) {
						case "primary":
							// A failing list element can throw while the parser is deep inside the
							// array; the catch then reads on until it is back at this object's
							// level, past the END_ARRAY of primary, so the loop's next nextToken
							// lands on the following field name.
							builder.primary = nextToken == VALUE_NULL ? null : mFilterBaseListParser.parse(parser);
							break;
						case "version":
							// A null version is rejected while the parser is still at the object's
							// own level, so the recovery loop reads nothing and the for loop
							// simply moves to the next field.
							if (nextToken == VALUE_NULL) {
								throw new JsonContractException("primitive field version can't be null");
							}
							builder.version = SimpleParsers.parsePrimitiveInt(parser);
							break;
						case "secondary":
							builder.secondary = nextToken == VALUE_NULL ? null : mFilterBaseListParser.parse(parser);
							break;
						default:
							// Skips the nested value of an unknown field so that the loop stays
							// aligned on field names.
							parser.skipChildren();
						}
					} catch (final JsonContractException e) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// Only JsonContractException is caught; an IOException or
						// JsonParseException still propagates to the caller.
						ServiceTypesProxy
								.getInstance()
								.exception(
										e,
										currentName
												+ " failed to parse when parsing FiltersV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}

			// No required-field check comes first: whatever the loop managed to set is built as it
			// is.
			return builder.build();
		}

		@SuppressWarnings("null")
		@Nonnull
		private FiltersV2 parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
			// throwIfNotObject rejects a non-object node up front, playing the role of the
			// START_OBJECT check in the streaming path.
			JsonParsingUtils.throwIfNotObject(node, "FiltersV2");
			final Builder builder = new FiltersV2.Builder();
			for (final Iterator<String> it = node.fieldNames(); it.hasNext();) {
				final String currentName = it.next();
				final JsonNode nextToken = node.get(currentName);
				try {
					switch (currentName) {
					case "primary":
						builder.primary = nextToken.isNull() ? null : mFilterBaseListParser.parse(nextToken);
						break;
					case "version":
						if (nextToken.isNull()) {
							throw new JsonContractException("primitive field version can't be null");
						}
						builder.version = SimpleParsers.parsePrimitiveInt(nextToken);
						break;
					case "secondary":
						// Handles null the same way as the streaming path: a JSON null leaves the
						// list unset, and it ends up as Optional.absent().
						builder.secondary = nextToken.isNull() ? null : mFilterBaseListParser.parse(nextToken);
						break;
					default:
						// Unknown fields are ignored
						break;
					}
				} catch (final JsonContractException e) {
					// Logs the failure and moves to the next field name; the tree is already fully
					// read, so there is nothing to skip.
					ServiceTypesProxy
							.getInstance()
							.exception(
									e,
									currentName
											+ " failed to parse when parsing FiltersV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			return builder.build();
		}

		@Override
		@Nonnull
		public FiltersV2 parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
			// The trace is ended in finally so that it closes even when parsing throws; the labels
			// FiltersV2:Parse and FiltersV2:ParseTree tell the two paths apart.
			final Object token = typesProxy.beginTrace("FiltersV2:Parse");
			try {
				return parseInternal(parser);
			} finally {
				typesProxy.endTrace(token);
			}
		}

		@Override
		@SuppressWarnings("null")
		@Nonnull
		public FiltersV2 parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
			final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
			// Same trace wrapping as the streaming parse, for the tree form.
			final Object token = typesProxy.beginTrace("FiltersV2:ParseTree");
			try {
				return parseInternal(node);
			} finally {
				typesProxy.endTrace(token);
			}
		}
	}
}
