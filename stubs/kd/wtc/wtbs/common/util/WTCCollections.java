/* Stand-in of the attendance base services' collection helper. */
package kd.wtc.wtbs.common.util;

import java.util.Collection;

public class WTCCollections {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
