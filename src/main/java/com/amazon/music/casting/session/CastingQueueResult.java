package com.amazon.music.casting.session;

/**
 * This class represents the result of a CreateQueue or TransferQueue operation
 * by giving information on the success/failure of the operation. Result can be
 * one of these values:
 * <ul>
 * <li> {@link #SUCCESS}
 * <li> {@link #DEVICE_OFFLINE}
 * <li> {@link #UNKNOWN_FAILURE}
 * </ul>
 */
public enum CastingQueueResult {

    /**
     * The queue was successfully created or transferred to the casting device
     */
    SUCCESS("SUCCESS"),
    /**
     * Queue not created or transferred as casting device is offline
     */
    DEVICE_OFFLINE("DEVICE_OFFLINE"),
    /**
     * Queue not created or transferred because of an unknown error
     */
    UNKNOWN_FAILURE("UNKNOWN_FAILURE");

    private String name;

    /**
     * Enum constants are shared singletons, so this queue id is global and a later set overwrites
     * an earlier one.
     */
    private String queueId;

    /**
     * The stored name equals the constant name, and fromString matches against it.
     */
    CastingQueueResult(String name) {
        this.name = name;
    }

    /**
     * Names are matched exactly and with case, and unknown or null names map to UNKNOWN_FAILURE.
     */
    public static CastingQueueResult fromString(String name) {
        for (CastingQueueResult status : CastingQueueResult.values()) {
            if (status.name.equals(name)) {
                return status;
            }
        }
        return CastingQueueResult.UNKNOWN_FAILURE;
    }

    public String getName() {
        return this.name;
    }

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }
}
