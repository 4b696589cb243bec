package com.amazon.music.file;

/**
 * <p>
 * This interface specifies a method for converting any type into an in-parameter and returning a string representation of that type.
 * </p>
 */
public interface FileItemTransformer<T,X extends Exception> {
    /**
     * Converts the incoming object of any type into a string
     * @param obj - required - the object to transform into a string representation
     * @return - the string representation of the object
     * @throws X - if the transformation fails
     */
    public String transform(T obj) throws X;
}
