package app.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.android.datatransport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

    @Test
    public void mapsEachPriorityBothWays() {
        // Each listed Priority must map to an int and back to the same constant.
        for (Priority priority : new Priority[]{Priority.DEFAULT, Priority.VERY_LOW, Priority.HIGHEST}) {
            assertEquals(priority, PriorityMapping.getPriority(PriorityMapping.getValue(priority)));
        }
        // HIGHEST maps to 2, so stored or sent values keep meaning only while this number stays
        // fixed.
        assertEquals(2, PriorityMapping.getValue(Priority.HIGHEST));
    }

    @Test
    public void rejectsUnknownValue() {
        try {
            // No Priority has the value 7, so getPriority must throw, and its message must name
            // the value.
            PriorityMapping.getPriority(7);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown Priority for value 7", e.getMessage());
        }
    }
}
