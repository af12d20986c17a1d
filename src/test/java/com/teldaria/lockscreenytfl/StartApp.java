package com.teldaria.lockscreenytfl;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.Parameter;

/**
 * The start: runs the program under Robolectric as Android would. It starts the backend stand-in,
 * launches the manifest's launcher activity and brings up each activity that the screen in front
 * starts, printing each screen's visible texts. Commands on standard input act on the screen in
 * front: "type N TEXT" fills the N-th edit field, "click TEXT" clicks the view showing TEXT,
 * "back" presses back. It ends at the end of the input.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final List<Activity> stack = new ArrayList<Activity>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Parameter.GETIP_PATH = "http://" + Backend.start() + "/serverDNS.action";
		Application app = RuntimeEnvironment.getApplication();
		bringUp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (;;) {
			settle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				bringUp(next);
				continue;
			}
			while (!stack.isEmpty() && stack.get(stack.size() - 1).isFinishing()) {
				stack.remove(stack.size() - 1);
			}
			if (stack.isEmpty()) {
				return;
			}
			Activity front = stack.get(stack.size() - 1);
			Dialog dialog = ShadowDialog.getLatestDialog();
			View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
					: front.getWindow().getDecorView();
			List<View> views = new ArrayList<View>();
			collect(screen, views);
			System.out.println("== " + front.getClass().getSimpleName() + (screen == front.getWindow().getDecorView() ? "" : " (dialog)"));
			int edits = 0;
			for (View v : views) {
				TextView t = (TextView) v;
				System.out.println(t instanceof EditText ? "  [" + (++edits) + "] " + t.getText() + " (" + t.getHint() + ")" : "  " + t.getText());
			}
			String line = in.readLine();
			if (line == null) {
				return;
			}
			act(line.trim(), front, views);
		}
	}

	private void bringUp(Intent intent) throws Exception {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				System.out.println("-- no screen here for " + intent);
				return;
			}
			name = info.activityInfo.name;
		}
		System.out.println("-> " + name);
		stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	private static void collect(View view, List<View> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && (view instanceof EditText || ((TextView) view).getText().length() > 0)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void act(String line, Activity front, List<View> views) {
		String[] words = line.split(" ", 3);
		if (words[0].equals("back")) {
			front.onBackPressed();
		} else if (words[0].equals("type") && words.length == 3) {
			int n = Integer.parseInt(words[1]);
			for (View v : views) {
				if (v instanceof EditText && --n == 0) {
					((EditText) v).setText(words[2]);
				}
			}
		} else if (words[0].equals("click") && words.length > 1) {
			String text = line.substring(6).trim();
			for (View v : views) {
				if (((TextView) v).getText().toString().trim().equals(text)) {
					v.performClick();
					return;
				}
			}
			System.out.println("-- nothing shows " + text);
		}
	}
}
