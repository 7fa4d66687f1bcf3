/* Stand-in of the HR import's error log: keeps each row log for the host. */
package kd.hr.impt.common.dto;

import java.util.HashMap;
import java.util.Map;

public class ImportLog {

    private final Map<String, String> rowLogs = new HashMap<>();

    public void writeRowLog(String sheetName, int startIndex, int endIndex, String message) {
        rowLogs.put(sheetName + ":" + startIndex, message);
    }

    /**
     * The log of the row that starts at that index, or null when it has none.
     */
    public String getRowLog(String sheetName, int startIndex) {
        return rowLogs.get(sheetName + ":" + startIndex);
    }
}
