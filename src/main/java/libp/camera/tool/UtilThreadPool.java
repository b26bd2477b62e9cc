/*
 * One process-wide cached thread pool, created when the class loads, that reuses idle threads and
 * adds new ones as tasks need them.
 */
package libp.camera.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public class UtilThreadPool {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }

}
