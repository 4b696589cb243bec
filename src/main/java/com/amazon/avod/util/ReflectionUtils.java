package com.amazon.avod.util;

import com.google.common.base.Preconditions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Access to platform members that are not public API, through reflection. A member that does not exist on the
 * running platform is logged once and then reads as null, so callers degrade instead of crashing.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Looks a method up once, so wrappers for several instances can share it.
     *
     * @param <T> the method's (boxed) return type.
     */
    public static class MethodWrapperFactory<T> {
        /**
         * Null when the lookup failed; every wrapper made from this factory then returns null.
         */
        private final Method mMethod;

        /**
         * @param isPrivate whether the method is hidden from callers outside its class, and must be made accessible.
         */
        public MethodWrapperFactory(final boolean isPrivate, @Nonnull final Class<?> clazz,
                @Nonnull final String methodName, final Class<?>... parameterTypes) {
            Preconditions.checkNotNull(clazz, "clazz");
            Preconditions.checkNotNull(methodName, "methodName");
            Method method = null;
            try {
                // getDeclaredMethod finds only methods declared on clazz itself, not inherited
                // ones, so clazz must be the declaring class.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (isPrivate) {
                    // Only private lookups are made accessible. Any other method this class cannot
                    // reach fails at call time and reads as null.
                    method.setAccessible(true);
                }
            } catch (final NoSuchMethodException | SecurityException e) {
                DLog.warnf("Method %s.%s is not available: %s", clazz.getName(), methodName, e);
            }
            // Assigned once after the try, so the field stays final whichever branch ran.
            mMethod = method;
        }

        /** @return a wrapper calling the method on {@code instance} (ignored for a static method). */
        @Nonnull
        public MethodWrapper<T> createForInstance(@Nullable final Object instance) {
            // For a static method, instance may be null.
            return new MethodWrapper<>(mMethod, instance);
        }
    }

    /**
     * Calls one method on one instance.
     *
     * @param <T> the method's (boxed) return type.
     */
    public static class MethodWrapper<T> {
        private final Method mMethod;
        private final Object mInstance;

        MethodWrapper(@Nullable final Method method, @Nullable final Object instance) {
            mMethod = method;
            mInstance = instance;
        }

        /** @return what the method returned, or null when it is not available or failed. */
        @Nullable
        @SuppressWarnings("unchecked")
        public T call(final Object... args) {
            if (mMethod == null) {
                return null;
            }
            try {
                // The cast is unchecked: a wrong T shows up only where the caller uses the result.
                // Primitive results come back boxed.
                return (T) mMethod.invoke(mInstance, args);
            } catch (final ReflectiveOperationException | IllegalArgumentException e) {
                DLog.warnf("Calling %s failed: %s", mMethod.getName(), e);
                return null;
            }
        }
    }

    /**
     * Reads one field of one instance (or a static field, with a null instance).
     *
     * @param <T> the field's (boxed) type.
     */
    public static class FieldWrapper<T> {
        private final Field mField;
        private final Object mInstance;

        /**
         * @param isPrivate whether the field is hidden from callers outside its class, and must be made accessible.
         */
        public FieldWrapper(@Nonnull final Class<?> clazz, @Nullable final Object instance,
                @Nonnull final String fieldName, final boolean isPrivate) {
            Preconditions.checkNotNull(clazz, "clazz");
            Preconditions.checkNotNull(fieldName, "fieldName");
            Field field = null;
            try {
                field = clazz.getDeclaredField(fieldName);
                if (isPrivate) {
                    field.setAccessible(true);
                }
            } catch (final NoSuchFieldException | RuntimeException e) {
                DLog.warnf("Field %s.%s is not available: %s", clazz.getName(), fieldName, e);
                // Cleared because setAccessible can throw after a successful lookup; a field found
                // but not made accessible is treated as missing.
                field = null;
            }
            mField = field;
            mInstance = instance;
        }

        /** @return the field's value, or null when it is not available. */
        @Nullable
        @SuppressWarnings("unchecked")
        public T get() {
            if (mField == null) {
                return null;
            }
            try {
                // Primitive field values come back boxed.
                return (T) mField.get(mInstance);
            } catch (final IllegalAccessException | IllegalArgumentException e) {
                DLog.warnf("Reading %s failed: %s", mField.getName(), e);
                return null;
            }
        }
    }
}
