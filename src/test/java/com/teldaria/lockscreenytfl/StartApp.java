/*
 * Runs the whole app interactively inside one Robolectric test. main runs that test through
 * JUnitCore. run then loops: it settles the main looper against wall-clock time, brings up each
 * queued activity or service, closes finished screens, prints new toasts and notifications, then
 * lists the front screen's visible views and reads one command. The stack holds activity
 * controllers with the front one last, and services keeps one instance per class. The toasts
 * counter and the notification map remember what has been printed, so each item appears once.
 * Commands find views by the texts or <id> labels just printed, so listing and acting share
 * collect and label.
 */
package com.teldaria.lockscreenytfl;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.Parameter;

/**
 * The start: runs the program under Robolectric as Android would. It starts the backend stand-in,
 * launches the manifest's launcher activity, brings up each activity that the app starts (pausing the
 * one it covers, and bringing that back when the new one finishes) and runs each service that it
 * starts, printing each screen's visible texts, its toasts and new notifications. Commands on standard
 * input act on the screen in front or on the phone: see the README's Start section. It ends at the end
 * of the input.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Activity controllers in start order. The last one is the screen in front and the only one
	 * left resumed.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Keyed by class name, so a second start of the same service reuses the instance already
	 * created.
	 */
	private final Map<String, Service> services = new HashMap<String, Service>();
	/** Each notification seen, numbered in the order it appeared. */
	private final Map<Notification, Integer> notifications = new IdentityHashMap<Notification, Integer>();
	private Application app;
	/**
	 * toasts counts the toasts already printed. starts is the start id handed to onStartCommand: 1
	 * for the first start of any service, rising with each start.
	 */
	private int toasts, starts;
	/** The real time up to which the app's clock has been moved on; System.currentTimeMillis() here reads the app's clock. */
	private long realTime = Clock.systemUTC().millis();

	public static void main(String[] args) {
		// Running the class through JUnitCore gives it the Robolectric runner and its sandbox, so
		// the interactive session works from a plain main.
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when the run test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Points the app's server lookup at the host and port of the locally started Backend
		// before any activity can read it.
		Parameter.GETIP_PATH = "http://" + Backend.start() + "/serverDNS.action";
		app = RuntimeEnvironment.getApplication();
		bringUp(launcher());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (;;) {
			// Each pass first lets the app run, so work it has posted is done before the start
			// queues are read.
			settle();
			// Queued activities are handled before services, one at a time. After each one the
			// loop settles again, so anything the new screen queues in turn is picked up.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				bringUp(next);
				continue;
			}
			if ((next = shadowOf(app).getNextStartedService()) != null) {
				runService(next);
				continue;
			}
			// Finished screens are closed only once nothing more is queued. A screen that starts
			// another and finishes itself is therefore covered first, then removed.
			closeFinished();
			showToastsAndNotifications();
			Activity front = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
			Dialog dialog = front == null ? null : dialogOf(front);
			// A shown dialog covers its activity, so the dialog's window is listed instead of the
			// activity's.
			View screen = front == null ? null : (dialog != null ? dialog.getWindow() : front.getWindow()).getDecorView();
			List<View> views = new ArrayList<View>();
			if (front == null) {
				System.out.println("== home screen");
			} else {
				collect(screen, views);
				System.out.println("== " + front.getClass().getSimpleName() + (dialog == null ? "" : " (dialog)"));
			}
			// Edit fields are numbered from 1 in listing order, which is how the type command
			// counts them.
			int edits = 0;
			for (View v : views) {
				CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
				String item = wheelItem(v);
				if (v instanceof WebView) {
					System.out.println("  web: " + shadowOf((WebView) v).getLastLoadedUrl());
				} else if (item != null) {
					System.out.println("  " + label(v) + " " + item);
				} else if (v instanceof EditText) {
					System.out.println("  [" + (++edits) + "] " + ((TextView) v).getText() + " (" + hint + ")");
				} else {
					// A text view with text prints that text. Otherwise the view prints its <id>
					// label, plus the hint when it has one.
					boolean shown = v instanceof TextView && ((TextView) v).getText().length() > 0;
					System.out.println("  " + (shown ? ((TextView) v).getText() : label(v)) + (shown || TextUtils.isEmpty(hint) ? "" : " (" + hint + ")"));
				}
			}
			String line = in.readLine();
			// The end of input ends the test normally.
			if (line == null) {
				return;
			}
			// The command gets the same views list that was just printed, so words in it refer to
			// what the user saw.
			act(line.trim(), front, dialog, screen, views);
		}
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private void bringUp(Intent intent) throws Exception {
		// An explicit component names the class directly. An implicit intent is resolved through
		// the package manager.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			name = info == null ? null : info.activityInfo.name;
		}
		// Only classes inside the app's package are built. System settings, dialers and other apps
		// are printed and dropped, e.g. com.android.settings.ChooseLockGeneric.
		if (name == null || !name.startsWith(app.getPackageName() + ".")) {
			System.out.println("-- outside the app: " + intent);
			return;
		}
		System.out.println("-> " + name);
		if (!stack.isEmpty()) {
			// The covered screen is paused and stopped but not destroyed, so back can return to
			// it.
			stack.get(stack.size() - 1).pause().stop();
		}
		// setup takes the new activity through create, start, postCreate, resume and visible,
		// which puts it in front.
		stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
	}

	/** Creates the service on its first start, then hands it each start, as Android does. */
	private void runService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		Service service = services.get(name);
		if (service == null) {
			// Only create runs here. Each start is delivered below by calling onStartCommand
			// directly.
			service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
			services.put(name, service);
		}
		// The flags are always 0, and the start id counts across all services, e.g. 1, 2, 3 for
		// three starts of any services.
		service.onStartCommand(intent, 0, ++starts);
	}

	/** Destroys the screens that have finished; the screen then in front comes back. */
	private void closeFinished() {
		// The front controller is kept from before the removals, to tell afterwards whether the
		// front changed.
		ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext();) {
			ActivityController<? extends Activity> screen = i.next();
			// Iterator removal lets several finished screens, anywhere in the stack, be dropped in
			// one pass.
			if (screen.get().isFinishing()) {
				// The front screen is still resumed, so it is paused and stopped before destroy.
				// Covered screens were already stopped in bringUp.
				i.remove();
				(screen == front ? screen.pause().stop() : screen).destroy();
			}
		}
		// The new top is restarted and resumed only when the front changed. For example, with A
		// and B stacked and B finished, A goes from stopped back to resumed.
		if (front != null && !stack.isEmpty() && stack.get(stack.size() - 1) != front) {
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	private void showToastsAndNotifications() {
		// getShownToasts keeps every toast of the run, so the toasts counter skips those already
		// printed.
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// The toast's text is read by reflection from its shadow's text field.
			System.out.println("(toast) " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// The map is keyed by object identity, so each distinct Notification object is printed
			// once.
			if (!notifications.containsKey(n)) {
				// The size before put numbers notifications 0, 1, 2 and so on, in the order they
				// were first seen.
				notifications.put(n, notifications.size());
				System.out.println("(notification) " + n.tickerText);
			}
		}
	}

	/** The newest notification still shown, or null. */
	private Notification newestNotification() {
		Notification newest = null;
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// This relies on showToastsAndNotifications having numbered each shown notification
			// earlier in the pass. The highest number wins.
			if (newest == null || notifications.get(n) > notifications.get(newest)) {
				newest = n;
			}
		}
		return newest;
	}

	/** The latest dialog that the screen in front shows, or null. */
	private static Dialog dialogOf(Activity front) {
		Dialog found = null;
		// A dialog's context may be a wrapper around the activity, so base contexts are unwrapped
		// until an Activity turns up or no wrapper is left.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context owner = d.getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			// The loop does not stop at a match, so the last showing match in getShownDialogs
			// order is returned.
			if (owner == front && d.isShowing()) {
				found = d;
			}
		}
		return found;
	}

	/** Lets the app work for a while: its clock moves on by the real time that has passed since the last step. */
	private void settle() throws InterruptedException {
		// Twelve rounds of 100 ms sleep give background threads about 1.2 s of real time. After
		// each round the main looper's clock jumps by exactly the real time that passed, so timers
		// the app posted fire at their wall-clock moments.
		for (int i = 0; i < 12; i++) {
			long now = Clock.systemUTC().millis();
			// For example, if 130 ms have passed since realTime, the looper runs everything due
			// within those 130 ms.
			ShadowLooper.idleMainLooper(now - realTime, TimeUnit.MILLISECONDS);
			realTime = now;
			Thread.sleep(100);
		}
	}

	/** Gathers what a person sees: texts, edit fields, web pages, and controls with an id that show no text. */
	private static void collect(View view, List<View> out) {
		// A view that is not shown hides its whole subtree, so the walk stops here.
		if (!view.isShown()) {
			return;
		}
		// A view is listed when it is a web view, an edit field or a text view with text. It is
		// also listed when it has an id label and is clickable, an image, a hinted text view, a
		// gallery or a wheel. Parents are visited before their children, in depth-first order.
		if (view instanceof WebView || view instanceof TextView && (view instanceof EditText || ((TextView) view).getText().length() > 0)
				|| label(view) != null && (view.isClickable() || view instanceof ImageView
						|| view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getHint())
						|| view instanceof Gallery || wheelItem(view) != null)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** "<id-name>" of a view with an id of its own, else null. */
	private static String label(View view) {
		try {
			// Ids made in code have no resource entry. getResourceEntryName throws for them, so
			// those views get no label.
			return view.getId() == View.NO_ID ? null : "<" + view.getResources().getResourceEntryName(view.getId()) + ">";
		} catch (android.content.res.Resources.NotFoundException e) {
			return null;
		}
	}

	private void act(String line, Activity front, Dialog dialog, View screen, List<View> views) throws Exception {
		// The line is split at most three ways, so the last argument of type may hold spaces:
		// "type 2 hello world" gives type, 2 and "hello world".
		String[] words = line.split(" ", 3);
		// launch, screen off and notification work with no screen in front. Every other command
		// needs one.
		if (line.equals("launch")) {
			if (stack.isEmpty()) {
				bringUp(launcher());
			}
		} else if (line.equals("screen off")) {
			// A plain broadcast, reaching the receivers registered with the app.
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		} else if (line.equals("notification")) {
			Notification newest = newestNotification();
			if (newest == null) {
				System.out.println("-- no notification");
			} else {
				// Sends the notification's PendingIntent. The activity or service it starts is
				// picked up by the main loop on its next pass.
				newest.contentIntent.send();
			}
		} else if (front == null) {
			System.out.println("-- no screen in front: launch, screen off or notification");
		} else if (words[0].equals("back")) {
			// Back goes to the dialog when one is shown. Dialog and Activity both implement
			// Window.Callback.
			Window.Callback window = dialog != null ? dialog : front;
			// Sends a down event and then an up event, the pair a key press delivers.
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			window.dispatchKeyEvent(down);
			window.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
		} else if (line.equals("swipe right") || line.equals("swipe left")) {
			// The slider is the view with id test. Without it there is nothing to swipe.
			if (front.findViewById(R.id.test) == null) {
				System.out.println("-- no slider here");
			} else {
				AppDriver.swipe(front, line.endsWith("right"));
			}
		} else if (words[0].equals("page") && words.length == 2) {
			// The page count comes from the pager's adapter or the gallery's item count. It is 0
			// when neither is shown, so then every page number is rejected.
			View pager = pager(screen);
			int n = Integer.parseInt(words[1]), count = pager instanceof ViewPager ? ((ViewPager) pager).getAdapter().getCount()
					: pager != null ? ((Gallery) pager).getCount() : 0;
			// Valid pages run from 0 to count minus 1. setCurrentItem with false jumps straight to
			// the page without scrolling.
			if (n < 0 || n >= count) {
				System.out.println("-- no page " + n + " here");
			} else if (pager instanceof ViewPager) {
				((ViewPager) pager).setCurrentItem(n, false);
			} else {
				((Gallery) pager).setSelection(n);
			}
		} else if (words[0].equals("turn") && words.length == 3) {
			View wheel = null;
			// The wheel's label must be given with its angle brackets, as printed. If two wheels
			// share a label, the later one wins.
			for (View v : views) {
				if (words[1].equals(label(v)) && wheelItem(v) != null) {
					wheel = v;
				}
			}
			int n = Integer.parseInt(words[2]);
			if (wheel == null) {
				System.out.println("-- no wheel " + words[1] + " here");
			} else if (n < 0 || n >= ReflectionHelpers.<Integer>callInstanceMethod(wheel, "getItemsCount")) {
				System.out.println("-- no item " + n + " here");
			} else {
				turn(wheel, n);
			}
		} else if (words[0].equals("type") && words.length == 3) {
			// n counts down over the edit fields in listing order, and the field where it reaches
			// zero gets the text. "type 2 x" sets the second field, while 0 or less matches none.
			int n = Integer.parseInt(words[1]);
			for (View v : views) {
				if (v instanceof EditText && --n == 0) {
					((EditText) v).setText(words[2]);
				}
			}
		} else if (words[0].equals("click") && words.length > 1) {
			// substring(6) drops the six characters of "click ". The rest is matched against each
			// listed view's trimmed text or its <id> label, and the first match wins.
			String text = line.substring(6).trim();
			for (View v : views) {
				if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text) || text.equals(label(v))) {
					tap(v);
					return;
				}
			}
			System.out.println("-- nothing shows " + text);
		} else {
			System.out.println("-- no such command: " + line);
		}
	}

	/** Taps the view as a finger would: the nearest clickable view from it up, or the row of the list or grid it is in;
	 * on a gallery, the item it shows. */
	private static void tap(View view) {
		// A gallery's click goes to its selected item, which the page command chooses beforehand.
		if (view instanceof Gallery) {
			Gallery gallery = (Gallery) view;
			gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), gallery.getSelectedItemId());
			return;
		}
		// Walks up through the parents. The first clickable view takes the click; failing that, a
		// view whose parent is a list or grid is clicked as that row.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				// A disabled clickable view takes the tap without acting, as on a device.
				if (v.isEnabled()) {
					v.performClick();
				}
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				// The row's position is looked up in the adapter view, then its item id from that
				// position.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	/** The item that a wheel (either of the app's two kinds) shows, as its adapter gives it; null for other views. */
	private static String wheelItem(View view) {
		// The two wheel classes keep their adapters in differently named private fields and name
		// their text method differently, so both are reached by reflection.
		boolean city = view instanceof WheelView;
		Object adapter = city ? ReflectionHelpers.getField(view, "viewAdapter")
				: view instanceof com.teldaria.lockscreenytfl.timer.wheelview.WheelView ? ReflectionHelpers.getField(view, "adapter") : null;
		// The text is that of the item at getCurrentItem. A view that is not a wheel, or a wheel
		// with a null adapter, gives null.
		return adapter == null ? null : String.valueOf(ReflectionHelpers.<Object>callInstanceMethod(adapter, city ? "getItemText" : "getItem",
				ClassParameter.from(int.class, currentItem(view))));
	}

	private static int currentItem(View wheel) {
		return ReflectionHelpers.<Integer>callInstanceMethod(wheel, "getCurrentItem");
	}

	/** Drags the wheel as a finger does, up for later items and down for earlier ones, until it shows its n-th item. */
	private static void turn(View wheel, int n) {
		// Moving the finger up, with y falling, scrolls to later items. So each move is -4 px when
		// n comes after the current item and +4 px otherwise.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, step = n > currentItem(wheel) ? -4 : 4;
		// All events share the down time, and each move comes 10 ms after the last.
		long down = SystemClock.uptimeMillis(), t = down;
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Loops until the wheel reports item n. act has already checked that n is within the item
		// count.
		while (currentItem(wheel) != n) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 10, MotionEvent.ACTION_MOVE, x, y += step, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The first pager or gallery shown on the screen, or null. */
	private static View pager(View view) {
		// A view that is not shown yields null even when it is a pager, and its children are not
		// searched.
		if (!view.isShown() || view instanceof ViewPager || view instanceof Gallery) {
			return view.isShown() ? view : null;
		}
		// The search is depth-first, so the first shown pager or gallery in child order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = pager(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
