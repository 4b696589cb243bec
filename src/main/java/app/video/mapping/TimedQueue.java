/*
 * Generic holder of one mutable public LinkedList field.
 */
package app.video.mapping;

import java.util.LinkedList;

public final class TimedQueue<T> {
    public LinkedList<T> queue = new LinkedList<>();
}
