/*
 * Opens the main screen as soon as it is created, waits one second, then closes itself.
 */
package com.peltalin.metarindo;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mainActivity);
        // This sleep runs on the main thread that calls onCreate, so this screen cannot respond
        // during that second.
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
        // Finishing removes this screen from the back stack, so pressing Back from the main screen
        // does not return here.
        finish();
    }
}
