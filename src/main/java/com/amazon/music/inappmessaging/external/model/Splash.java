package com.amazon.music.inappmessaging.external.model;

import java.io.Serializable;

/**
 * Class representing the properties of a Splash InAppMessage.
 */
public interface Splash extends Serializable {

    /**
     * @return the url of the full size landscape small background image for retina screens.
     */
    String getBackgroundImageLandscapeSmallRetinaSource();

    /**
     * @return the url of the full size landscape small background image for non-retina screens.
     */
    String getBackgroundImageLandscapeSmallSource();

    /**
     * @return the url of the full size landscape large background image for retina screens.
     */
    String getBackgroundImageLandscapeLargeRetinaSource();

    /**
     * @return the url of the full size landscape large background image for non-retina screens.
     */
    String getBackgroundImageLandscapeLargeSource();

    /**
     * @return the url of the full size portrait small background image for retina screens.
     */
    String getBackgroundImagePortraitSmallRetinaSource();

    /**
     * @return the url of the full size portrait small background image for non-retina screens.
     */
    String getBackgroundImagePortraitSmallSource();

    /**
     * @return the url of the full size portrait large background image for retina screens.
     */
    String getBackgroundImagePortraitLargeRetinaSource();

    /**
     * @return the url of the full size portrait large background image for non-retina screens.
     */
    String getBackgroundImagePortraitLargeSource();
}
