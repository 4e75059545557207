package xyz.fenlalor.jaimalaxmilottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SplashScreenActivity extends Activity {
    View backgroundImage;
    volatile Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        backgroundImage = findViewById(R.id.backgroundImage);
    }

    @Override
    protected void onResume() {
        // Waits 2.5 s off the main thread. The finally block still opens the home screen if the
        // sleep is interrupted, unless the splash was paused meanwhile: onPause drops this wait
        // and the next resume starts a new one.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    if (Thread.currentThread() == thread) {
                        startHomeScreen();
                    }
                }
            }
        });
        thread.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        thread = null;
        super.onPause();
    }

    /**
     * finish removes the splash from the back stack, so Back never returns to it.
     */
    public void startHomeScreen() {
        startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
        finish();
    }
}
