/*
 * Holds the fields shared by page types: optional analytics, text and subtext, a required cache
 * policy, and an int version, all set once from a Builder that subclasses extend. Its Parser gives
 * PolymorphicJsonParser the mapper and ParserConstants.PAGEBASE_TYPE_PARSER_MAP_FUNCTION.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class PageBase {
	@Nonnull
	final public Optional<Analytics> analytics;
	@Nonnull
	final public Optional<String> text;
	final public int version;
	@Nonnull
	final public Optional<String> subtext;
	@Nonnull
	final public CacheControlPolicy cache;
	/**
	 * Optional.fromNullable turns unset or null builder values into absent. A null cache instead
	 * throws NullPointerException naming the field, before any subclass constructor body runs.
	 */
	protected PageBase(final Builder builder) {
		this.analytics = Optional.fromNullable(builder.analytics);
		this.text = Optional.fromNullable(builder.text);
		this.version = builder.version;
		this.subtext = Optional.fromNullable(builder.subtext);
		this.cache = Preconditions.checkNotNull(builder.cache, "Unexpected null field: cache");
	}

	public abstract static class Builder {
		public Analytics analytics;
		public String text;
		/**
		 * Has no initializer, so version is 0 unless a parser or caller assigns it.
		 */
		public int version;
		public String subtext;
		public CacheControlPolicy cache;
	}

	public static class Parser extends PolymorphicJsonParser<PageBase> {
		public Parser(final ObjectMapper parser) {
			super(parser, ParserConstants.PAGEBASE_TYPE_PARSER_MAP_FUNCTION);
		}
	}

	/**
	 * Compares only the fields declared here; version is boxed by Objects.equal, so equal ints
	 * compare equal.
	 */
	@Override
	public boolean
		equals(@Nullable final Object obj) {
		if(obj == this) {
			return true;
		}
		if(!(obj instanceof PageBase)) {
			return false;
		}
		final PageBase other = (PageBase)obj;
		boolean result = true;
		result &= Objects.equal(this.analytics, other.analytics);
		result &= Objects.equal(this.text, other.text);
		result &= Objects.equal(this.version, other.version);
		result &= Objects.equal(this.subtext, other.subtext);
		result &= Objects.equal(this.cache, other.cache);
		return result;
	}

	@Override
	public int
		hashCode() {
		return Objects.hashCode(
			this.analytics,
			this.text,
			this.version,
			this.subtext,
			this.cache);
	}

	@Override
	@Nonnull
	public String
		toString() {
		final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("analytics", this.analytics);
		helper.add("text", this.text);
		helper.add("version", this.version);
		helper.add("subtext", this.subtext);
		helper.add("cache", this.cache);
		return helper.toString();
	}
}
