/*
 * Package-private helper that wraps an array as a fixed-size List through Arrays.asList.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

abstract class Lists {
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
