/*
 * Checks that FieldNumberComparator orders fields by the number at the end of their name,
 * numerically and not as text, so that step2 comes before step10 and step150 before step200.
 */
package galrilio.ui.support;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FieldNumberComparatorTest {

    /**
     * These fields must be public for getField to find them.
     */
    public static int cat_step10, cat_step, cat_step2, cat_step1, cat_step200, cat_step150;

    @Test
    public void stepsSortByTheirNumberAndABareNameCountsAsOne() throws Exception {
        List<Field> fields = new ArrayList<>();
        for (String name : new String[] {"cat_step10", "cat_step200", "cat_step", "cat_step2", "cat_step1", "cat_step150"}) {
            fields.add(getClass().getField(name));
        }
        fields.sort(new FieldNumberComparator());
        List<String> names = new ArrayList<>();
        for (Field field : fields) {
            names.add(field.getName());
        }
        // cat_step and cat_step1 tie at 1; List.sort is stable, so their input order, bare name
        // first, is kept.
        assertEquals(Arrays.asList("cat_step", "cat_step1", "cat_step2", "cat_step10", "cat_step150", "cat_step200"), names);
    }
}
