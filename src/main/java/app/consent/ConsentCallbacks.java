/*
 * Callback shapes for consent flows: one reports a result with a ConsentError, the other signals
 * dismissal.
 */
package app.consent;

public interface ConsentCallbacks {

  interface ResultCallback {
    void onResult(ConsentError error);
  }

  interface DismissCallback {
    void onDismiss();
  }
}
