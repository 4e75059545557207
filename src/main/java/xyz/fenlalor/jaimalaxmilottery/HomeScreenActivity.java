/*
 * Entry screen whose one button opens the results screen: the click listener calls
 * startResultActitivy, which launches ResultActivity with the application context.
 */
package xyz.fenlalor.jaimalaxmilottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HomeScreenActivity extends AppCompatActivity {
    View resultButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

            resultButton = findViewById(R.id.resultButton);

            resultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startResultActitivy();
                }
            });

    }

    /**
     * Called from the button listener; this activity is not finished, so Back from the results
     * screen returns here.
     */
    public void startResultActitivy() {
        startActivity(new Intent(getApplicationContext(), ResultActivity.class));
    }
}
