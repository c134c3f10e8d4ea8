/*
 * Looks resources up by name in the app's own package, so the SDK needs no R class. It keeps the
 * context it was last given (an activity inflates with its theme).
 */
package com.melmelia.sdk.p.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public final class ReflectResource {

    private static ReflectResource instance;

    private Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static synchronized ReflectResource getInstance(Context context) {
        if (instance == null) {
            instance = new ReflectResource(context);
        } else if (context != null && instance.context != context) {
            instance.context = context;
        }
        return instance;
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 按名称加载布局
     */
    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getId(name, "drawable"));
    }

    @SuppressWarnings("deprecation")
    public int getColor(String name) {
        return context.getResources().getColor(getId(name, "color"));
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public View getWidgetView(View parent, String name) {
        return parent.findViewById(getWidgetViewID(name));
    }
}
