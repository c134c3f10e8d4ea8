/*
 * Grid adapter of the recharge card values; the current value is marked in pay_bt_bg.
 */
package com.melmelia.sdk.p.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelia.sdk.p.resloader.ReflectResource;

/**
 * Shows one TextView cell per value and highlights the cell at currentItem.
 */
public class DenominationAdapter extends BaseAdapter {

    /**
     * The caller's array is stored as given, so later changes to it show up after the next
     * notifyDataSetChanged.
     */
    private int[] denominations;
    private final Context context;
    /**
     * Index into denominations and not a value. It is not checked against the length and is kept
     * across setDenominations, so callers must keep it below the array's length.
     */
    private int currentItem = 0;

    public DenominationAdapter(int[] denominations, Context context) {
        this.denominations = denominations;
        this.context = context;
    }

    /**
     * 设置选中项
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        notifyDataSetChanged();
    }

    /**
     * 当前选中的面额
     */
    public int getDenomination() {
        // For example, with values {10, 50, 100} and currentItem 1 this returns 50.
        return denominations[currentItem];
    }

    public void setDenominations(int[] denominations) {
        this.denominations = denominations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return denominations.length;
    }

    @Override
    public Object getItem(int position) {
        return denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view is reused only when it is a TextView; otherwise a new one is built with
        // fixed centering and padding.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8, 16, 8, 16);
        }
        // For example, the value 50 is shown as "50元".
        textView.setText(denominations[position] + "元");
        if (position == currentItem) {
            // The highlight color is looked up by resource name on every bind, using
            // ReflectResource with this adapter's context.
            textView.setBackgroundColor(ReflectResource.getInstance(context).getColor("pay_bt_bg"));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        return textView;
    }
}
