/*
 * Opens the detail popup through openDetail over a bill with two entries. The tests check that it
 * copies the detail lines of the row picked by the zero-based index into its own entry under new
 * field names and sets the apply-time column scale to 2, and that an index past the last entry
 * gives an empty list.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import static kd.wtc.wtabm.example.VaApplyExample.detail;
import static kd.wtc.wtabm.example.VaApplyExample.openDetail;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.form.FormView;
import kd.wtc.wtabm.example.VaApplyExample;

class VaInfoDetailEditTest {

    /**
     * The first entry has one line and the second two, with date types 1 and 2, so the copied rows
     * can be told apart.
     */
    private static final List<Map<String, Object>> ENTRIES = List.of(
            Map.of("vadetailentry", List.of(detail("2026-05-04", "1"))),
            Map.of("vadetailentry", List.of(detail("2026-05-11", "1"), detail("2026-05-12", "2"))));

    @Test
    void copiesTheLinesOfTheChosenRow() {
        // Index 1 is the second entry, so two rows are expected.
        FormView view = openDetail(ENTRIES, 1);
        DynamicObjectCollection rows = view.getModel().getEntryEntity("entryentity");
        assertEquals(2, rows.size());
        DynamicObject second = rows.get(1);
        assertEquals(VaApplyExample.date("2026-05-12 00:00"), second.getDate("vadetaildate"));
        assertEquals(VaApplyExample.date("2026-05-12 09:00"), second.getDate("detailstarttime"));
        assertEquals(VaApplyExample.date("2026-05-12 18:00"), second.getDate("detailendtime"));
        assertEquals(2L, second.getLong("datetype"));
        assertEquals(new BigDecimal("8.00"), second.getBigDecimal("detailapplytime"));
        assertEquals("hour", second.getString("unit"));
        // The scale of detailapplytime is set to 2 on the popup's grid.
        assertEquals(2, ((EntryGrid) view.getControl("entryentity")).getColumnProperty("detailapplytime", "scale"));
    }

    @Test
    void showsNothingForARowTheBillHasNot() {
        // Index 2 with only two entries gives no rows and no exception.
        assertEquals(0, openDetail(ENTRIES, 2).getModel().getEntryEntity("entryentity").size());
    }
}
