package com.amazon.mp3.view;

/**
 * Provides a set of callbacks which allow tracking drag events.
 */
public interface OnDragEventListener {

    /**
     * Called when a drag starts.
     */
    public void onStartDrag();

    /**
     * Called when a drag is being performed in the rightward direction.
     * @param distance Distance traveled to the right
     */
    public void onDragRight(float distance);

    /**
     * Called when a drag is being performed in the leftward direction.
     * @param distance Distance traveled to the left
     */
    public void onDragLeft(float distance);

    /**
     * Called when a drag is being performed in the upward direction.
     * @param distance Distance traveled upward
     */
    public void onDragUp(float distance);

    /**
     * Called when a drag is being performed in the downward direction.
     * @param distance Distance traveled downward
     */
    public void onDragDown(float distance);
}
