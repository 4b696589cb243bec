/*
 * Wraps an optional list of diagnostic tokens and builds it from JSON. Parser accepts either a
 * streaming JsonParser or a JsonNode tree, copies the single recognised field into a mutable
 * Builder, and build() turns a null list into Optional.absent(). Each public parse call wraps its
 * parseInternal in a trace that is closed in finally. A list that fails to parse is reported and
 * left unset rather than failing the whole object.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

public class DiagnosticContainer
{
    /**
     * Absent when the key was missing, JSON null, or the list failed to parse; present with an
     * empty list for "diagnosticTokenList": [].
     */
    public final Optional<ImmutableList<DiagnosticToken>> diagnosticTokenList;

    private DiagnosticContainer(final Builder builder)
    {
        // Null in the builder becomes absent here, so callers never see a null field.
        diagnosticTokenList = Optional.fromNullable(builder.diagnosticTokenList);
    }

    
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiagnosticContainer)) {
            return false;
        }
        final DiagnosticContainer rhs = (DiagnosticContainer) obj;
        // Equality and hashing rest only on the Optional list, so two instances with absent lists
        // are equal.
        return Objects.equal(diagnosticTokenList, rhs.diagnosticTokenList)
                ;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(diagnosticTokenList);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
        .add("diagnosticTokenList", diagnosticTokenList)
        .toString();
    }

    /**
     * Mutable holder; the list stays null until assigned, and build() can be called at any time.
     */
    public static class Builder
    {
        public ImmutableList<DiagnosticToken> diagnosticTokenList;

        public DiagnosticContainer build()
        {
            return new DiagnosticContainer(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DiagnosticContainer>
    {
        private final ListParser<DiagnosticToken> mDiagnosticTokenListParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            // Each array element is handed to a DiagnosticToken parser built on the same
            // ObjectMapper.
            mDiagnosticTokenListParser = ListParser.newParser(
                new DiagnosticToken.Parser(objectMapper)
                
            );
        }

        private DiagnosticContainer parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Precondition: the parser must already be on this object's START_OBJECT token; the
            // context saved next is the level the recovery loop returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token;
            // Runs until the object closes; tokens that are not field names are passed over.
            while(JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME){
                    continue;
                }
                final String fieldName = p.getCurrentName();
                // Steps onto the value so the null test below and the list parser both start at
                // its first token.
                token = p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();
                
                try {
                  switch(fieldName) {
                  case "diagnosticTokenList":
                      // A JSON null assigns null without invoking the list parser, which leaves
                      // the field absent after build().
                      builder.diagnosticTokenList = valueToken == JsonToken.VALUE_NULL ? null : mDiagnosticTokenListParser.parse(p);
                      break;
                  default:
                      // Any other key is skipped whole, whether its value is a scalar, an object
                      // or an array, so the next iteration starts on a field name.
                      p.skipChildren();
                  }
                } catch(final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Reporting replaces throwing, so a bad list yields an instance with the list
                    // absent instead of an exception.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DiagnosticContainer so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Nothing is required, so {} yields an instance whose list is absent.
            return builder.build();
        }

        private DiagnosticContainer parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // A node that is not an object is rejected before any field is read; unknown keys are
            // then simply ignored.
            JsonParsingUtils.throwIfNotObject(node, "DiagnosticContainer");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldNameIter = node.fieldNames(); fieldNameIter.hasNext(); ) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                  switch(fieldName) {
                  case "diagnosticTokenList":
                      builder.diagnosticTokenList = fieldNode.isNull() ? null : mDiagnosticTokenListParser.parse(fieldNode);
                      break;
                  default:
                  }
                } catch(final JsonContractException e) {
                    // A failed list is reported and the field stays as it was, since the tree
                    // needs no token skipping.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing DiagnosticContainer so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DiagnosticContainer parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // Pairs beginTrace with endTrace through finally, so the trace is closed on both
            // success and failure.
            final Object actionToken = metrics.beginTrace("DiagnosticContainer:Parse");
            try {
                return parseInternal(p);
            } finally {
                metrics.endTrace(actionToken);
            }
        }

        @Override
        public DiagnosticContainer parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy metrics = ServiceTypesProxy.getInstance();
            // The tree path is traced under its own name, apart from the streaming one.
            final Object actionToken = metrics.beginTrace("DiagnosticContainer:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                metrics.endTrace(actionToken);
            }
        }
    }
}
