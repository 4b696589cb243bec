package com.amazon.coral.retry.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * List of classes for determination if a class is an instance of
 * another.
 *
 * @param <T> the declared type of the elements of the list.
 */
public class ClassList<T> {

    /**
     * List of classes.
     */
    private final List<Class<? extends T>> types = new LinkedList<Class<? extends T>>();

    /**
     * C'tor to construct ClassList.
     *
     * @param types List of classes for delegation.
     */
    public ClassList(final Collection<Class<? extends T>> types) {
        // Matching follows insertion order, and duplicate classes are kept.
        this.types.addAll(types);
    }

    /**
     * Return the causal chain starting at Throwable.
     *
     * @param exception Throwable to extract the cause.
     *
     * @return List of Throwable and its causes.
     */
    public static List<Throwable> getCausalChain(final Throwable exception) {
        List<Throwable> ex = new ArrayList<Throwable>();
        Throwable t = exception;
        // Stops at the first null cause. A cause cycle would make this loop forever, because it
        // keeps no record of throwables it has already visited.
        while (t != null) {
            ex.add(t);
            t = t.getCause();
        }
        // Read-only view, so callers cannot change the chain.
        return Collections.unmodifiableList(ex);
    }

    /**
     * Delegation API for class checkers.
     *
     * @param object a reference object.
     * @return if True, so the original type of object is assignable to
     *      a superclass.
     */
    public boolean isInstanceOfAny(final T object) {
        for (Class<? extends T> clazz : types) {
            // isInstance matches subclasses too, and a null object never matches.
            if (clazz.isInstance(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegation API for class checkers.
     *
     * @param object List of reference object.
     * @return True if any entity match the class.
     */
    public boolean isInstanceOfAny(final Collection<T> object) {
        // True as soon as any element matches. An empty collection gives false.
        for (T obj : object) {
            if (isInstanceOfAny(obj)) {
                return true;
            }
        }
        return false;
    }
}
