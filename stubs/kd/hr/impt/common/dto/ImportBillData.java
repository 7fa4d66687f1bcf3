/* Stand-in of the HR import's row: one bill's JSON keyed by entity id, and where it stands in the sheet. */
package kd.hr.impt.common.dto;

import com.alibaba.fastjson.JSONObject;

public class ImportBillData {

    private final String mainEntityId;
    private final JSONObject data;
    private final String sheetName;
    private final int startIndex;
    private final int endIndex;

    public ImportBillData(String mainEntityId, JSONObject data, String sheetName, int startIndex, int endIndex) {
        this.mainEntityId = mainEntityId;
        this.data = data;
        this.sheetName = sheetName;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getMainEntityId() {
        return mainEntityId;
    }

    public JSONObject getData() {
        return data;
    }

    public String getSheetName() {
        return sheetName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
