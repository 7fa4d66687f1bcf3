/* Stand-in of the attendance base services' string helper, handing on to commons-lang3. */
package kd.wtc.wtbs.common.util;

import org.apache.commons.lang3.StringUtils;

public class WTCStringUtils extends StringUtils {
}
