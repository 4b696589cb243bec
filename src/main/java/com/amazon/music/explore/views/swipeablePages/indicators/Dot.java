package com.amazon.music.explore.views.swipeablePages.indicators;

/**
 * One dot of the {@link CarouselDotsIndicatorView}; its state decides the size and colour it is
 * drawn with.
 */
class Dot {

    /**
     * SELECTED marks the current page; UNSELECTED the other full-size dots; PENULTIMATE and
     * PERIPHERY the shrinking dots at the edges of a scrolling row.
     */
    enum State {
        SELECTED,
        UNSELECTED,
        PENULTIMATE,
        PERIPHERY
    }

    /**
     * A new dot starts unselected.
     */
    private State state = State.UNSELECTED;

    State getState() {
        return state;
    }

    /**
     * This only stores the state. The dot holds no view, so the indicator must redraw to show the
     * change.
     */
    void setState(final State state) {
        this.state = state;
    }
}
