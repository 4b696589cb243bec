/*
 * Describes a title restricted for download by an optional identifier and an optional immutable
 * list of per-profile challenge details, and reads both from JSON. The list is parsed by a
 * ListParser wrapping ProfileToChallengeDetails.Parser, so each element goes through that nested
 * parser, while this class handles only the two top-level keys. Either path fills a fresh Builder
 * and turns nulls into absent Optionals at build time. Either path also logs and skips a key whose
 * value throws JsonContractException.
 */
package com.amazon.atv.parentalcontrols;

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
 * This data type contains the download restricted title identifier and the challenge details.
 */
public class DownloadRestrictedTitle {

    public final Optional<String> identifier;
    /**
     * An absent Optional and a present list are distinct states; absent covers a missing key, a
     * JSON null, or a failed parse.
     */
    public final Optional<ImmutableList<ProfileToChallengeDetails>> profileToChallengeDetails;

    private DownloadRestrictedTitle(final Builder builder) {
        identifier = Optional.fromNullable(builder.identifier);
        profileToChallengeDetails = Optional.fromNullable(builder.profileToChallengeDetails);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DownloadRestrictedTitle)) {
            return false;
        } else {
            final DownloadRestrictedTitle o = (DownloadRestrictedTitle) obj;
            // The list compares by List equality, so order matters: the same profile entries in
            // another order make two titles unequal.
            return Objects.equal(identifier, o.identifier)
                && Objects.equal(profileToChallengeDetails, o.profileToChallengeDetails);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(identifier, profileToChallengeDetails);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("identifier", identifier)
                .add("profileToChallengeDetails", profileToChallengeDetails)
                .toString();
    }

    /**
     * Builder for DownloadRestrictedTitle
     */
    public static class Builder {
        public String identifier;
        /**
         * Set by hand or by the parser; the built object wraps this same list reference in an
         * Optional.
         */
        public ImmutableList<ProfileToChallengeDetails> profileToChallengeDetails;

        /**
         * Creates a DownloadRestrictedTitle from the values set on this builder.
         */
        public DownloadRestrictedTitle build() {
            return new DownloadRestrictedTitle(this);
        }
    }

    /**
     * Parser for DownloadRestrictedTitle
     */
    public static class Parser extends JacksonJsonParserBase<DownloadRestrictedTitle> {
        private final ListParser<ProfileToChallengeDetails> mprofileToChallengeDetailsListParser;
        private final SimpleParsers.StringParser midentifierParser;

        /**
         * Creates a parser for DownloadRestrictedTitle objects given an instance of a Jackson
         * ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // The element parser is created once and wrapped, so every element of every list is
            // parsed with the same ObjectMapper.
            mprofileToChallengeDetailsListParser = ListParser.newParser(
                    new ProfileToChallengeDetails.Parser(mapper));
            midentifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DownloadRestrictedTitle parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final DownloadRestrictedTitle.Builder builder = new DownloadRestrictedTitle.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Marks this object's level, so a failure deep inside a list element can be unwound
            // back to it.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jt = jp.nextToken();
                 JsonValidator.isInsideObject(jt);
                 jt = jp.nextToken()) {
                if (jt == JsonToken.FIELD_NAME) {
                    final String field = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {
                        // Keys may arrive in either order; each case writes only its own builder
                        // field, so the identifier and the list do not depend on each other.
                        switch (field) {
                            case "profileToChallengeDetails":
                                // The list parser receives the parser on the array's first token;
                                // a JSON null leaves the list unset, so the built field is absent
                                // rather than empty.
                                builder.profileToChallengeDetails = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mprofileToChallengeDetailsListParser.parse(jp);
                                break;
                            case "identifier":
                                builder.identifier = token == JsonToken.VALUE_NULL
                                        ? null
                                        : midentifierParser.parse(jp);
                                break;
                            default:
                                // Ignore unknown field
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Recovery matters most for the list, since a failure inside an element
                        // can leave the parser several levels deep. The loop above reads until the
                        // context is this object again, for example from inside the second array
                        // element out past the array's closing bracket, and then the identifier
                        // key can still be read.
                        ServiceTypesProxy.getInstance().exception(e, field
                                + " failed to parse when parsing DownloadRestrictedTitle so we"
                                + " may drop this from the response (if field was required). Will"
                                + " try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        private DownloadRestrictedTitle parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            // Non-object input is checked before any key is read.
            JsonParsingUtils.throwIfNotObject(json, "DownloadRestrictedTitle");
            final DownloadRestrictedTitle.Builder builder = new DownloadRestrictedTitle.Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            while (fieldNames.hasNext()) {
                final String field = fieldNames.next();
                // Never null, because the key came from this node's fieldNames.
                final JsonNode node = json.get(field);
                try {
                    switch (field) {
                        case "profileToChallengeDetails":
                            // The null test comes first, so the list parser never receives a JSON
                            // null node.
                            builder.profileToChallengeDetails = node.isNull()
                                    ? null
                                    : mprofileToChallengeDetailsListParser.parse(node);
                            break;
                        case "identifier":
                            builder.identifier = node.isNull()
                                    ? null
                                    : midentifierParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failed key keeps the builder's null, so its built field is absent while
                    // the other key is unaffected.
                    ServiceTypesProxy.getInstance().exception(e, field
                            + " failed to parse when parsing DownloadRestrictedTitle so we may"
                            + " drop this from the response (if field was required). Will try to"
                            + " continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public DownloadRestrictedTitle parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            // Trace opened per call and closed in finally, even when parsing throws.
            final Object traceOperation = sst.beginTrace("DownloadRestrictedTitle:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }

        @Override
        public DownloadRestrictedTitle parse(final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            // Uses a separate trace name from the streaming path, so tree parses can be told
            // apart.
            final Object traceOperation = sst.beginTrace("DownloadRestrictedTitle:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }
    }
}
