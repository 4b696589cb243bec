/*
 * Holds a single flag saying whether diagnostic information is enabled, and builds it from JSON.
 * Parser reads either a streaming JsonParser or a JsonNode tree into a mutable Builder and then
 * builds the immutable value. Because the flag is a primitive boolean, a missing key leaves it
 * false, and a JSON null is rejected as a contract error that is reported and also leaves it
 * false. Each public parse call runs inside a trace closed in finally.
 */
package com.amazon.atv.discovery;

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

import java.io.IOException;
import java.util.Iterator;

public class DiagnosticContext
{
    /**
     * A primitive with no Optional wrapper: false covers "key missing", "value null", "value
     * failed to parse" and an explicit false alike.
     */
    public final boolean enableDiagnosticInformation;

    private DiagnosticContext(final Builder builder)
    {
        enableDiagnosticInformation = builder.enableDiagnosticInformation;
    }

    
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiagnosticContext)) {
            return false;
        }
        final DiagnosticContext rhs = (DiagnosticContext) obj;
        // Both sides are boxed to Boolean for the comparison, so equality simply matches the two
        // flags.
        return Objects.equal(enableDiagnosticInformation, rhs.enableDiagnosticInformation)
                ;
    }

    @Override
    public int hashCode()
    {
        // Hash depends on the flag alone, so every instance with the same flag hashes the same.
        return Objects.hashCode(enableDiagnosticInformation);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
        .add("enableDiagnosticInformation", enableDiagnosticInformation)
        .toString();
    }

    public static class Builder
    {
        /**
         * Defaults to false until assigned, which is the value build() uses when JSON never sets
         * it.
         */
        public boolean enableDiagnosticInformation;

        public DiagnosticContext build()
        {
            return new DiagnosticContext(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DiagnosticContext>
    {

        public Parser(final ObjectMapper objectMapper)
        {
            // No sub-parsers are needed, since the only field is read with the shared boolean
            // helper.
            super(objectMapper);
        }

        private DiagnosticContext parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on START_OBJECT; the context saved next
            // marks where recovery stops skipping.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token;
            // Keeps reading until this object closes, ignoring tokens that are not field names.
            while(JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME){
                    continue;
                }
                final String fieldName = p.getCurrentName();
                // Moves onto the value so the null test and the boolean reader both see it.
                token = p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();
                
                try {
                  switch(fieldName) {
                  case "enableDiagnosticInformation":
                      if (valueToken == JsonToken.VALUE_NULL) {
                          // A null cannot be stored in a primitive, so it is turned into a
                          // contract error; the catch below reports it and the flag stays false,
                          // e.g. {"enableDiagnosticInformation": null} parses to false.
                          throw new JsonContractException("primitive field enableDiagnosticInformation can't be null");
                      }
                      builder.enableDiagnosticInformation = SimpleParsers.parsePrimitiveBoolean(p);
                      break;
                  default:
                      // Unknown keys are skipped along with any nested object or array, so the
                      // loop stays at this object's level.
                      p.skipChildren();
                  }
                } catch(final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Reported instead of rethrown, so one bad value never stops the rest of the
                    // object from being read.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DiagnosticContext so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.enableDiagnosticInformation, this, "enableDiagnosticInformation");
            return builder.build();
        }

        private DiagnosticContext parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // A non-object node is rejected up front; after that, keys other than the flag are
            // ignored.
            JsonParsingUtils.throwIfNotObject(node, "DiagnosticContext");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldNameIter = node.fieldNames(); fieldNameIter.hasNext(); ) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                  switch(fieldName) {
                  case "enableDiagnosticInformation":
                      if (fieldNode.isNull()) {
                          // Same rule as the streaming path: null is a contract error that gets
                          // reported, leaving the flag false.
                          throw new JsonContractException("primitive field enableDiagnosticInformation can't be null");
                      }
                      builder.enableDiagnosticInformation = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                      break;
                  default:
                  }
                } catch(final JsonContractException e) {
                    // Reporting keeps parsing going; a tree field failure needs no token skipping.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DiagnosticContext so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.enableDiagnosticInformation, this, "enableDiagnosticInformation");
            return builder.build();
        }

        @Override
        public DiagnosticContext parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // The trace opened here is always closed by the finally block, even when parseInternal
            // throws.
            final Object actionToken = metrics.beginTrace("DiagnosticContext:Parse");
            try {
                return parseInternal(p);
            } finally {
                metrics.endTrace(actionToken);
            }
        }

        @Override
        public DiagnosticContext parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // The tree path gets its own trace name, separate from the streaming one.
            final Object actionToken = metrics.beginTrace("DiagnosticContext:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                metrics.endTrace(actionToken);
            }
        }
    }
}
