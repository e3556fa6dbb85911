package app.consent;

/**
 * The error a consent callback receives; callbacks get null when nothing went wrong.
 */
public class ConsentError {
}
