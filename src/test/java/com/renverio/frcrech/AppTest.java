package com.renverio.frcrech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Runs each test against a fresh backend replacement on the port that the proxy setting names. */
public abstract class AppTest {

	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start(Integer.getInteger("http.proxyPort", 0));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Lets the screens' request threads answer and their handlers run, until done holds. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
