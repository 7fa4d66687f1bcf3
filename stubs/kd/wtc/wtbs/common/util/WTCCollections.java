/* Stand-in of the attendance base services' collection helper, the same as third.util's. */
package kd.wtc.wtbs.common.util;

import kd.wtc.wtbs.common.util.third.util.CollectionUtils;

public class WTCCollections extends CollectionUtils {
}
