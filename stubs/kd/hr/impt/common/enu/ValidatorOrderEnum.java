/* Stand-in of the HR import's validator order groups. */
package kd.hr.impt.common.enu;

public enum ValidatorOrderEnum {
    AFTER
}
