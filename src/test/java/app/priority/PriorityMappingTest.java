/*
 * Checks that PriorityMapping turns every Priority into an int and back unchanged, fixes HIGHEST
 * at 2, and rejects an int that has no Priority.
 */
package app.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.datatransport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

  @Test
  public void mapsBothWaysAndRejectsUnknownValue() {
    for (Priority priority : Priority.values()) {
      assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
    }
    assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
    // The value 3 maps to no Priority here, so fromValue throws, and its message names the value
    // it refused.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
    assertEquals("Unknown Priority for value 3", e.getMessage());
  }
}
