package app.consent;

public class ConsentInfo {

  public boolean isRequired() {
    throw null;
  }

  public FormInfo getForm() {
    throw null;
  }

  /**
   * getVendorId is final, so subclasses cannot override it, unlike isRequired and getForm.
   */
  public final String getVendorId() { throw null; }
}
