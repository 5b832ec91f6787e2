/*
 * Base class for the app's screen tests. Each test gets its own backend, and static helpers drive
 * screens the way a user would. Screens chain through next, which opens the last activity a screen
 * started. waitFor runs the main looper while background requests finish, so every step that
 * depends on a backend answer is followed by a waitFor.
 */
package com.renverio.frcrech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Runs each test against a fresh backend replacement on the port that the proxy setting names. */
public abstract class AppTest {

	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		// The port comes from http.proxyPort, or 0 when it is unset. Once the first test sets it
		// below, later tests in the same JVM start their backend on that same port.
		backend = BackendServer.start(Integer.getInteger("http.proxyPort", 0));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Points the JVM's HTTP proxy settings at the backend, so the app's requests reach it.
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// the user has allowed what the login screen asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopBackend() {
		// Runs after every test, whether it passed or failed.
		backend.stop();
	}

	/** Logs in on the login screen as a user does; returns the login screen after its answer. */
	protected static LoginActivity logIn(String mobile, String pin) {
		// setup() takes the screen through create, start and resume, as launching it would.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_un)).setText(mobile);
		((EditText) login.findViewById(R.id.et_pw)).setText(pin);
		login.findViewById(R.id.btn_login).performClick();
		// The login answer is expected as a toast, so any toast ends the wait. A toast shown
		// earlier in the same test would end it at once, so callers that logged in before reset
		// toasts first.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return login;
	}

	/** Opens the screen that this one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// Takes the next intent off the screen's queue of started activities, so each started
		// screen is opened only once. The intent is passed to the new screen so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test, so callers need not handle a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Opens the dashboard's side menu and the screen of the item with this label. */
	protected static <T extends Activity> T fromSideMenu(Activity dashboard, String item) {
		dashboard.findViewById(R.id.imagemenu).performClick();
		GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gridviewfloat);
		// Idling lets the dialog's grid lay out its children, which the label search below needs.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (item.equals(((TextView) menu.getChildAt(i).findViewById(R.id.text_grid)).getText().toString())) {
				// Every child whose label matches is clicked. With no match nothing is started,
				// and next finds no intent.
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		return next(dashboard);
	}

	/** The texts that the screen shows, a line each. */
	protected static String shown(Activity screen) {
		// Collects texts depth first. TextView subclasses such as buttons and edit fields count
		// too, and trim drops the final newline.
		return shown(screen.getWindow().getDecorView()).trim();
	}

	private static String shown(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += shown(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** Lets the screens' request threads answer and their handlers run, until done holds. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the work queued on the main thread, such as handler messages posted by request
			// threads, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Sleeps between checks so request threads have time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
