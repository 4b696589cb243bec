package com.amazon.core.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

/**
 * Type ids of the template models: the "interface" property holds the full name of the model
 * class (e.g. "Touch.SyncInterface.v1_0.SetWidgetSyncElementsMethod"). A value of a generated
 * implementation (ImmutableX, or its nested Json class) is written under the name of the model X
 * it implements.
 */
public class CoreResolver extends TypeIdResolverBase {
    private JavaType baseType;

    @Override
    public void init(JavaType baseType) {
        this.baseType = baseType;
    }

    @Override
    public String idFromValue(Object value) {
        // The value must not be null; its runtime class is where the walk starts.
        return idFromValueAndType(value, value.getClass());
    }

    @Override
    public String idFromValueAndType(Object value, Class<?> suggestedType) {
        Class<?> type = suggestedType;
        // Walks up from a generated ImmutableX, or the Json class nested in it, to the model X it
        // extends.
        while (isImplementation(type)) {
            type = type.getSuperclass();
        }
        // The full binary name of the model, which typeFromId resolves back through the type
        // factory.
        return type.getName();
    }

    /**
     * An id that names no class, or a class outside the base type, is unknown: Jackson then
     * reports it (or falls back to the default implementation, where one is set).
     */
    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        final Class<?> type;
        try {
            type = context.getTypeFactory().findClass(id);
        } catch (ClassNotFoundException | LinkageError e) {
            // A class that is missing or fails to load counts as an unknown id, not as an error
            // thrown here.
            return null;
        }
        // Keeps an id from selecting any class outside the declared base type.
        if (baseType != null && !baseType.getRawClass().isAssignableFrom(type)) {
            return null;
        }
        // Specializing keeps the base type's generic parameters. Before init, the class is taken
        // as is.
        return baseType == null ? context.constructType(type) : context.constructSpecializedType(baseType, type);
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        return JsonTypeInfo.Id.CUSTOM;
    }

    private static boolean isImplementation(Class<?> type) {
        final Class<?> parent = type.getSuperclass();
        if (parent == null) {
            return false;
        }
        // Matching is by simple name only, so any class named ImmutableX that extends X counts as
        // generated, whatever its package.
        final String implementationName = "Immutable" + parent.getSimpleName();
        if (type.getSimpleName().equals(implementationName)) {
            return true;
        }
        final Class<?> outer = type.getEnclosingClass();
        return type.getSimpleName().equals("Json") && outer != null && outer.getSimpleName().equals(implementationName);
    }
}
