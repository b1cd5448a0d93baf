/*
 * Starts an Apache SSHD SFTP server on a free local port, rooted in a temporary folder, and points
 * the app at it through system properties. The test then checks that logout zips the logs, that
 * the zip reaches the server and that it is deleted locally. setUp must start the server before
 * its port is read; tearDown stops it and clears every property so no later test sees them.
 */
package com.garverio.ezytrak.logfileupload;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class LogUploadTest {

	/**
	 * Matched by index to the values set in setUp, so both arrays must keep the same order.
	 */
	private static final String[] SETTINGS = {"ezytrak.sftp.host", "ezytrak.sftp.port", "ezytrak.sftp.user", "ezytrak.sftp.password", "ezytrak.sftp.folder"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SshServer sftp;

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
		// a device with its card mounted, where the app's start names the log file in the card's log folder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EzyTrakLogger.setmApplicationName(EzyTrakApplication.class.getSimpleName());
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back after start.
		sftp.setPort(0);
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(folder.getRoot().toPath().resolve("host.key")));
		// Accepts only this user and password, the same ones handed to the app below.
		sftp.setPasswordAuthenticator((user, password, session) -> "logs".equals(user) && "upload-pass".equals(password));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(folder.newFolder("sftp").toPath()));
		// The SFTP root is the sftp folder, so this folder is what "/device-logs/" names for the
		// app.
		folder.newFolder("sftp", "device-logs");
		sftp.start();
		String[] values = {"127.0.0.1", String.valueOf(sftp.getPort()), "logs", "upload-pass", "/device-logs/"};
		for (int i = 0; i < SETTINGS.length; i++) {
			System.setProperty(SETTINGS[i], values[i]);
		}
	}

	@After
	public void tearDown() throws Exception {
		sftp.stop(true);
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
	}

	/** Logout zips the logs; the upload service puts the zip in today's folder on the SFTP server and deletes it here. */
	@Test
	public void logoutUploadsTheZippedLogsAndDeletesThem() throws Exception {
		Activity home = AccountSteps.login("C1003", "courier3");
		shadowOf(home).clickMenuItem(R.id.action_logout);
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.settleUntil(home::isFinishing, 10000));
		// The zip's name is kept now, as the file is gone from here once the upload ends.
		String zip = new File(EzyTrakUtils.getFilesOfFolder().get(0)).getName();

		// The upload follows from here; its end is seen when the local log folder is empty.
		Host.runStartedServices();
		// Today's folder is named by month, day and four-digit year, with no separators.
		File uploaded = new File(folder.getRoot(), "sftp/device-logs/" + new SimpleDateFormat("MMddyyyy", Locale.US).format(new Date()) + "/" + zip);
		assertTrue(Host.settleUntil(() -> EzyTrakUtils.getFilesOfFolder().isEmpty(), 20000));
		assertTrue(uploaded.length() > 0);
	}
}
