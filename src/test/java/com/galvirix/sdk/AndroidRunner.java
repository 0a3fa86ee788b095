package com.galvirix.sdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with one whole org.apache.http, as a device has its platform's: httpclient's, not
 * partly android-all's, whose SSLSocketFactory does not fit httpclient's HTTPS. Every test runs
 * with it, as Robolectric shares one sandbox between configurations that differ only here.
 */
public class AndroidRunner extends RobolectricTestRunner {
    public AndroidRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The whole package is left to the plain class loader, so org.apache.http comes from
        // httpclient alone.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
