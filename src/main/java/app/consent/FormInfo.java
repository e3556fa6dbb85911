package app.consent;

/**
 * The consent form that ConsentInfo.getForm() hands out.
 */
public class FormInfo {
}
