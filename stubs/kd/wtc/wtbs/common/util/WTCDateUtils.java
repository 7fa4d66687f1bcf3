/* Stand-in of the attendance base services' date helper. */
package kd.wtc.wtbs.common.util;

import java.time.ZoneId;
import java.util.Date;

public class WTCDateUtils {

    /**
     * Midnight of the date's day; throws on null.
     */
    public static Date getZeroDate(Date date) {
        ZoneId zone = ZoneId.systemDefault();
        return Date.from(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
    }
}
