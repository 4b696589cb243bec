package com.amazon.music.signin;

import org.apache.commons.lang3.Validate;

/**
 * Enum like class used to identify required sign in tasks.
 * Any additional tasks should be added here.
 */
public class SignInTaskId {

    /** Task run right after Amazon SSO password dialog sign in. */
    public static final SignInTaskId SSO_SIGN_IN_START = new SignInTaskId("sso", 1);

    /**
     * Task run right after the sign in dialog is complete.
     * This means that the user has pressed the sign in button.
     * However, it does not mean
     * that the user has been signed in as with any network operation, there
     * is a chance that the network fails, and the user wrote an incorrect
     * password/email. In other words, just because a user has pressed the sign-in
     * button doesn't mean the sign in process succeeded or not.
     */
    public static final SignInTaskId SIGN_IN_WITH_DIALOG_COMPLETE = new SignInTaskId("dialog complete", 2);

    /** Task to perform after a user has signed in  successfully and the Account data has been saved. */
    public static final SignInTaskId ACCOUNT_DATA_SAVED = new SignInTaskId("account data saved", 3);

    /**
     * Task run to perform sign in actions without actually showing the sign in
     * dialog to the user.
     */
    public static final SignInTaskId SIGN_IN_TASKS_WITHOUT_DIALOG_START = new SignInTaskId("sign in flow tasks only", 4);

    /**
     * Task run right before the sign in dialog is shown in order to recover/update
     * an existing account.
     */
    public static final SignInTaskId SIGN_IN_WITH_RECOVER_ACCOUNT_START = new SignInTaskId("recover account start", 5);

    /**
     * Task run right after the sign in dialog is complete. This means that
     * the user has pressed the sign in button on the dialog.
     * However, it does not mean
     * that the user has been signed in as with any network operation, there
     * is a chance that the network will fail and that the user wrote the wrong password.
     * In other words, just because a user has pressed the sign-in
     * button doesn't mean the sign in process succeeded or not.
     *
     */
    public static final SignInTaskId SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE =
            new SignInTaskId("recover account complete", 6);

    /**
     * Task run after all the tasks have been performed from
     * native sign in screen flow.
     */
    public static final SignInTaskId SIGN_IN_WITH_NATIVE_SCREEN_COMPLETE =
            new SignInTaskId("native screen sign in complete", 7);

    /**
     * Identity is by instance. There is no equals or hashCode, so two ids built with the same
     * values are not equal.
     */
    private final String taskName;
    private int taskValue;

    /**
     * Creates a new instance of a SignInTaskId object.
     * @param taskName Name of the task to be performed
     * @param taskValue Numeric value of the task.
     */
    protected SignInTaskId(final String taskName, final int taskValue) {
        Validate.notNull(taskName, "taskName cannot be null");
        // Repeats the taskName check, since an int taskValue can never be null.
        Validate.notNull(taskName, "taskValue cannot be null");
        this.taskName = taskName;
        this.taskValue = taskValue;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskValue() { return taskValue; }
}
