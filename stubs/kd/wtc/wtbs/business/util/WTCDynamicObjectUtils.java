/* Stand-in of the attendance base services' data entity helper. */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    /**
     * The id at that key: the id of a referenced object, or the number itself; 0 when empty.
     */
    public static long getBaseDataId(DynamicObject dynamicObject, String key) {
        Object value = dynamicObject.get(key);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        return value == null ? 0L : ((Number) value).longValue();
    }
}
