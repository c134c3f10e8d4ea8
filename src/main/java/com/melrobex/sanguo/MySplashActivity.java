/*
 * Shows a white-backed splash screen; when the inherited splash flow stops, it opens
 * PermissionActivity and closes itself.
 */
package com.melrobex.sanguo;

import android.content.Intent;
import android.graphics.Color;

import com.lmyhxiaomi.GameSplashActivity;

public class MySplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

}
