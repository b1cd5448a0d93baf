package com.garverio.ezytrak.framework;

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
}
