/*
 * Four static parser map functions, each a list of parser classes matched on the value of the
 * "type" field. The exception base parser shown here passes the full exception map to
 * PolymorphicJsonParser. The retryable and non-retryable maps are subsets of that full map. A type
 * string therefore resolves to the same parser class in every map that lists it, so adding a shape
 * means editing the full map and the matching narrower one.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.ParserMapFunction;

/**
 * The parser map functions of this package's polymorphic types: each picks the concrete parser
 * from the shape name in the object's "type" field. An object whose type matches no entry cannot
 * be parsed as that type.
 */
public class ParserConstants {
    /**
     * Five entries, the union of the two narrower exception maps below;
     * TitleActionAggregationException.Parser hands this map to its superclass.
     */
    public static final ParserMapFunction<TitleActionAggregationException> TITLEACTIONAGGREGATIONEXCEPTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActionAggregationException>newBuilder()
        .addMatch( InvalidInputExceptionV2.Parser.class, "type", "InvalidInputExceptionV2")
        .addMatch( NonRetryableDependencyException.Parser.class, "type", "NonRetryableDependencyException")
        .addMatch( NonRetryableServiceException.Parser.class, "type", "NonRetryableServiceException")
        .addMatch( RetryableDependencyException.Parser.class, "type", "RetryableDependencyException")
        .addMatch( RetryableServiceException.Parser.class, "type", "RetryableServiceException")
        .build();
    /**
     * Only the two retryable shapes, so a non-retryable type string matches no entry here.
     */
    public static final ParserMapFunction<TitleActionAggregationRetryableException> TITLEACTIONAGGREGATIONRETRYABLEEXCEPTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActionAggregationRetryableException>newBuilder()
        .addMatch( RetryableDependencyException.Parser.class, "type", "RetryableDependencyException")
        .addMatch( RetryableServiceException.Parser.class, "type", "RetryableServiceException")
        .build();
    /**
     * The three non-retryable shapes, with InvalidInputExceptionV2 counted among them.
     */
    public static final ParserMapFunction<TitleActionAggregationNonRetryableException> TITLEACTIONAGGREGATIONNONRETRYABLEEXCEPTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActionAggregationNonRetryableException>newBuilder()
        .addMatch( InvalidInputExceptionV2.Parser.class, "type", "InvalidInputExceptionV2")
        .addMatch( NonRetryableDependencyException.Parser.class, "type", "NonRetryableDependencyException")
        .addMatch( NonRetryableServiceException.Parser.class, "type", "NonRetryableServiceException")
        .build();
    /**
     * A single entry: only the "GetTitleActionsDataRequest" shape is listed for this request type.
     */
    public static final ParserMapFunction<TitleActionsDataRequest> TITLEACTIONSDATAREQUEST_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActionsDataRequest>newBuilder()
        .addMatch( GetTitleActionsDataRequest.Parser.class, "type", "GetTitleActionsDataRequest")
        .build();
}
