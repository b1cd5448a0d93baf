/*
 * An end-to-end test of the push link against a real XMPP server on this machine; it is skipped
 * when prosody is not installed. It starts the server on a free port through a script and points
 * the app at that server. It then logs in with a fixed device id and runs services until the XMPP
 * connection is authenticated. After that it checks that a queued notification arrives, is stored,
 * acknowledged and shown. The finally block closes and clears the static connection, removes the
 * properties and stops the server process.
 */
package com.garverio.ezytrak.notification;

import android.app.Application;
import android.provider.Settings;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.core.EjabberdXmppManager;
import com.garverio.ezytrak.notification.core.NotificationHandlingActivity;
import com.garverio.ezytrak.notification.core.NotificationIntentService;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class PushLinkTest {

	/** The app logs in to the XMPP server on this machine with its device id (registering it first); a pushed message is handled. */
	@Test
	public void theAppJoinsThePushServerAndHandlesWhatItPushes() throws Exception {
		// Assume marks the test as skipped, not failed, when the executable is missing.
		Assume.assumeTrue("prosody is not installed", new File("/usr/bin/prosody").canExecute());
		AccountSteps.freshDevice();
		Application application = RuntimeEnvironment.getApplication();
		int port;
		// Port 0 asks the system for a free port; the socket is closed again so the script can
		// bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The script's working directory is passed in through EZYTRAK_XMPP_DIR; the finally block
		// reads the server's pid file from there.
		File runDirectory = Files.createTempDirectory("xmpp").toFile();
		ProcessBuilder start = new ProcessBuilder("bash", "stubs/xmpp/start.sh", String.valueOf(port)).inheritIO();
		start.environment().put("EZYTRAK_XMPP_DIR", runDirectory.getPath());
		// The script must exit with 0; waitFor blocks until it does.
		assertEquals(0, start.start().waitFor());
		System.setProperty("ezytrak.xmpp.host", "127.0.0.1");
		System.setProperty("ezytrak.xmpp.port", String.valueOf(port));
		System.setProperty("ezytrak.xmpp.service", "localhost");
		// The device id is fixed so that the login to the XMPP server uses a known id.
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		try {
			AccountSteps.login("C1001", "courier1");
			// the host runs the push service that the login started, and again each time it restarts itself
			assertTrue(Host.runServicesUntil(() -> EjabberdXmppManager.connection != null && EjabberdXmppManager.connection.isAuthenticated(), 30000));

			String text = "Your route has an extra stop at Orchard";
			String requestId = NotificationSteps.queue("C1001", 170, text);
			// pushQueued is not called here: the queued notification has to arrive over the real
			// connection before the service runs.
			NotificationSteps.runStartedService(NotificationIntentService.class, 10000);
			assertEquals(text, query("SELECT MessageText FROM MessageInbox"));
			assertEquals("processed", query("SELECT status FROM Notification WHERE requestID=?", requestId.toUpperCase()));
			assertTrue(Host.server().state.notifications.get("C1001").isEmpty());
			assertTrue(Host.follow(5000) instanceof NotificationHandlingActivity);
			assertEquals(text, NotificationSteps.shownAlert(5000));
		} finally {
			// The connection and config are static fields, so they are cleared here or the next
			// test would reuse this run's link.
			EjabberdXmppManager.getInstance().closeConnection();
			EjabberdXmppManager.connection = null;
			EjabberdXmppManager.config = null;
			System.clearProperty("ezytrak.xmpp.host");
			System.clearProperty("ezytrak.xmpp.port");
			System.clearProperty("ezytrak.xmpp.service");
			// The pid file written in the run directory identifies the server; the process is
			// stopped only if it is still running.
			long pid = Long.parseLong(new String(Files.readAllBytes(new File(runDirectory, "prosody.pid").toPath())).trim());
			ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
		}
	}
}
