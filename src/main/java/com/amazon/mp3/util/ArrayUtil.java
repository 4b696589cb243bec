package com.amazon.mp3.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {

    /**
     *
     * @param varargs Variable argument list containing items of Type T.
     * @return List with items of non-null items in varargs.
     * If no non-null items are found, an empty list is returned.
     */
    public static <T> List<T> convertToListExcludingNulls(T... varargs) {
        // Always returns a new list, empty for null or all-null input.
        List<T> nonNullArray = new ArrayList<T>();
        if (varargs != null) {
            for (T item : varargs) {
                if (item != null) {
                    nonNullArray.add(item);
                }
            }
        }
        return nonNullArray;
    }

}
