package com.sollevio;

/**
 * Contract a host platform fulfils; every method needs an implementation.
 */
public interface PlatformCallbacks {
    void onStart();

    void onMessage(int type, String message);

    void onUrl(String url);

    void setSoundEnabled(boolean enable);

    void onPause();

    void onResume();

    void onBack();

    void onExit();
    String getVersionString();
}
