/*
 * Follows the chain of screens the app opens by itself. Each pass builds the activity named by the
 * current intent, draws its decor view into a bitmap and writes that as a PNG, then polls for the
 * next activity it starts. The loop ends when a screen starts nothing within its wait, so the last
 * screen reached stays open. The system clock is first set to the real time so that screens
 * reading SystemClock see today's date.
 */
package xyz.fenlalor.jaimalaxmilottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Date;

/**
 * The start, not a test: Robolectric hosts the app. It launches the manifest's launcher activity,
 * then each activity that the app asks for, printing each screen's name and saving a picture of
 * it as target/<name>.png. Surefire's default names skip it; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view has been laid out and has a size. createBitmap would throw on a zero width or
            // height.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            String name = activity.getClass().getSimpleName();
            System.out.println(name);
            View window = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The path is relative to the working directory, and the stream throws if target does
            // not exist there. Two screens of the same class write the same file, so the later one
            // overwrites the earlier.
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Waits up to 5 s for the screen to ask for the next one, as the splash screen does.
            intent = null;
            // Fifty rounds of 100 ms make the 5 s. Sleeping lets a wait on another thread run in
            // real time, and idling runs what is due on the main looper. getNextStartedActivity
            // takes the intent off the shadow's queue, so each start is seen once.
            for (int i = 0; i < 50 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Only a screen that finished itself is torn down; one that stays open is left resumed
            // behind the next, as a back stack would hold it.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
