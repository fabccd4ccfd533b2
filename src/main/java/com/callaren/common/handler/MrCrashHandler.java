/*
 * Installs one shared instance as the process-wide handler for uncaught exceptions. It uploads the
 * stack trace, then passes the exception to the handler installed before it. init must run before
 * a crash, because it supplies the context for the upload and records the earlier handler.
 */
package com.callaren.common.handler;

import android.content.Context;

import com.callaren.common.entity.request.CrashRequestData;
import com.callaren.common.model.BaseModel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The crash handler: it uploads the stack trace of an uncaught exception, then hands the
 * exception on to the handler that was installed before it.
 */
public class MrCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final MrCrashHandler INSTANCE = new MrCrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static MrCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Skipping when already installed keeps a second init from saving this handler as its own
        // previous one. Otherwise uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        // execute runs on the crashing thread, so the upload finishes or fails before the previous
        // handler runs. The null present means no result is posted.
        new BaseModel<Void>(null, new CrashRequestData(context, stackTrace.toString())) {
        }.execute();
        // With no earlier handler, handling ends after the upload.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
