/*
 * Checks that manager fields are filled in when activities are created, and that separate
 * activities, of the same class or of different classes, receive the very same instances.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GraphInjectionTest {

    @Test
    public void activitiesReceiveTheAppWideManagers() {
        BrainTunerTabletActivity first = Robolectric.buildActivity(BrainTunerTabletActivity.class).setup().get();
        BrainTunerTabletActivity second = Robolectric.buildActivity(BrainTunerTabletActivity.class).setup().get();
        // Only created, not started: the managers must already be in place after onCreate.
        ChromaticTunerActivity chromatic = Robolectric.buildActivity(ChromaticTunerActivity.class).create().get();

        assertNotNull(first.mBrainTunerManager);
        assertNotNull(first.mMusicGlobalStateManager);
        assertSame(first.mBrainTunerManager, second.mBrainTunerManager);
        assertSame(first.mMusicGlobalStateManager, second.mMusicGlobalStateManager);
        assertSame(first.mMusicGlobalStateManager, chromatic.mMusicGlobalStateManager);
        assertSame(first.mUgProMarketingLogic, chromatic.mUgProMarketingLogic);
    }
}
