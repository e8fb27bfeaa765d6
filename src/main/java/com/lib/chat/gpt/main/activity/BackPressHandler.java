package com.lib.chat.gpt.main.activity;

/**
 * Back handling of the splash screen: Back is swallowed while the app starts.
 */
public final class BackPressHandler {
    /**
     * The body is empty, so calling it leaves the screen as it is.
     */
    public static void handle() {
    }
}
