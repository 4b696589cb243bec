package com.amazon.music.pager;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

/**
 * Base interface to define how paging will be done for specific data.
 *
 * When using {@link Pager} this interface will be used to retrieve data, and make calculations to {@link PagerObserver#onNext(Object)} the callback.
 *
 * @see Pager
 * */
public interface PagerIterator<T> {

    /**
     * @return true if there are more elements to page - else false.
     */
    public boolean hasNext();

    /**
     * @return next element in the list.
     * @throws java.util.NoSuchElementException in case there are no more elements to iterate on.
     * @throws ExecutionException in case the calculation of the declared T element was not working
     * */
    public T next() throws NoSuchElementException, ExecutionException;

}
