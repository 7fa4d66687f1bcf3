/* Stand-in of the attendance base services' object helper, handing on to commons-lang3. */
package kd.wtc.wtbs.common.util.third.util;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
