package CoreInterface.v1_0;

/**
 * How a template is placed on the template stack: standard pushes it, singleInstance keeps one
 * instance of it, singleUse drops it once it is left. Constant names are the JSON values.
 */
public enum TemplateLaunchMode {
    /**
     * Renaming a constant changes the JSON value it reads and writes.
     */
    standard,
    singleInstance,
    singleUse
}
