/*
 * Single-method listener handed the loaded form, typed as ConsentFormListener, once a consent form
 * loads successfully.
 */
package app.consent;

public interface ConsentSuccessListener {
    void onConsentFormLoadSuccess(ConsentFormListener consentForm);
}
