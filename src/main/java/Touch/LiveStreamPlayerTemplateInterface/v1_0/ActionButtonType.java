package Touch.LiveStreamPlayerTemplateInterface.v1_0;

/**
 * What an action button of the live stream player's overflow menu does; every kind is shown as a
 * menu item with its text. Constant names are the JSON values.
 */
public enum ActionButtonType {
    /**
     * Renaming a constant changes the JSON value it reads and writes.
     */
    DEFAULT,
    SHARE,
    REPORT
}
