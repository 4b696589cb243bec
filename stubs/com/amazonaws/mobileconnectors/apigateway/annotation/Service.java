// Stand-in for the AWS Mobile SDK's API Gateway client annotations (aws-android-sdk-apigateway-core),
// which no registry serves: names the base URL of a generated API Gateway client interface.
package com.amazonaws.mobileconnectors.apigateway.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    String endpoint() default "";
}
