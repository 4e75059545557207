/*
 * Shows the contact screen by inflating its layout; it keeps no state and sets up no input
 * handlers.
 */
package xyz.fenlalor.jaimalaxmilottery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
