/*
 * Maps datatransport Priority values to integer codes and back: DEFAULT is 0, VERY_LOW 1 and
 * HIGHEST 2. The static block fills the HashMap first and then builds the SparseArray from it, so
 * both directions always hold the same pairs. fromValue throws IllegalArgumentException for a code
 * without an entry, for example 3, while toValue throws IllegalStateException for a Priority left
 * out of the table.
 */
package app.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

public final class PriorityMapping {
  private static SparseArray<Priority> valueToPriority = new SparseArray<>();
  private static HashMap<Priority, Integer> priorityToValue = new HashMap<>();
  static {
    priorityToValue.put(Priority.DEFAULT, 0);
    priorityToValue.put(Priority.VERY_LOW, 1);
    priorityToValue.put(Priority.HIGHEST, 2);
    for (Priority priority : priorityToValue.keySet()) {
      // HashMap key order is unspecified, but SparseArray.append falls back to a sorted insert
      // whenever a key is not larger than the last one, so lookups still work.
      valueToPriority.append(priorityToValue.get(priority), priority);
    }
  }

  public static Priority fromValue(int value) {
    Priority priority = valueToPriority.get(value);
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
    return priority;
  }

  public static int toValue(Priority priority) {
    Integer value = priorityToValue.get(priority);
    if (value == null) {
      throw new IllegalStateException(
          "PriorityMapping is missing known Priority value " + priority);
    }
    return value;
  }
}
