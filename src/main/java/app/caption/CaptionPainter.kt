package app.caption

/**
 * Paints captions for a caption view; the view keeps one and hands it what to draw.
 */
interface CaptionPainter
