/*
 * Sorts reflected fields by the number formed from all the digits in each name, so names like
 * step2 and step10 come out in numeric rather than alphabetical order. Both arguments must be
 * Field objects. Any exception, including a failed cast, propagates unchanged through rethrow
 * without being wrapped.
 */
package galrilio.ui.support;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Orders fields by the digits in their names; a name without a parsable number counts as 1.
 */
public final class FieldNumberComparator implements Comparator
{
    @Override
    public int compare(Object first, Object second)
    {
        try {
            Field field1 = (Field) first;
            Integer number1 = 1;
            try {
                CharSequence name = field1.getName();
                // Digits are joined wherever they appear in the name, so "a1b2" collects "12" and
                // reads as 12.
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isDigit(c)) {
                        digits.append(c);
                    }
                }
                String strResult = digits.toString();
                // A name with no digits gives an empty string, and a digit run above
                // Integer.MAX_VALUE, such as eleven nines, overflows. Both throw here and leave
                // number1 at its starting value.
                number1 = Integer.parseInt(strResult);
            } catch (NumberFormatException ignored) {}

            Field field2 = (Field) second;
            Integer number2 = 1;
            try {
                CharSequence name = field2.getName();
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isDigit(c)) {
                        digits.append(c);
                    }
                }
                String strResult = digits.toString();
                number2 = Integer.parseInt(strResult);
            } catch (NumberFormatException ignored) {}
            // When the two boxed values are not the same object, compareTo decides by value. For
            // example, 2 against 10 is negative, and two names that both read 300 still return 0.
            return number1 == number2
                    ? 0
                    : number1 == null ? -1 : number2 == null ? 1 : number1.compareTo(number2);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic throws clause lets a checked Throwable leave compare without being declared, and
     * the erased cast passes on the original object. The return type only allows writing "throw
     * rethrow(...)", because this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
