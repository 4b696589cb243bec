/*
 * Holds the type name and message from an error response, as filled in by Jackson setters, and
 * turns them into a Throwable. Unknown JSON fields are ignored, and set__type rejects any class
 * that is not a Throwable by throwing ClassNotFoundException.
 */
package com.amazon.hermes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.StringUtils;

/**
 * Deserializer of coral exceptions
 */

@JsonIgnoreProperties ( ignoreUnknown = true )
class CoralExceptionDeserializer {
    private Class type;
    private String message;

    public Throwable get () {
        try {
            // Calls the type's constructor that takes one String. If reflection fails, a plain
            // Exception labeled "type: message" wraps the failure instead.
            return ( Throwable ) type.getDeclaredConstructor ( String.class ).newInstance ( message );
        } catch ( NoSuchMethodException e ) {
            return new Exception ( type + ": " + message, e );
        } catch ( InvocationTargetException e ) {
            return new Exception ( type + ": " + message, e );
        } catch ( InstantiationException e ) {
            return new Exception ( type + ": " + message, e );
        } catch ( IllegalAccessException e ) {
            return new Exception ( type + ": " + message, e );
        }
    }

    public void setMessage ( String message ) {
        this.message = message;
    }

    public void set__type ( String type ) throws ClassNotFoundException {
        // Replaces '#' with '.' and then loads the class without initializing it, so its static
        // initializers do not run before the Throwable check.
        String className = StringUtils.replace ( type, "#", "." );
        Class < ? > resolved = Class.forName ( className, false, CoralExceptionDeserializer.class.getClassLoader () );
        if ( ! Throwable.class.isAssignableFrom ( resolved ) ) {
            throw new ClassNotFoundException ( className + " is not a Throwable type" );
        }
        this.type = resolved;
    }
}
