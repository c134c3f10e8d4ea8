package com.melmelia.sdk.notifier;

/**
 * Answers an account switch started by the channel, in the same shape as a login.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
