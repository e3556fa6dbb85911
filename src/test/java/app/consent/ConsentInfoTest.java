package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentInfoTest {

  @Test
  public void returnsWhatItWasGiven() {
    FormInfo form = new FormInfo();
    ConsentInfo info = new ConsentInfo(true, form, "vendor-1");
    assertTrue(info.isRequired());
    assertSame(form, info.getForm());
    assertEquals("vendor-1", info.getVendorId());
  }
}
