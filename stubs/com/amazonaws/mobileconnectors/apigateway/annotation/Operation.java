// Stand-in for the AWS Mobile SDK's API Gateway client annotations (aws-android-sdk-apigateway-core),
// which no registry serves: the path and HTTP method of one operation of a client interface.
package com.amazonaws.mobileconnectors.apigateway.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Operation {
    String path() default "";

    String method() default "GET";
}
