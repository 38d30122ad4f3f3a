package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velrevel.savefromnet.videodownloader.R;

import g.d.a.a.b.k.AppUtils;

public class velrevel_SplashScreen_Activity extends Activity {


    public Handler handler = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_splash_screen_);
        AppUtils.initAds(this);


        handler = new Handler();
        // After 2500 ms, opens velrevel_MainActivity and finishes, so Back does not return to the
        // splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(velrevel_SplashScreen_Activity.this, velrevel_MainActivity.class);
                startActivity(intent);

                finish();
            }
        }, 2500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
    }



}
