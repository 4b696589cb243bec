package com.amazon.music.signin;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.functions.Func1;

/**
 * Responsible for executing the given list of sign in tasks. Succeeds : The given List<SignInTask> and RxSignInTaskIdStream have been set. Sign in flow completed. Fails : The
 * given List<SignInTask> is null. The given RxSignInTaskIdStream is null. Exception was thrown while executing sign in tasks.
 */
class RxSignInTaskExecutor
{
    private static final Logger LOG = LoggerFactory.getLogger(RxSignInTaskExecutor.class.getSimpleName());
    private final List<SignInTask> signInTasks;

    private final RxSignInTaskIdStream rxSignInTaskIdStream;

    private final SignInTaskCache signInTaskCache;

    protected RxSignInTaskExecutor(final List<SignInTask> signInTasks, final RxSignInTaskIdStream rxSignInTaskIdStream, final SignInTaskCache signInTaskCache)
    {
        Validate.notNull(signInTasks, "SignInTasks cannot be null");
        Validate.notNull(rxSignInTaskIdStream, "RxSignInTaskIdStream cannot be null");
        this.signInTasks = signInTasks;
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;

        this.signInTaskCache = signInTaskCache;
    }

    /**
     * Resumes after the last cached task, so a retried flow skips tasks that already succeeded.
     * For example, with tasks [A, B, C] and B cached, only C runs, with ID 2.
     */
    private Func1<Void, Void> executeTasks = new Func1<Void, Void>()
    {
        @Override
        public Void call(final Void aVoid)
        {
            try
            {
                for (int i = getNextTaskPosition(); i < signInTasks.size(); i++)
                {
                    final SignInTask task = signInTasks.get(i);
                    task.execute();
                    // The cache is written before the task ID is sent. A task therefore counts as
                    // done even if sending its ID fails.
                    signInTaskCache.cacheLastExecutedTask(task.getName());

                    // Determine the overall task position (i) in the signInTasks list.
                    // Task position (i) is used as the task ID.
                    final SignInTaskId taskId = new SignInTaskId(task.getName(), i);
                    LOG.info("DMMSignIn executing task with ID {} {}", taskId.getTaskValue(), taskId.getTaskName());
                    rxSignInTaskIdStream.sendTaskId(taskId);
                }
            }
            catch (final Exception e)
            {
                rxSignInTaskIdStream.onError(e);
            }
            return null;
        }
    };

    /**
     * Returns 0 when nothing is cached or when the cached name is not in the list. In the second
     * case every task runs again from the start.
     */
    private int getNextTaskPosition()
    {
        int nextTaskPosition = 0;
        if (signInTaskCache.atLeastOneTaskExecuted())
        {
            for (int i = 0; i < signInTasks.size(); i++)
            {
                SignInTask currentTask = signInTasks.get(i);
                // Matches by name, and the first match in list order wins. Tasks that share a name
                // would therefore resume at the earliest one.
                if (signInTaskCache.isLastExecutedTask(currentTask.getName()))
                {
                    nextTaskPosition = i + 1;
                    break;
                }
            }
        }
        return nextTaskPosition;
    }

    protected Func1<Void, Void> executeTasks()
    {
        return executeTasks;
    }

    int getCountOfRemainingTasksToExecute()
    {
        // For example, 5 tasks with the third one cached gives 5 - 3 = 2 remaining.
        return signInTasks.size() - getNextTaskPosition();
    }
}
