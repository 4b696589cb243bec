/*
 * Represents a collection preview that adds no data of its own to Collection, and reads it from
 * JSON. The Parser accepts either a streaming JsonParser or a JsonNode tree and fills a
 * GridPreview.Builder one key at a time, handing each known key to a sub-parser made once in its
 * constructor. When a single field fails with a JsonContractException, the Parser reports it
 * through ServiceTypesProxy and keeps parsing, so one bad field does not stop the rest. After all
 * keys are read, version and type are checked as required, then build() creates the immutable
 * result.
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * All state is held by Collection and is filled through the shared Builder, so the overrides below
 * only refine identity and display.
 */
public class GridPreview extends Collection {

	/**
	 * Private, so instances come only from Builder.build(), which passes the filled builder up to
	 * Collection.
	 */
	private GridPreview(@Nonnull final GridPreview.Builder builder) {
		super(builder);
	}

	@Override
	public boolean equals(final Object that) {
		if (that == this) {
			return true;
		}
		// The instanceof test means a GridPreview never reports equal to an object of another type
		// from this side, even when the superclass state matches.
		if (!(that instanceof GridPreview)) {
			return false;
		}
		final GridPreview object = (GridPreview)that;
		return super.equals(that);
	}

	@Override
	public int hashCode() {
		// Wraps the superclass hash in a one-element hash, so the result differs from
		// super.hashCode() but still depends only on state that equals compares.
		return Objects.hashCode(super.hashCode());
	}

	@Override
	public String toString() {
		// No fields are added to the helper, so this prints only the class name with empty braces,
		// for example "GridPreview{}".
		return MoreObjects.toStringHelper(this)
				.toString();
	}

	/**
	 * Stateless after construction apart from its sub-parsers, so one instance can be reused for
	 * many parse calls.
	 */
	public static class Parser extends JacksonJsonParserBase<GridPreview> {

		private final TimeToLive.Parser mTimeToLiveParser;
		private final EnumParser<CollectionType> mCollectionTypeParser;
		private final NavigationalAction.Parser mNavigationalActionParser;
		private final DiagnosticContainer.Parser mDiagnosticContainerParser;
		private final Items.Parser mItemsParser;
		private final ListParser<Action> mActionListParser;
		private final ListParser<ActionConsequence> mActionConsequencesParser;
		private final Analytics.Parser mAnalyticsParser;
		private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
		private final PresentationData.Parser mPresentationDataParser;
		private final SimpleParsers.StringParser mStringParser;

		/**
		 * zoomInLink and zoomOutLink share mNavigationalActionParser, while the action list and
		 * the map's list values each get their own Action.Parser instance.
		 */
		public Parser(@Nonnull final ObjectMapper objectMapper) {
			super(objectMapper);
			mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
			mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
			mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
			mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
			mItemsParser = new Items.Parser(objectMapper);
			mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
			mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
			mAnalyticsParser = new Analytics.Parser(objectMapper);
			mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
					ListParser.newParser(new Action.Parser(objectMapper)));
			mPresentationDataParser = new PresentationData.Parser(objectMapper);
			mStringParser = SimpleParsers.StringParser.INSTANCE;

		}

		/**
		 * Precondition: the current token must be START_OBJECT, which the check below enforces.
		 * The object's parsing context is saved so that recovery after an error can return to this
		 * level.
		 */
		@Nonnull
		private GridPreview parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			final GridPreview.Builder builder = new GridPreview.Builder();

			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();

			// Tokens other than field names are skipped. Each sub-parser consumes its whole value,
			// so the next token is the following key or this object's end.
			for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}

				final String currentKey = parser.getCurrentName();

				// Moves onto the value, so that the null test and every sub-parser start at the
				// value's first token.
				parser.nextToken();
				final JsonToken currentValue = parser.getCurrentToken();

				try {
					switch (currentKey) {
						case "collectionActionList":
							// An explicit JSON null is stored as null without calling the
							// sub-parser. A key that is absent leaves the builder's field
							// untouched.
							builder.collectionActionList = currentValue == JsonToken.VALUE_NULL ? null : mActionListParser.parse(parser);
							break;
						case "analytics":
							builder.analytics = currentValue == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
							break;
						case "itemTypeToActionMap":
							builder.itemTypeToActionMap = currentValue == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(parser);
							break;
						case "actionConsequences":
							builder.actionConsequences = currentValue == JsonToken.VALUE_NULL ? null : mActionConsequencesParser.parse(parser);
							break;
						case "debugAttributes":
							builder.debugAttributes = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						case "zoomInLink":
							builder.zoomInLink = currentValue == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
							break;
						case "presentationData":
							builder.presentationData = currentValue == JsonToken.VALUE_NULL ? null : mPresentationDataParser.parse(parser);
							break;
						case "diagnosticContainer":
							builder.diagnosticContainer = currentValue == JsonToken.VALUE_NULL ? null : mDiagnosticContainerParser.parse(parser);
							break;
						case "collectionId":
							builder.collectionId = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						case "timeToLive":
							builder.timeToLive = currentValue == JsonToken.VALUE_NULL ? null : mTimeToLiveParser.parse(parser);
							break;
						case "zoomOutLink":
							builder.zoomOutLink = currentValue == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
							break;
						case "text":
							builder.text = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						case "version":
							// version is treated as primitive, so an explicit null is thrown as a
							// contract failure. The catch below logs it, version stays unset, and
							// the required check after the loop then applies.
							if (currentValue == JsonToken.VALUE_NULL) {
								throw new JsonContractException("primitive field version can't be null");
							}
							else {
								builder.version = SimpleParsers.parsePrimitiveInt(parser);
							}
							break;
						case "items":
							builder.items = currentValue == JsonToken.VALUE_NULL ? null : mItemsParser.parse(parser);
							break;
						case "type":
							builder.type = currentValue == JsonToken.VALUE_NULL ? null : mCollectionTypeParser.parse(parser);
							break;
						case "subtext":
							builder.subtext = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						default:
							// Unknown keys are skipped whole. For {"foo":{"b":1},"version":2},
							// skipChildren consumes the nested object for "foo" and the loop
							// resumes at "version". A scalar value needs no skipping.
							parser.skipChildren();
							break;
					}
				}
				catch (final JsonContractException ex) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
					// Reports the failure and carries on. The failed field keeps whatever value
					// the builder held before this key.
					ServiceTypesProxy.getInstance().exception(ex, 
							currentKey + " failed to parse when parsing GridPreview so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			// Runs after the loop, so it catches both a required key that never appeared and one
			// whose parse failed above.
			JsonParsingUtils.checkNotNull(builder.version, this, "version");
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			return builder.build();
		}

		/**
		 * Uses the same key-to-field mapping as the streaming variant. The tree is already fully
		 * read, so unknown keys need no skipping and a failed field needs no resynchronising.
		 */
		@Nonnull
		private GridPreview parseInternal(@Nonnull final JsonNode rootNode) throws IOException, JsonContractException {
			JsonParsingUtils.throwIfNotObject(rootNode, "GridPreview");
			final GridPreview.Builder builder = new GridPreview.Builder();
			final Iterator<String> iter = rootNode.fieldNames();
			while (iter.hasNext()) {
				final String currentKey = iter.next();
				// Because the name comes from fieldNames(), get() always finds a node here. A JSON
				// null arrives as a null node, which isNull() detects.
				final JsonNode currentValue = rootNode.get(currentKey);
				try {
					switch (currentKey) {
						case "collectionActionList":
							builder.collectionActionList = currentValue.isNull() ? null : mActionListParser.parse(currentValue);
							break;
						case "analytics":
							builder.analytics = currentValue.isNull() ? null : mAnalyticsParser.parse(currentValue);
							break;
						case "itemTypeToActionMap":
							builder.itemTypeToActionMap = currentValue.isNull() ? null : mItemTypeToActionMapParser.parse(currentValue);
							break;
						case "actionConsequences":
							builder.actionConsequences = currentValue.isNull() ? null : mActionConsequencesParser.parse(currentValue);
							break;
						case "debugAttributes":
							builder.debugAttributes = currentValue.isNull() ? null : mStringParser.parse(currentValue);
							break;
						case "zoomInLink":
							builder.zoomInLink = currentValue.isNull() ? null : mNavigationalActionParser.parse(currentValue);
							break;
						case "presentationData":
							builder.presentationData = currentValue.isNull() ? null : mPresentationDataParser.parse(currentValue);
							break;
						case "diagnosticContainer":
							builder.diagnosticContainer = currentValue.isNull() ? null : mDiagnosticContainerParser.parse(currentValue);
							break;
						case "collectionId":
							builder.collectionId = currentValue.isNull() ? null : mStringParser.parse(currentValue);
							break;
						case "timeToLive":
							builder.timeToLive = currentValue.isNull() ? null : mTimeToLiveParser.parse(currentValue);
							break;
						case "zoomOutLink":
							builder.zoomOutLink = currentValue.isNull() ? null : mNavigationalActionParser.parse(currentValue);
							break;
						case "text":
							builder.text = currentValue.isNull() ? null : mStringParser.parse(currentValue);
							break;
						case "version":
							if (currentValue.isNull()) {
								throw new JsonContractException("primitive field version can't be null");
							}
							else {
								builder.version = SimpleParsers.parsePrimitiveInt(currentValue);
							}
							break;
						case "items":
							builder.items = currentValue.isNull() ? null : mItemsParser.parse(currentValue);
							break;
						case "type":
							builder.type = currentValue.isNull() ? null : mCollectionTypeParser.parse(currentValue);
							break;
						case "subtext":
							builder.subtext = currentValue.isNull() ? null : mStringParser.parse(currentValue);
							break;
						default:
							// Unknown keys are ignored. Unlike the streaming variant, there is no
							// cursor to advance.
							break;
					}
				}
				catch (final JsonContractException ex) {
					// Here the iterator simply moves to the next name, so nothing has to be
					// drained before continuing.
					ServiceTypesProxy.getInstance().exception(ex, 
							currentKey + " failed to parse when parsing GridPreview so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			// Same required-field rule as the streaming variant, so both inputs reject a preview
			// that lacks version or type.
			JsonParsingUtils.checkNotNull(builder.version, this, "version");
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			return builder.build();
		}

		@Nonnull
		@Override
		public GridPreview parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			// The trace opened here is closed in finally, so it ends even when parsing throws.
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			Object token = proxy.beginTrace("GridPreview:Parse");
			try {
				return parseInternal(parser);
			}
			finally {
				proxy.endTrace(token);
			}
		}

		@Nonnull
		@Override
		public GridPreview parse(@Nonnull final JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// Uses its own trace label, so tree parsing is recorded separately from streaming
			// parsing.
			Object token = proxy.beginTrace("GridPreview:ParseTree");
			try {
				return parseInternal(rootNode);
			}
			finally {
				proxy.endTrace(token);
			}
		}
	}

	/**
	 * Inherits every field from Collection.Builder. The parsers write those fields directly, then
	 * call build().
	 */
	public static class Builder extends Collection.Builder {
		@Nonnull
		public GridPreview build() {
			return new GridPreview(this);
		}
	}
}
