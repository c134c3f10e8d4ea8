/*
 * Stand-in for the channel SDK's extension calls (the channel SDK is not here): this channel's
 * fixed type number.
 */
package com.lmyhxiaomi;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 12;
    }
}
