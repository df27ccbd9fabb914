/*
 * Sorts the declared fields of DimensionResources by name and reads each one as a static int,
 * failing with the field's name unless each value exceeds the one before it. Names sort as
 * strings, so a10 comes before a2.
 */
package androidx;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class DimensionResourcesTest {

    @Test
    public void valuesAreDistinctAndClimbInTheNamesOrder() throws Exception {
        Field[] fields = DimensionResources.class.getDeclaredFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        for (int i = 1; i < fields.length; i++) {
            assertTrue(fields[i].getName(), fields[i].getInt(null) > fields[i - 1].getInt(null));
        }
    }
}
