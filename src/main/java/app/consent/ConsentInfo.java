/*
 * Carries a consent decision: whether consent is required, its FormInfo and a vendor id, all held
 * in final fields that only the constructor sets.
 */
package app.consent;

public class ConsentInfo {
  private final boolean required;
  private final FormInfo form;
  private final String vendorId;

  public ConsentInfo(boolean required, FormInfo form, String vendorId) {
    this.required = required;
    this.form = form;
    this.vendorId = vendorId;
  }

  public boolean isRequired() {
    return required;
  }

  public FormInfo getForm() {
    return form;
  }

  public final String getVendorId() { return vendorId; }
}
