package media.picker.helper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs picker tasks one at a time on a background thread.
 */
public class TaskExecutor {
    public static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public FutureTask<Boolean> submit(Callable<Boolean> task) {
        FutureTask<Boolean> future = new FutureTask<>(task);
        executor.execute(future);
        return future;
    }
}
