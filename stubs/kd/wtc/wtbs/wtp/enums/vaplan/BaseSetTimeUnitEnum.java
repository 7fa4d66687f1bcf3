/* Stand-in of the attendance base services' time units of a vacation plan. */
package kd.wtc.wtbs.wtp.enums.vaplan;

public enum BaseSetTimeUnitEnum {
    DAY("day", "天"),
    HOUR("hour", "小时");

    private final String code;
    private final String localName;

    BaseSetTimeUnitEnum(String code, String localName) {
        this.code = code;
        this.localName = localName;
    }

    /**
     * The unit's name for its code, or null for an unknown code.
     */
    public static String getLocalName(String code) {
        for (BaseSetTimeUnitEnum unit : values()) {
            if (unit.code.equals(code)) {
                return unit.localName;
            }
        }
        return null;
    }
}
