package com.amazon.avod.qos.reporter;

/**
 * What the viewer did with a continuous-play (next up / skip) card: followed it or hid it.
 */
public enum ContinuousPlayInputOption {
    /**
     * Only two outcomes are possible here, one for each thing the viewer can do with the card.
     */
    Follow,
    Hide
}
