/*
 * Plain enum of three screen modes, with no fields or behaviour.
 */
package CoreInterface.v1_0;

public enum TemplateScreenMode {
    standard,
    templateList,
    templateShard
}
