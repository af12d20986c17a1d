/*
 * Gives the Robolectric tests one way to drive the app. backend() points the app's server path at
 * the test backend, and start() builds activities through their whole lifecycle. The wait helpers
 * idle the main looper while real background threads finish: waitFor polls a condition with sleeps
 * in between, and toast and started build on it. loggedIn registers a fresh number from newPhone
 * on the backend and writes the userData prefs a login leaves, so a test can begin at any screen
 * as a logged-in user.
 */
package com.teldaria.lockscreenytfl;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * What the tests share: the backend stand-in (one per test JVM), screens started as the program starts
 * them, and waiting for the app's background work.
 */
public final class AppDriver {

	/**
	 * Counts the numbers handed out in this JVM; it is read and raised only inside the
	 * synchronized newPhone.
	 */
	private static int phones;

	private AppDriver() {
	}

	/** Starts the backend once and points the app at it. */
	public static void backend() {
		// The app reads its server address from this static field, so it must be set before any
		// screen or service asks for it.
		Parameter.GETIP_PATH = "http://" + Backend.start() + "/serverDNS.action";
	}

	/** A phone number no test has used yet. */
	public static synchronized String newPhone() {
		// Three fixed digits, then four digits taken from the clock, then the counter padded to
		// four. For example, the 5th call at a nanoTime ending in 0042 gives 13800420005.
		return String.format("138%04d%04d", (int) (System.nanoTime() % 10000), ++phones);
	}

	/** Idles the main looper while background work goes on, until the condition holds (10 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 100 rounds, each with a 100 ms sleep, give about 10 s before it gives up and returns
		// false; callers assert on the result.
		for (int i = 0; i < 100; i++) {
			// Runs what background threads posted to the main looper, so the condition sees their
			// effects.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Waits until AsyncTask's queue has run and the main looper has handled what the tasks posted. */
	public static void backgroundWorkEnded() throws Exception {
		do {
			ShadowLooper.idleMainLooper();
			// A no-op task on the serial executor finishes only after every AsyncTask queued
			// before it, so getting its result shows that the queue has drained.
			FutureTask<Void> queued = new FutureTask<Void>(new Runnable() {
				public void run() {
				}
			}, null);
			AsyncTask.SERIAL_EXECUTOR.execute(queued);
			// Waits at most 60 s; a timeout throws instead of returning.
			queued.get(60, TimeUnit.SECONDS);
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Lets background work and what it posts run for a while. */
	public static void settle() throws Exception {
		// Ten rounds, each running main-looper work due within 100 ms and then sleeping 50 ms,
		// give about half a second for work whose end no condition marks.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for a toast with that text. */
	public static boolean toast(final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Waits for the app to start an activity of that class, and returns its intent. */
	public static Intent started(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Drains the started-activity queue: intents of other classes are consumed here,
				// so a later started() will not see them.
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// Null when nothing matched within the wait; callers assert on it.
		return found[0];
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** Drags the slider from its middle point to its right or left end, as a finger does. */
	public static void swipe(Activity lock, boolean right) {
		View slider = lock.findViewById(R.id.test);
		// Drawing once into a bitmap of at least 1×1 runs the slider's draw code before any touch
		// arrives, even when layout gave it no size.
		slider.draw(new Canvas(Bitmap.createBitmap(Math.max(1, slider.getWidth()), Math.max(1, slider.getHeight()),
				Bitmap.Config.ARGB_8888)));
		// The finger starts at the screen's middle and stops w/3 − 15 px toward the chosen side.
		// On a 480 px screen mid is 240, a right swipe ends at 385 and a left one at 95.
		float w = lock.getResources().getDisplayMetrics().widthPixels, mid = w / 2, end = right ? mid + w / 3 - 15 : mid - w / 3 + 15;
		float y = slider.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, two moves and up, 50 ms apart, all sharing one down time as the events of one
		// gesture do.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mid, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (mid + end) / 2, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, end, y, 0));
	}

	/** Registers a new user on the backend and stores the prefs that a login leaves; the number. */
	public static String loggedIn() throws Exception {
		String phone = newPhone();
		// Fails the test at once unless the backend answers the registration with this code.
		org.junit.Assert.assertEquals("000000", Backend.register(phone, "pass123"));
		// clear() drops any earlier user's prefs; the password is stored as its MD5.
		prefs("userData").clear().put("userName", phone).put("passWord", Backend.md5("pass123"))
				.put("isRemember", false).commit();
		return phone;
	}

	public static android.net.ConnectivityManager cm() {
		return (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
	}

	public static SharePreferenceUtil prefs(String file) {
		// Mode 0 is Context.MODE_PRIVATE.
		return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), file, 0);
	}
}
