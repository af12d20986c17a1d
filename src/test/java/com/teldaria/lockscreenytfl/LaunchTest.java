/*
 * Follows the app from its launcher entry. The launch intent resolves to LogoActivity, whose timer
 * starts LoginAndEnterActivity and then finishes the logo. That host then shows the name field,
 * the password field and the login button.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherLeadsToTheLoginForm() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package manager's launch intent must name the logo screen; it is then started
		// exactly as returned.
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
		final LogoActivity logo = AppDriver.start(LogoActivity.class, launch);
		Intent next = AppDriver.started(LoginAndEnterActivity.class);
		assertNotNull(next);
		// the logo's timer thread starts the login host, then finishes the logo
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logo.isFinishing();
			}
		}));
		// Starts the host with the very intent the logo sent, so any extras it carries reach the
		// host.
		LoginAndEnterActivity host = AppDriver.start(LoginAndEnterActivity.class, next);
		AppDriver.settle();
		assertTrue(host.findViewById(R.id.fragment_enter_userName_edit).isShown());
		assertTrue(host.findViewById(R.id.fragment_enter_pass_edit).isShown());
		assertEquals("登录", AppDriver.text(host, R.id.fragment_enter_enter));
	}
}
