/*
 * Translates transport Priority values to small integers and back. A static block fills a forward
 * HashMap, then builds a SparseArray reverse index from it. Looking up a Priority or integer that
 * has no mapping throws instead of returning null.
 */
package app.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

import strings.StringUtils;

public final class PriorityMapping {

    public static HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    public static SparseArray<Priority> priorityByValue = new SparseArray<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Build the reverse lookup from the forward mapping
        for (Priority priority : valueByPriority.keySet()) {
            // The three integers are distinct, so each one gets its own Priority in the reverse
            // index.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority getPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            // For example, getPriority(3) reaches this throw, since the static block maps no
            // Priority to 3.
            throw new IllegalArgumentException(StringUtils.concat("Unknown Priority for value ", value));
        }
        return priority;
    }

}
