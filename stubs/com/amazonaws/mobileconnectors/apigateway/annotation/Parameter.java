// Stand-in for the AWS Mobile SDK's API Gateway client annotations (aws-android-sdk-apigateway-core),
// which no registry serves: where an operation's argument goes ("header", "query" or "path") and
// under which name. An argument without it is the JSON request body.
package com.amazonaws.mobileconnectors.apigateway.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Parameter {
    String name();

    String location();
}
