/*
 * Models a page with optional presentation data, id, navigation items, content traits, filters and
 * reference id, plus a required map of sections, on top of the shared fields kept by PageBase.
 * Page.Parser builds a Page from JSON either by streaming tokens or by walking a JsonNode tree.
 * Both paths fill a Page.Builder field by field, including PageBase's analytics, text, version,
 * subtext and cache, then check cache and sections before calling build. The constructor wraps
 * each nullable builder value in a Guava Optional and rejects a null sections map. A field whose
 * value breaks its parser is reported and dropped, and the rest of the object is still read.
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Page extends PageBase {
	/**
	 * An absent Optional means the key was missing, was JSON null, or failed to parse; only
	 * sections is held without an Optional.
	 */
	final public Optional<PagePresentationData> presentationData;
	final public Optional<String> id;
	final public Optional<ImmutableList<Item>> navigations;
	@Nonnull
	final public ImmutableMap<SectionType, Section> sections;
	final public Optional<ImmutableList<ContentTrait>> pageContentTraits;
	final public Optional<Filters> filters;
	final public Optional<String> referenceId;
	/**
	 * The superclass constructor runs first and rejects a null cache. This one then rejects a null
	 * sections map with a NullPointerException naming the field.
	 */
	protected Page(final Page.Builder builder) {
		super(builder);
		this.presentationData = Optional.fromNullable(builder.presentationData);
		this.id = Optional.fromNullable(builder.id);
		this.navigations = Optional.fromNullable(builder.navigations);
		this.sections = Preconditions.checkNotNull(builder.sections, "Unexpected null field: sections");
		this.pageContentTraits = Optional.fromNullable(builder.pageContentTraits);
		this.filters = Optional.fromNullable(builder.filters);
		this.referenceId = Optional.fromNullable(builder.referenceId);
	}

	/**
	 * A plain mutable holder. Every object field here and in PageBase.Builder starts null and
	 * version starts at 0 until assigned. build can be called repeatedly, each time making a new
	 * Page from the current values.
	 */
	public static class Builder extends PageBase.Builder {
		public PagePresentationData presentationData;
		public String id;
		public ImmutableList<Item> navigations;
		public ImmutableMap<SectionType, Section> sections;
		public ImmutableList<ContentTrait> pageContentTraits;
		public Filters filters;
		public String referenceId;

		public Page build() {
			return new Page(this);
		}
	}

	/**
	 * Holds one child parser per nested type, all built in the constructor from the same
	 * ObjectMapper and shared by both parse paths.
	 */
	public static class Parser extends JacksonJsonParserBase<Page> {
		private final Filters.Parser mFiltersParser;
		private final CacheControlPolicy.Parser mCacheControlPolicyParser;
		private final PagePresentationData.Parser mPagePresentationDataParser;
		private final ListParser<Item> mItemListParser;
		private final ListParser<ContentTrait> mContentTraitsParser;
		/**
		 * Reads the sections object into a map keyed by SectionType, with each value read by
		 * Section.Parser.
		 */
		private final MapParser<SectionType, Section> mSectionMapParser;
		private final Analytics.Parser mAnalyticsParser;
		private final SimpleParsers.StringParser mStringParser;

		public Parser(final ObjectMapper parser) {
			super(parser);
			this.mFiltersParser = new Filters.Parser(parser);
			this.mCacheControlPolicyParser = new CacheControlPolicy.Parser(parser);
			this.mPagePresentationDataParser = new PagePresentationData.Parser(parser);
			this.mItemListParser = ListParser.newParser(
				new Item.Parser(parser));
			this.mContentTraitsParser = ListParser.newParser(
				EnumParser.newParser(ContentTrait.class));
			this.mSectionMapParser = MapParser.newParser(
				EnumParser.newParser(SectionType.class),
				new Section.Parser(parser));
			this.mAnalyticsParser = new Analytics.Parser(parser);
			this.mStringParser = SimpleParsers.StringParser.INSTANCE;
		}

		/**
		 * The parser must already be on this object's START_OBJECT, or checkEqual fails before
		 * anything is read. A repeated key overwrites the earlier value.
		 */
		@Nonnull
		private Page
			parseInternal(@Nonnull final JsonParser parser)
				throws IOException, JsonParseException,
					JsonContractException {
			final Page.Builder builder = new Page.Builder();
			// When reading from a JsonParser you must read the START_OBJECT
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			// Example: if Section.Parser throws while inside an inner object of "sections", the
			// catch calls nextToken until the context is this page's own again. The next iteration
			// then reads the key after sections. A failure on a scalar value leaves the context
			// already equal, so nothing extra is consumed.
			final JsonStreamContext objectContext = parser.getParsingContext();
			while(true) {
				final JsonToken token = parser.nextToken();
				if (!JsonValidator.isInsideObject(token)) {
					// The loop leaves with break rather than return, so the required-field checks
					// after the loop always run.
					break;
				}
				// Only a field name starts a member; any other token here is passed over.
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
				final String fieldName = parser.getCurrentName();
				// Moves onto the value so the null check and the member parsers see the value
				// token, not the key.
				parser.nextToken();
				final JsonToken valueToken = parser.getCurrentToken();
				try {
					switch(fieldName) {
						case "presentationData": {
							final PagePresentationData value;
							// An explicit JSON null stores null without calling the child parser;
							// the Page constructor turns it into an absent Optional.
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mPagePresentationDataParser.parse(parser);
							}
							builder.presentationData = value;
							break;
						}
						case "id": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.id = value;
							break;
						}
						case "navigations": {
							final ImmutableList<Item> value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mItemListParser.parse(parser);
							}
							builder.navigations = value;
							break;
						}
						case "sections": {
							final ImmutableMap<SectionType, Section> value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mSectionMapParser.parse(parser);
							}
							builder.sections = value;
							break;
						}
						case "pageContentTraits": {
							final ImmutableList<ContentTrait> value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mContentTraitsParser.parse(parser);
							}
							builder.pageContentTraits = value;
							break;
						}
						case "filters": {
							final Filters value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mFiltersParser.parse(parser);
							}
							builder.filters = value;
							break;
						}
						case "referenceId": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.referenceId = value;
							break;
						}
						// The analytics, text, version, subtext and cache cases fill fields that
						// Page.Builder inherits from PageBase.Builder.
						case "analytics": {
							final Analytics value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mAnalyticsParser.parse(parser);
							}
							builder.analytics = value;
							break;
						}
						case "text": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.text = value;
							break;
						}
						case "version": {
							// A primitive int cannot hold null, so the JsonContractException
							// thrown here goes to the catch below. There it is reported and
							// builder.version keeps its earlier value. Example: {"version": null}
							// alone leaves version at 0.
							if (valueToken == JsonToken.VALUE_NULL) {
								throw new JsonContractException("primitive field version can't be null");
							}
							else {
								builder.version = SimpleParsers.parsePrimitiveInt(parser);
							}

							break;
						}
						case "subtext": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.subtext = value;
							break;
						}
						case "cache": {
							final CacheControlPolicy value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mCacheControlPolicyParser.parse(parser);
							}
							builder.cache = value;
							break;
						}
						default: {
							// Unknown keys are ignored. skipChildren passes a whole object or
							// array and does nothing for a scalar, so the next nextToken reaches
							// the following key.
							parser.skipChildren();
						}

					}
				} catch (JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
					/**
					* The above parsing code will throw a JsonContractException if the JSON node is known, but the contained data is nonparsable
					* If the field is not required, it can still be returned, so just log the exception and hope for the best.
					* If the field is required, it should be caught higher up in the JSON parse tree.
					*/
					ServiceTypesProxy.getInstance().exception(e, String.format(
					"%s failed to parse when parsing Page so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName)); 
				}
			}
			// Both required fields are checked only after every key has been read, because keys
			// arrive in any order. A value sent as null or dropped by a failed parse reaches these
			// checks as null.
			JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
			JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
			return builder.build();
		}

		/**
		 * Mirrors the stream version field for field, including the null-version rule and the
		 * required checks. Keys without a case are ignored because the switch has no default, and
		 * a failed field needs no token skipping.
		 */
		@Nonnull
		private Page
			parseInternal(@Nonnull final JsonNode node)
				throws IOException, JsonContractException {
			JsonParsingUtils.throwIfNotObject(node, "Page");
			final Page.Builder builder = new Page.Builder();
			for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
				final String fieldName = iter.next();
				// The key comes from the node's own names, so child is present. A JSON null is a
				// NullNode, which isNull detects.
				final JsonNode child = node.get(fieldName);
				try {
					switch(fieldName) {
						case "presentationData": {
							final PagePresentationData value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mPagePresentationDataParser.parse(child);
							}
							builder.presentationData = value;
							break;
						}
						case "id": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.id = value;
							break;
						}
						case "navigations": {
							final ImmutableList<Item> value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mItemListParser.parse(child);
							}
							builder.navigations = value;
							break;
						}
						case "sections": {
							final ImmutableMap<SectionType, Section> value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mSectionMapParser.parse(child);
							}
							builder.sections = value;
							break;
						}
						case "pageContentTraits": {
							final ImmutableList<ContentTrait> value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mContentTraitsParser.parse(child);
							}
							builder.pageContentTraits = value;
							break;
						}
						case "filters": {
							final Filters value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mFiltersParser.parse(child);
							}
							builder.filters = value;
							break;
						}
						case "referenceId": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.referenceId = value;
							break;
						}
						case "analytics": {
							final Analytics value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mAnalyticsParser.parse(child);
							}
							builder.analytics = value;
							break;
						}
						case "text": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.text = value;
							break;
						}
						case "version": {
							// Same rule as the stream path: the throw is caught below and
							// reported, and version keeps its earlier value.
							if (child.isNull()) {
								throw new JsonContractException("primitive field version can't be null");
							}
							else {
								builder.version = SimpleParsers.parsePrimitiveInt(child);
							}

							break;
						}
						case "subtext": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.subtext = value;
							break;
						}
						case "cache": {
							final CacheControlPolicy value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mCacheControlPolicyParser.parse(child);
							}
							builder.cache = value;
							break;
						}

					}
				} catch (JsonContractException e) {
					/**
					* The above parsing code will throw a JsonContractException if the JSON node is known, but the contained data is nonparsable
					* If the field is not required, it can still be returned, so just log the exception and hope for the best.
					* If the field is required, it should be caught higher up in the JSON parse tree.
					*/
					ServiceTypesProxy.getInstance().exception(e, String.format(
					"%s failed to parse when parsing Page so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName)); 
					
				}
			}
			// Checked after the loop for the same reason as in the stream path: nulls and dropped
			// values only show up once every key is read.
			JsonParsingUtils.checkNotNull(builder.cache, this, "cache");
			JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
			return builder.build();
		}

		/**
		 * The trace token is ended in finally, so it closes whether parseInternal returns or
		 * throws.
		 */
		@Override
		@Nonnull
		public Page
			parse(@Nonnull final JsonParser parser)
				throws IOException, JsonParseException,
					JsonContractException {
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("Page:Parse");
			try {
			return parseInternal(parser);
			} finally {
				proxy.endTrace(token);
			}
		}

		@Override
		@Nonnull
		public Page
			parse(@Nonnull final JsonNode node)
				throws IOException, JsonContractException {
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("Page:ParseTree");
			try {
			return parseInternal(node);
			} finally {
				proxy.endTrace(token);
			}
		}
	}

	/**
	 * Combines PageBase.equals, which compares the shared fields, with the seven Page fields.
	 * Optionals compare by presence and content, so two absent values are equal.
	 */
	@Override
	public boolean
		equals(@Nullable final Object obj) {
		if(obj == this) {
			return true;
		}
		if(!(obj instanceof Page)) {
			return false;
		}
		final Page other = (Page)obj;
		boolean result = true;
		result = super.equals(obj);
		result &= Objects.equal(this.presentationData, other.presentationData);
		result &= Objects.equal(this.id, other.id);
		result &= Objects.equal(this.navigations, other.navigations);
		result &= Objects.equal(this.sections, other.sections);
		result &= Objects.equal(this.pageContentTraits, other.pageContentTraits);
		result &= Objects.equal(this.filters, other.filters);
		result &= Objects.equal(this.referenceId, other.referenceId);
		return result;
	}

	@Override
	public int
		hashCode() {
		// Hashes the same fields that equals compares, so equal pages get equal hashes.
		return Objects.hashCode(
			super.hashCode(), 
			this.presentationData,
			this.id,
			this.navigations,
			this.sections,
			this.pageContentTraits,
			this.filters,
			this.referenceId);
	}

	@Override
	@Nonnull
	public String
		toString() {
		// Lists only the seven fields declared in Page; the inherited fields are not added.
		final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("presentationData", this.presentationData);
		helper.add("id", this.id);
		helper.add("navigations", this.navigations);
		helper.add("sections", this.sections);
		helper.add("pageContentTraits", this.pageContentTraits);
		helper.add("filters", this.filters);
		helper.add("referenceId", this.referenceId);
		return helper.toString();
	}
}
