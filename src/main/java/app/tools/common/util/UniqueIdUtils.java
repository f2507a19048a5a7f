package app.tools.common.util;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for file names and stickers.
 */
public class UniqueIdUtils {

    private static final AtomicLong lastId = new AtomicLong();

    /** A random 32-character hex id. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The current time in milliseconds, raised when needed so that every call in this process
     * returns a larger value than the one before.
     */
    public static long nextId() {
        while (true) {
            long last = lastId.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
