package com.amazon.music.signin;

/**
 * One step of the sign-in flow. Its name is what SignInTaskCache records.
 */
public interface SignInTask {

    /**
     * Returns the name of the task.
     * @return Name of the task.
     */
    public String getName();

    /**
     * Executes the task.
     * @throws Exception Specific exception depending on the execution task implementation.
     */
    public void execute() throws Exception;
}
