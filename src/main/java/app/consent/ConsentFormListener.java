/*
 * Nests a callback whose one method reports that a form load finished, passing a ConsentError.
 */
package app.consent;

public interface ConsentFormListener {

  interface FormLoadedCallback {

    void onFormLoaded(ConsentError error);
  }
}
