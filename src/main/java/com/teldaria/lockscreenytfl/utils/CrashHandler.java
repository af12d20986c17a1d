/*
 * One shared handler becomes the default for uncaught exceptions once init runs; it logs each one
 * with the thread's name and then passes it to the default handler that was installed before it.
 */
package com.teldaria.lockscreenytfl.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Skipping when this handler is already installed keeps previous from pointing at itself,
		// which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		// With no earlier handler, the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
