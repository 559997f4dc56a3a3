package galrilio.ui.support;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Orders fields by the digits in their names; a name without a parsable number counts as 1.
 */
public final class FieldNumberComparator implements Comparator
{
    /**
     * Each name keeps only its digits, so "a1b2" counts as 12 and "x" counts as 1.
     */
    @Override
    public int compare(Object obj1, Object obj2)
    {
        try {
            Field f = (Field) obj1;
            Integer obj = 1;
            try {
                CharSequence name = f.getName();
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isDigit(c)) {
                        str.append(c);
                    }
                }
                String strResult = str.toString();
                // An empty string or a number beyond int range throws and leaves the default of 1.
                obj = Integer.parseInt(strResult);
            } catch (NumberFormatException ignored) {}
            Comparable n1 = obj;

            Field field2 = (Field) obj2;
            Integer n2 = 1;
            try {
                CharSequence name = field2.getName();
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isDigit(c)) {
                        str.append(c);
                    }
                }
                String strResult = str.toString();
                n2 = Integer.parseInt(strResult);
            } catch (NumberFormatException ignored) {}
            // Both numbers are never null here; the identity check matches only cached small
            // values, and compareTo settles everything else.
            return n1 == n2
                    ? 0
                    : n1 == null ? -1 : n2 == null ? 1 : n1.compareTo(n2);
        } catch (Throwable tr) {
            // Rethrows any failure unchanged, including a ClassCastException for a non-Field
            // argument.
            throw rethrow(tr);
        }
    }

    /**
     * Generic trick that throws a checked exception without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
