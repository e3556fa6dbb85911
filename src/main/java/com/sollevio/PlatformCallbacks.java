/*
 * Declares the hooks the game calls on its host platform: lifecycle events, messages and links,
 * sound, ads, analytics, screen insets, consent and review requests.
 */
package com.sollevio;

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

    void initAds();

    void initAnalytics();

    /** Sets AocGame.leftInset and rightInset to the screen's unsafe edges. */
    void updateInsets();

    void showAd(boolean force);

    void reloadAds();

    void logEvent(int type, String message);

    void showMessage(String message);

    void resetConsent();

    void requestReview();
}
