/*
 * Stand-in for the channel SDK's splash screen (the channel SDK is not here): shows a plain view
 * in the subclass's background colour, then calls onSplashStop after a short delay.
 */
package com.lmyhxiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 1500);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
