/*
 * A click listener that drops a click coming within a second of the last accepted one.
 */
package com.melmelia.sdk.p.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    // 初始值保证第一次点击总能通过
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(view);
    }

    protected abstract void onNoDoubleClick(View view);
}
