/*
 * Checks the splash and home screens. The launcher intent names the splash, which opens home only
 * after at least 2.5 s of real time and then finishes. Pausing and resuming it mid-wait still
 * starts home exactly once, and home's result button opens the results screen. The splash waits in
 * real time, so the tests sleep the test thread instead of idling the looper.
 * getNextStartedActivity pops one intent per call, which is how a second start would show.
 */
package xyz.fenlalor.jaimalaxmilottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Waits up to 5 s for the splash's wait to end in finish. */
    static void awaitFinishing(SplashScreenActivity splash) throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s; the assert then fails if the splash never finished.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherSplashOpensHomeAfterItsWaitAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        long start = new Date().getTime();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // isShown needs the view and all its parents visible and attached, so setup has shown the
        // screen.
        assertTrue(splash.backgroundImage.isShown());

        awaitFinishing(splash);
        // Measured from before the build, so the wait spans at least 2500 ms.
        assertTrue(new Date().getTime() - start >= 2500);
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPausedAndResumedDuringItsWaitOpensHomeOnce() throws Exception {
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        controller.pause().resume();
        SplashScreenActivity splash = controller.get();

        awaitFinishing(splash);
        // A further 500 ms gives a second wait, left over from the pause and resume, time to start
        // home again before the null check.
        Thread.sleep(500);
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void resultButtonOpensResults() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.resultButton.performClick();
        assertEquals(ResultActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
