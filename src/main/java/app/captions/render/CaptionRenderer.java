package app.captions.render;

/**
 * Has no members; it only marks a type.
 */
public interface CaptionRenderer {
}
