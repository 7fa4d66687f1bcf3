/* Stand-in of the HR import's validator kinds. */
package kd.hr.impt.common.enu;

public enum ValidatorEnum {
    CUSTOM_VALIDATOR
}
