/*
 * Single-method listener told when a consent form fails to load, and handed the ConsentError.
 */
package app.consent;

public interface ConsentFailureListener {
    void onConsentFormLoadFailure(ConsentError error);
}
