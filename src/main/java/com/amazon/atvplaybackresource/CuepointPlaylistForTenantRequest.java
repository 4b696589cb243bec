/*
 * Reads a JSON object holding an optional adParameters string into an immutable request value,
 * either token by token from a JsonParser or from a JsonNode tree. Each public parse wraps its
 * private counterpart in a ServiceTypesProxy trace. The private method fills a Builder, and build
 * turns a null field into Optional.absent(). A field that fails to parse is logged and skipped, so
 * the result can lack adParameters even when the key was sent.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

public class CuepointPlaylistForTenantRequest {

    /**
     * Absent for a missing key, for a JSON null or for a value the string parser rejected.
     */
    public final Optional<String> adParameters;

    private CuepointPlaylistForTenantRequest(final Builder builder) {
        this.adParameters = Optional.fromNullable(builder.adParameters);
    }

    public static class Builder {
        /**
         * Null until assigned; build may be called more than once, and each call makes a new
         * instance from the current value.
         */
        public String adParameters;

        public CuepointPlaylistForTenantRequest build() {
            return new CuepointPlaylistForTenantRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CuepointPlaylistForTenantRequest> {
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public CuepointPlaylistForTenantRequest parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace names differ between the streaming path (:Parse) and the tree path
            // (:ParseTree), so the two can be told apart.
            Object token = proxy.beginTrace("CuepointPlaylistForTenantRequest:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        private CuepointPlaylistForTenantRequest parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // The recovery loop below compares contexts by identity against this one to know when
            // the failed value has been fully consumed.
            JsonStreamContext objectContext = p.getParsingContext();

            String pendingFieldName = null;
            JsonToken pendingFieldToken;

            while (true) {
                JsonToken token = p.nextToken();
                // Ends the loop when the validator reports the token as outside the object, and p
                // is left on that token for the caller.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME: {
                        String name = p.getCurrentName();
                        p.nextToken();
                        pendingFieldName = name;
                        pendingFieldToken = p.getCurrentToken();

                        try {
                            switch (pendingFieldName) {
                                case Names.ADPARAMETERS:
                                    // For {"adParameters": x, "extra": [1, 2]} this branch stores
                                    // x; the extra key then reaches the default branch and its
                                    // whole array is skipped.
                                    builder.adParameters = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(p);
                                    break;
                                default:
                                    // Skipping keeps p aligned: without it, the next nextToken
                                    // would step into the unknown value instead of reaching the
                                    // next key.
                                    p.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // After the message is logged, builder.adParameters keeps whatever it
                            // held before, which is null unless an earlier duplicate key set it.
                            ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing CuepointPlaylistForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                    break;
                }
            }

            return builder.build();
        }

        @Override
        public CuepointPlaylistForTenantRequest parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("CuepointPlaylistForTenantRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private CuepointPlaylistForTenantRequest parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "CuepointPlaylistForTenantRequest");

            Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            String pendingFieldName;
            JsonNode pendingNode;

            while (fieldNames.hasNext()) {
                pendingFieldName = fieldNames.next();
                // get cannot return null here, because the name came from this node's own field
                // list.
                pendingNode = jsonNode.get(pendingFieldName);

                try {
                    switch (pendingFieldName) {
                        case Names.ADPARAMETERS:
                            // isNull is true only for an explicit JSON null, which leaves the
                            // field null without calling the parser.
                            builder.adParameters = pendingNode.isNull() ? null : stringParser.parse(pendingNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing CuepointPlaylistForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CuepointPlaylistForTenantRequest)) {
            return false;
        }
        CuepointPlaylistForTenantRequest other = (CuepointPlaylistForTenantRequest) o;
        // Equal exactly when both adParameters Optionals are equal, so two requests with absent
        // parameters compare equal.
        return Objects.equal(adParameters, other.adParameters);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(adParameters);
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("adParameters", adParameters)
                .toString();
    }


    private static class Names {
        static final String ADPARAMETERS = "adParameters";
    }
}
