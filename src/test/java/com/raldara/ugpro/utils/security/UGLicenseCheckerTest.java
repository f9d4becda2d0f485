/*
 * Under Robolectric, checks the license of the non-debug test application with UGLicenseChecker:
 * no value is emitted and the stream ends with an IllegalArgumentException carrying "dontAllow".
 */
package com.raldara.ugpro.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raldara.UGBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class UGLicenseCheckerTest {

    @Test
    public void checkOnANonDebuggableBuildEndsInTheRefusal() {
        UGBaseApplication app = UGBaseApplication.getInstance();
        // Stops the test early if the application reports a debug build, since the expected
        // refusal applies only to non-debug builds.
        assertFalse(app.isDebugBuild());

        TestObserver<String> observer = new UGLicenseChecker(app).checkLicense().test();

        observer.assertNoValues();
        observer.assertError(IllegalArgumentException.class);
        assertEquals("dontAllow", observer.errors().get(0).getMessage());
    }
}
