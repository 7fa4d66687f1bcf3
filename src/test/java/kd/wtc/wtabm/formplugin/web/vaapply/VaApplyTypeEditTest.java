/*
 * Opens the mobile vacation-type list through openTypeList and reads back the labtype label and
 * the entryentity rows, one row per type map. The tests check how the string values become row
 * fields and texts, and that a field the type lacks stays unset.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import static kd.wtc.wtabm.example.VaApplyExample.openTypeList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.control.Label;
import kd.bos.mvc.form.FormView;

class VaApplyTypeEditTest {

    @Test
    void showsTheHeadTextAndOneRowPerType() {
        // The first type carries every field; the second carries only isdeduction.
        FormView view = openTypeList("请选择假期类型", List.of(Map.of("isdeduction", "true", "remaintime", "5.00",
                "remainunit", "day", "minApplyTime", "0.50", "unit", "day", "totaltime", "10.00"), Map.of("isdeduction", "false")));
        assertEquals("请选择假期类型", ((Label) view.getControl("labtype")).getText());
        DynamicObjectCollection rows = view.getModel().getEntryEntity("entryentity");
        assertEquals(2, rows.size());
        DynamicObject row = rows.get(0);
        // The string true arrives as Boolean true, and the unit day is shown as 天.
        assertEquals(true, row.get("isdeduction"));
        assertEquals("5.00", row.get("remaintime"));
        assertEquals("天", row.get("unit"));
        // The mode text is built from the unit and minApplyTime, and the total from totaltime with
        // its unit.
        assertEquals("按天请假，0.50天起申请。", row.get("voapplymode"));
        assertEquals("共10.00 天。", row.get("totaltime"));
    }

    @Test
    void fillsOnlyWhatEachTypeHas() {
        DynamicObjectCollection rows = openTypeList("", List.of(
                Map.of("isdeduction", "false", "minApplyTime", "0.00", "unit", "hour"),
                Map.of("isdeduction", "false", "minApplyTime", "1.00"))).getModel().getEntryEntity("entryentity");
        assertFalse(rows.get(0).getBoolean("isdeduction"));
        assertNull(rows.get(0).get("remaintime"));
        // A minApplyTime of 0.00 is shown as -, and the unit hour as 小时.
        assertEquals("按小时请假，-小时起申请。", rows.get(0).get("voapplymode"));
        // Without a unit there is no mode text, even though minApplyTime is given.
        assertNull(rows.get(1).get("voapplymode"));
    }
}
