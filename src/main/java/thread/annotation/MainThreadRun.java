package thread.annotation;

/**
 * 功 能 描 述：线程方法注解
 */

public @interface MainThreadRun {

    /**
     * Defaults to true when the annotation gives no value.
     */
    boolean runInMainThread() default true;
}
