/* Stand-in of the attendance base services' start/end methods of a time range. */
package kd.wtc.wtbs.common.enums.wtctimerange;

public enum WtcTimeRangeBtnTypeEnum {
    DAY("day"),
    HALF_UP("halfup"),
    HALF_DOWN("halfdown"),
    CUSTOM("custom");

    public final String value;

    WtcTimeRangeBtnTypeEnum(String value) {
        this.value = value;
    }
}
