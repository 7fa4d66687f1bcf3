/* Stand-in of the HR platform's string helper, handing on to commons-lang3. */
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.StringUtils;

public class HRStringUtils extends StringUtils {
}
