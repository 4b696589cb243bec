/*
 * Models one offer stage made of an optional price, settings, period and stage type, and parses it
 * from a JSON token stream or from a tree. The Parser builds one child parser each for Price,
 * Settings and Period from the same mapper, plus an enum parser for the type. Every parse call
 * reuses these child parsers and hands them the nested values. Each call creates its own Builder
 * and turns it into an immutable instance at the end, so one Parser can read many stages in turn.
 * A key whose value fails with JsonContractException is reported through ServiceTypesProxy, left
 * absent, and the other keys are still read.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;

/**
 * The private generated constructor takes price, settings, period and type in declaration order,
 * which the argument order in build() must match.
 */
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class OfferStage {
    @Nonnull public final Optional<Price> price;
    @Nonnull public final Optional<Settings> settings;
    @Nonnull public final Optional<Period> period;
    @Nonnull public final Optional<OfferStageType> type;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OfferStage)) {
            return false;
        }
        OfferStage other = (OfferStage) o;
        // Equality and hashing cover all four Optionals, so two stages with the same nested values
        // are equal even if they were parsed separately.
        return Objects.equal(price, other.price)
                && Objects.equal(settings, other.settings)
                && Objects.equal(period, other.period)
                && Objects.equal(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(price, settings, period, type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("price", price)
                .add("settings", settings)
                .add("period", period)
                .add("type", type)
                .toString();
    }

    @NoArgsConstructor
    public static class Builder {
        public Price price;
        public Settings settings;
        public Period period;
        public OfferStageType type;

        @Nonnull
        public OfferStage build() {
            // Any Builder field still null becomes absent, whether its key was missing, explicitly
            // null or failed to parse.
            return new OfferStage(Optional.fromNullable(price), Optional.fromNullable(settings), Optional.fromNullable(period), Optional.fromNullable(type));
        }
    }

    public static class Parser extends JacksonJsonParserBase<OfferStage> {
        /**
         * Created once per Parser and used only for the type key.
         */
        private final EnumParser<OfferStageType> mOfferStageTypeParser = EnumParser.newParser(OfferStageType.class);
        private final Price.Parser mPriceParser;
        private final Settings.Parser mSettingsParser;
        private final Period.Parser mPeriodParser;

        /**
         * The child parsers are created once here and shared by both parse paths. Each streaming
         * call on them starts on the value's first token, because parseInternal advances past the
         * key first.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mPriceParser = new Price.Parser(mapper);
            mSettingsParser = new Settings.Parser(mapper);
            mPeriodParser = new Period.Parser(mapper);
        }

        @Nonnull
        @Override
        public OfferStage parse(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("OfferStage:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private OfferStage parseInternal(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
   		    // p must be positioned on START_OBJECT. The saved context identifies this object's
   		    // depth for the recovery loop in the catch block.
   		    JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
   		    final JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = p.getCurrentName();
                    // Steps from the key onto its value, so a nested parser begins on the value's
                    // START_OBJECT and a scalar is read from the current token.
                    p.nextToken();
                    final JsonToken valueToken = p.getCurrentToken();
                    try {
                        switch(fieldName) {
                                case "price":
                                    // A JSON null keeps price absent without calling the nested
                                    // parser. A repeated price key replaces the earlier one unless
                                    // the repeat throws, in which case the earlier value stays.
                                    builder.price = valueToken == JsonToken.VALUE_NULL ? null : mPriceParser.parse(p);
                                    break;
                                case "settings":
                                    builder.settings = valueToken == JsonToken.VALUE_NULL ? null : mSettingsParser.parse(p);
                                    break;
                                case "period":
                                    builder.period = valueToken == JsonToken.VALUE_NULL ? null : mPeriodParser.parse(p);
                                    break;
                                case "type":
                                    builder.type = valueToken == JsonToken.VALUE_NULL ? null : mOfferStageTypeParser.parse(p);
                                    break;
                                default:
                                    // Unrecognised keys are skipped, including whole nested
                                    // objects or arrays, so the next loop pass lands on the
                                    // following key.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // Suppose mPriceParser throws partway through a price object. The loop
                            // above reads off the remaining price tokens until the context is back
                            // at this stage, and settings, period and type that follow are still
                            // parsed. IOException and JsonParseException are not caught here and
                            // end the whole parse.
                            final String msg = fieldName + " failed to parse when parsing OfferStage so we may drop this from the response (if field was required). Will try to continue parsing.";
                            ServiceTypesProxy.getInstance().exception(e, msg);
                        }
                }
            }
            // Returns the stage with whatever keys parsed successfully.
            return builder.build();
        }

        @Nonnull
        @Override
        public OfferStage parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("OfferStage:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private OfferStage parseInternal(@Nonnull final JsonNode t) throws IOException, JsonContractException {
            // Fails for a non-object node before any field is touched. Keys are then visited in
            // the node's own order.
            JsonParsingUtils.throwIfNotObject(t, "OfferStage");
            final Builder builder = new Builder();
            Iterator<String> it = t.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode node = t.get(fieldName);
                try {
                    // Without a default branch, unknown keys are ignored. A failing key needs no
                    // token skipping in a tree, so the catch only reports it.
                    switch (fieldName) {
                        case "price":
                            builder.price = node.isNull() ? null : mPriceParser.parse(node);
                            break;
                        case "settings":
                            builder.settings = node.isNull() ? null : mSettingsParser.parse(node);
                            break;
                        case "period":
                            builder.period = node.isNull() ? null : mPeriodParser.parse(node);
                            break;
                        case "type":
                            builder.type = node.isNull() ? null : mOfferStageTypeParser.parse(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    final String msg = fieldName + " failed to parse when parsing OfferStage so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, msg);
                }
            }
            return builder.build();
        }

    }
}
