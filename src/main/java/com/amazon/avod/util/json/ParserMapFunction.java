package com.amazon.avod.util.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * interface for functions that map a json object representation
 * to a JacksonJsonParser instance.  
 *
 * @param <T>
 */
public interface ParserMapFunction<T> {

    public JacksonJsonParser<? extends T> apply(ObjectMapper mapper, JsonNode node) 
    throws JsonContractException;
    
    /**
     * This builder allows an API to define matching json properties and their
     * expected values to help match a Json node to a parser.
     * A set of json field names serves to discriminatorily match
     * to a value that correspondingly matches a parser.
     */
    public static class Builder<T, P extends JacksonJsonParser<? extends T>> {
        /**
         * Each parser class maps to the field name and value pairs that together select it;
         * calling addMatch again for the same class adds to its criteria.
         */
        private final Map<Class<P>, Map<String, String>>
            mParserClassMap = Maps.newHashMap();
        /**
         * Union of field names across all classes; every JSON node is keyed on all of them.
         */
        private final Set<String> mFieldNameSet = Sets.newHashSet();
        
        public static <T> Builder<T, JacksonJsonParser<? extends T>> newBuilder() {
            return new Builder<T, JacksonJsonParser<? extends T>>();
        }
        
        
        /**
         * Adds a match rule for when a JsonNode has a field whose name is fieldName
         * and whose value is fieldValue.
         * 
         * When the built function is applied, an exception will be thrown if no
         * parser matches the json object's values for the configured field names, or
         * if one of those fields doesn't correspond to a ValueNode type. The match
         * is performed by equality, so the field value needs to deterministically be
         * equal to fieldValue.
         * 
         * @param clazz parser class that is mapped for matches to fieldName == fieldValue
         * @param fieldName 
         * @param fieldValue
         * @return builder
         */
        public Builder<T, P> addMatch(
                                      Class<? extends JacksonJsonParserBase<? extends T>> clazz,
                                      String fieldName, 
                                      String fieldValue) {
            // A field with the same name added again for one class overwrites its earlier value.
            mFieldNameSet.add(fieldName);

            if (!mParserClassMap.containsKey(clazz)) {
                // Unchecked cast; the built function only ever returns instances that fit
                // JacksonJsonParser<? extends T>.
                mParserClassMap.put((Class<P>) clazz, Maps.<String, String>newHashMap());
            }
            
            mParserClassMap.get(clazz).put(fieldName, fieldValue);
            
            return this;
        }
        
        /**
         * 
         * Adds multiple matches to a given parser. fieldName/fieldValues used to add the matches must
         * be defined as separate pairs of String objects.
         * Example:
         *      Builder.addMatch(parserClass, "field1", "value1", "field2", "value2")
         * 
         * @param clazz parser class that is mapped for matches to fieldName == fieldValue
         * @param fieldName
         * @param fieldValue
         * @return builder
         */
        public Builder<T, P> addMatch(
                                      Class<? extends JacksonJsonParserBase<? extends T>> clazz,
                                      String fieldName,
                                      String fieldValue,
                                      String... additionalFields) {
            
            // additionalFields must be name and value pairs; for example ("f2","v2","f3","v3")
            // adds two more criteria, while an odd count throws IllegalArgumentException.
            Preconditions.checkArgument(additionalFields.length % 2 == 0,
                                        "additionalFields must be of even length; ");
            
            addMatch(clazz, fieldName, fieldValue);
            
            for (int i = 0; i < additionalFields.length; i = i + 2) {
                addMatch(clazz, additionalFields[i], additionalFields[i + 1]);
            }
            
            return this;
        }
        
        public ParserMapFunction<T> build() {
            // The field set is copied, so matches added after build() do not affect the built
            // function.
            MatchKeyFactory matchFactory = new MatchKeyFactory(ImmutableSet.copyOf(mFieldNameSet));
            ImmutableMap.Builder<String, Class<P>> mapBuilder = ImmutableMap.builder();
                    
            for (Map.Entry<Class<P>, Map<String, String>> entry : mParserClassMap.entrySet()) {
                // Two classes with identical criteria give the same key, and ImmutableMap.Builder
                // then throws when build() is called.
                mapBuilder.put(matchFactory.forMap(entry.getValue()), entry.getKey());
            }
            
            return new ParserMapFunctionImpl<T, P>(
                    mapBuilder.build(),
                    matchFactory);
        }
        
        
        /**
         * Class used for key matching in ParserMapFunctionImpl
         */
        private static class MatchKeyFactory {
            private final ImmutableSet<String> mFieldNameSet;
            
            /**
             * One builder per thread lets concurrent calls share this factory without racing on
             * the buffer.
             */
            private final ThreadLocal<StringBuilder> mBuilder 
                = new ThreadLocal<StringBuilder>() {
                    protected StringBuilder initialValue() {
                        return new StringBuilder();
                    }
            };
            
            public MatchKeyFactory(ImmutableSet<String> fieldNameSet) {
                mFieldNameSet = fieldNameSet;
            }
            
            private void appendField(String fieldName, String val) {
                StringBuilder builder = mBuilder.get();
                
                if (builder.length() > 0) {
                    // Keys have the form name=value&name=value in the iteration order of
                    // mFieldNameSet, which both forMap and forJsonNode share, so equal criteria
                    // give equal strings.
                    builder.append("&");
                }
                
                builder.append(fieldName).append("=").append(val);
            }
            
            /**
             * appends the named field and its value to this.mBuilder, if the
             * provided json node has that field
             * @param jsonNode
             */
            private void tryAppendField(String fieldName, JsonNode jsonNode) throws JsonContractException {
                // A missing field is left out of the key, so a node without a field can still
                // match a class that has no criterion for it.
                if (!jsonNode.has(fieldName)) {
                    return;
                }
                
                JsonNode fieldObject = jsonNode.get(fieldName);
                
                // Nested objects and arrays cannot be part of a key; a JSON null is a value node
                // and becomes the text "null".
                if (!fieldObject.isValueNode()) {
                    throw new JsonContractException(
                            String.format("field name %s doesn't match to value (is referring to nested object/array)",
                                    fieldName));
                }
                
                // asText() renders numbers and booleans as text, so 1 in the JSON matches a
                // configured value of "1".
                appendField(fieldName, fieldObject.asText());
            }
        
            private void tryAppendField(String fieldName, Map<String, String> fieldMap) {
                String fieldValue = fieldMap.get(fieldName);
                
                if (null == fieldValue) {
                    return;
                }
                
                appendField(fieldName, fieldValue);
            }
            
            public String forJsonNode(JsonNode jsonNode) throws JsonContractException {
                // The thread-local buffer is reset first, because it still holds the previous key.
                mBuilder.get().setLength(0);
                
                // A node carrying an extra configured field that its class does not expect gives a
                // longer key and matches nothing.
                for (String fieldName : mFieldNameSet) {
                    tryAppendField(fieldName, jsonNode);
                }
                
                // The string is copied out of the buffer before the next call clears it; lookups
                // rely on equals(), not on interning.
                return mBuilder.get().toString().intern();
            }
            
            public String forMap(Map<String, String> map) {
                mBuilder.get().setLength(0);
                
                for (String fieldName : mFieldNameSet) {
                    tryAppendField(fieldName, map);
                }
                
                return mBuilder.get().toString().intern();
            }
        }
        
        private static class ParserMapFunctionImpl<T, P extends JacksonJsonParser<? extends T>> 
            implements ParserMapFunction<T> {
            // matchKey -> parserSupplier reference
            private final AtomicReference<ImmutableMap<String, Supplier<P>>> 
                mParserMap = new AtomicReference<ImmutableMap<String, Supplier<P>>>();
            
            // this should be a eagerly initialized map of known mappings,
            // used to declare a parser map which gets transformed into
            // the value of mParserMap
            private final ImmutableMap<String, Class<P>> mParserClassMap;
            private final MatchKeyFactory mMatchKeyFactory;
            
            private ParserMapFunctionImpl(ImmutableMap<String, Class<P>> parserClassMap,
                                               MatchKeyFactory matchKeyFactory) {
                mParserClassMap = parserClassMap;
                mMatchKeyFactory = matchKeyFactory;
            }
            
            private ImmutableMap<String, Supplier<P>> transform(
                                                                ObjectMapper mapper, 
                                                                Map<String, Class<P>> parserClassMap) {
                ImmutableMap.Builder<String, Supplier<P>> builder = 
                    ImmutableMap.builder();
                
                for(Map.Entry<String, Class<P>> entry : parserClassMap.entrySet()) {
                    builder.put(entry.getKey(), 
                            JacksonJsonParserBase.<T, P>supplierFor(mapper, entry.getValue()));
                }
                
                return builder.build();
            }
            
            @Override
            public JacksonJsonParser<? extends T> 
                    apply(ObjectMapper mapper,
                                                         JsonNode jsonNode) 
                                                         throws JsonContractException {
                // Two threads may both build a map; compareAndSet keeps only the first, and the
                // mapper from a later call is ignored once set.
                if (null == mParserMap.get()) {
                    mParserMap.compareAndSet(null, transform(mapper, mParserClassMap));
                }
                
                String matchKey = mMatchKeyFactory.forJsonNode(jsonNode);
                // Exact string lookup: the node's key must equal some class's key in full, not
                // merely contain it.
                Supplier<P> parserSupplier = mParserMap.get().get(matchKey);
                
                if (null == parserSupplier) {
                    throw new JsonContractException(
                            String.format("could not find parser match for %s", matchKey));
                }
                
                // Parsers are created on the first match for their class and then reused.
                return parserSupplier.get();
            }
        }
    }
}
