package com.amazon.music.destination.core;

/**
 * POJO representing some function/entity inside a Client App.
 */
public class Destination {

    /**
     * Campaign identifier supplied with the deep link; tag describes the tactic used within it.
     */
    private final String ref;
    /**
     * Tag paramater to indicate tactic used by campaign specified by 'ref' parameter.
     */
    private final String tag;
    /**
     * Boolean to indicate if destination is appropriate for children
     */
    private final boolean isChildInappropriate;
    /**
     * boolean indicating if the previous action originating from a Deeplink Source
     * was successful.
     */
    private boolean success = true;

    /**
     * Defaults isChildInappropriate to false; use the three-argument form to flag content.
     */
    public Destination(String ref, String tag) {
       this.ref = ref;
       this.tag = tag;
       this.isChildInappropriate = false;
    }

    public Destination(String ref, String tag, boolean isChildInappropriate) {
        this.ref = ref;
        this.tag = tag;
        this.isChildInappropriate = isChildInappropriate;
    }

    public String getRef() {
        return ref;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChildInappropriate() {
        return isChildInappropriate;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
