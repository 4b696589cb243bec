/*
 * Holds the eight fields shared by X-Ray filter values. They are copied once from a mutable
 * subclass Builder into final fields: text and value must be non-null, and prefetchPolicy and
 * analytics become Optional values. Subclasses supply the concrete Builder and extend equals and
 * hashCode. Parser hands JSON to PolymorphicJsonParser together with the type map function from
 * ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Base fields for a filter value in the X-Ray feature.
 */
public abstract class FilterValueBase {
	public final Optional<PrefetchPolicy> prefetchPolicy;
	public final String text;
	public final int version;
	public final String value;
	public final boolean enabled;
	public final Optional<Analytics> analytics;
	public final boolean currentlyApplied;
	public final int expectedItemCount;

	@SuppressWarnings("null")
	protected FilterValueBase(@Nonnull final Builder builder) {
		// A null in the builder becomes Optional.absent(), so callers never see a null
		// prefetchPolicy; analytics below is handled the same way.
		prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
		// Preconditions throws a NullPointerException with this message when text is null, and
		// value is held to the same rule, so a half-filled builder cannot produce an instance.
		text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
		// Primitive builder fields are copied as they are, so a version, count or flag the builder
		// never set arrives as 0 or false.
		version = builder.version;
		value = Preconditions.checkNotNull(builder.value, "Unexpected null field: value");
		enabled = builder.enabled;
		analytics = Optional.fromNullable(builder.analytics);
		currentlyApplied = builder.currentlyApplied;
		expectedItemCount = builder.expectedItemCount;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof FilterValueBase)) {
			return false;
		}
		FilterValueBase that = (FilterValueBase) o;
		// Compares all eight fields; Objects.equal boxes the int and boolean fields first, which
		// gives the same result as == for them.
		return Objects.equal(this.prefetchPolicy, that.prefetchPolicy) && Objects.equal(this.text, that.text)
				&& Objects.equal(this.version, that.version) && Objects.equal(this.value, that.value)
				&& Objects.equal(this.enabled, that.enabled) && Objects.equal(this.analytics, that.analytics)
				&& Objects.equal(this.currentlyApplied, that.currentlyApplied)
				&& Objects.equal(this.expectedItemCount, that.expectedItemCount);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(prefetchPolicy, text, version, value, enabled, analytics, currentlyApplied,
				expectedItemCount);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("prefetchPolicy", prefetchPolicy).add("text", text)
				.add("version", version).add("value", value).add("enabled", enabled).add("analytics", analytics)
				.add("currentlyApplied", currentlyApplied).add("expectedItemCount", expectedItemCount).toString();
	}

	/**
	 * Mutable holder with public fields, filled in by a parser or caller before a subclass's
	 * build(); it runs no checks itself, because the constructor above does them.
	 */
	public abstract static class Builder {
		public PrefetchPolicy prefetchPolicy;
		public String text;
		public int version;
		public String value;
		public boolean enabled;
		public Analytics analytics;
		public boolean currentlyApplied;
		public int expectedItemCount;
	}

	public static class Parser extends PolymorphicJsonParser<FilterValueBase> {
		/**
		 * All parsing work is delegated to PolymorphicJsonParser, configured with this mapper and
		 * ParserConstants.FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION.
		 */
		public Parser(@Nonnull final ObjectMapper mapper) {
			super(mapper, ParserConstants.FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION);
		}
	}
}
