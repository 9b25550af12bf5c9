package app.dashboard.crash;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Default uncaught-exception handler: reports the throwable through Crashlytics, then hands it
 * to the handler that was the default when this one was created, so the process still ends as
 * usual. Screens install it once, guarded by an instanceof check.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler;

    /** The context is not kept, so the handler does not hold on to a finished screen. */
    public CrashHandler(Context context) {
        // Read when the handler is built, so build it before it becomes the default; otherwise the
        // chain ends at an earlier instance of itself, not the old handler.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** The tag names the installing screen; the report carries the stack trace instead. */
    public CrashHandler(Context context, String tag) {
        this(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(throwable);
        // With no earlier default, the report is the only handling and the process is not ended
        // here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
