package com.amazon.hermes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.Validate;

/**
 * CoralHeader enforces Coral Requierements for headers
 */

public class CoralHeader implements Header {
    // Predefined keys copied from HTTP headers
    private static final String PREDEFINED_KEY_CONTENT_ENCODING = "Content-Encoding";
    private static final String PREDEFINED_KEY_CONTENT_TYPE = "Content-Type";
    private static final String PREDEFINED_KEY_TARGET = "x-amz-target";
    private static final String PREDEFINED_KEY_REQUESTID = "x-amzn-RequestId";
    private static final String PREDEFINED_KEY_CONNECTION = "Connection";
    private static final String PREDEFINED_KEY_ACCEPT_CHARSET = "Accept-Charset";
    private static final String PREDEFINED_KEY_ACCEPT = "Accept";

    //Variables needed to generate headers
    private ApiInfo apiInfo;
    private AuthMethod authMethod;
    private boolean compressedBody;

    /**
     * Creates a CoralHeader from the provided ApiInfo without an authMethod.
     * Supresses compression encoding in the default Coral headers.
     *
     * @param apiInfo the apiInfo of the call
     */
    public CoralHeader ( ApiInfo apiInfo ) {
        this ( apiInfo, false );
    }

    /**
     * Creates a CoralHeader from the provided ApiInfo and AuthMethod
     * Suprresses compression encoding in the default Coral headers.
     *
     * @param apiInfo the apiInfo of the call
     * @param authMethod the request authMethod
     */
    public CoralHeader ( ApiInfo apiInfo, AuthMethod authMethod ) {
        this ( apiInfo, authMethod, false);
    }

    /**
     * Creates a CoralHeader from the provide parameters
     *
     * @param apiInfo the apiInfo of the call
     * @param authMethod the request authMethod
     * @param compressedBody flag to decide if body of request should be compressed.
     */
    @Deprecated
    public CoralHeader ( ApiInfo apiInfo, AuthMethod authMethod, boolean compressedBody ) {
        Validate.notNull ( apiInfo, "ApiInfo cannot be null" );
        Validate.notNull ( authMethod, "AuthMethod cannot be null");

        this.apiInfo = apiInfo;
        this.authMethod = authMethod;
        this.compressedBody = compressedBody;
    }

    /**
     * Creates a CoralHeader from the provide parameters
     *
     * @param apiInfo the apiInfo of the call
     * @param compressedBody true if body of request is compressed; false otherwise
     */
    public CoralHeader ( ApiInfo apiInfo, boolean compressedBody) {
        Validate.notNull ( apiInfo, "ApiInfo cannot be null" );

        this.apiInfo = apiInfo;
        this.compressedBody = compressedBody;
    }

    /**
    * Generates  predefined headers to match Coral requirements
    * @return  a collection of default headers
    */
    private Map<String, String> getPredefinedHeaders() {
        Map<String, String> defaultHeaders = new HashMap< String, String >();

        defaultHeaders.put ( PREDEFINED_KEY_ACCEPT, "application/json" );
        defaultHeaders.put( PREDEFINED_KEY_ACCEPT_CHARSET, "utf-8" );
        defaultHeaders.put( PREDEFINED_KEY_CONTENT_TYPE, "application/json; charset=UTF-8" );
        defaultHeaders.put( PREDEFINED_KEY_CONNECTION, "keep-alive" );
        if ( compressedBody ) {
            // Compressed bodies add gzip in front of the amz-1.0 encoding.
            defaultHeaders.put( PREDEFINED_KEY_CONTENT_ENCODING, "gzip, amz-1.0" );
        } else {
            defaultHeaders.put( PREDEFINED_KEY_CONTENT_ENCODING, "amz-1.0" );
        }
        // A new random request ID is made on every call to getHeaders.
        defaultHeaders.put( PREDEFINED_KEY_REQUESTID, UUID.randomUUID().toString() );
        defaultHeaders.put( PREDEFINED_KEY_TARGET, getTarget() );
        return defaultHeaders;
    }

    private String getTarget () {
        // Builds the target as package.service.api; the service info must not be null.
        return apiInfo.getServiceInfo().getServicePackage () + "." + apiInfo.getServiceInfo ().getServiceName () + "." + apiInfo.getApiName();
    }

    @Override
    public Map< String, String > getHeaders() {
        Map< String, String > headers = getPredefinedHeaders();
        if ( null != this.authMethod ) {
            // Auth headers are added last, so they replace any default header with the same name.
            headers.putAll( this.authMethod.getHeaders () );
        }
        return headers;
    }
}
