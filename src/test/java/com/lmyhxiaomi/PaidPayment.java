/*
 * Test code alone: sets the channel's billing stand-in to answer paid, or back to unpaid.
 */
package com.lmyhxiaomi;

public final class PaidPayment extends Payment {

    @Override
    boolean isPaid() {
        return true;
    }

    public static void set(boolean paid) {
        instance = paid ? new PaidPayment() : new Payment();
    }
}
