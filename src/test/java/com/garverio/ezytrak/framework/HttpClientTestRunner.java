package com.garverio.ezytrak.framework;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Runs a test under Robolectric with the Apache HTTP client of the class path, not the older copy inside android-all,
 * and with the SFTP test server's classes outside the sandbox. */
public class HttpClientTestRunner extends RobolectricTestRunner {

	public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				// the SFTP test server's file system provider, loaded once by the JVM's own class loader
				.doNotAcquirePackage("org.apache.sshd")
				.build();
	}

	/** Lets the app's threads of the test that ended finish first (a few seconds at most), so that none posts its reply
	 *  into the next test, after the main looper was cleared for it. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		long end = System.currentTimeMillis() + 3000;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
					.anyMatch(frame -> frame.getClassName().startsWith("com.garverio.ezytrak."))) {
				try {
					thread.getKey().join(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		super.afterTest(method, bootstrappedMethod);
	}
}
