/*
 * Drives the HR import plug-in through hrImportBills after storing the sample files. Rows that
 * fail come back as their log text in row order, and passing rows come back as bills whose
 * attfile, personid and entry dates are filled from the stored file.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import static kd.wtc.wtabm.example.VaApplyExample.bill;
import static kd.wtc.wtabm.example.VaApplyExample.entry;
import static kd.wtc.wtabm.example.VaApplyExample.hrImportBills;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;
import kd.wtc.wtabm.example.VaApplyExample;

class VaApplyOtherHRImportListTest {

    private static final String DAY = "2026-04-01 00:00";

    @BeforeEach
    void storeSampleData() {
        VaApplyExample.storeSampleData();
    }

    @Test
    void logsBadRowsAndFillsTheGoodOnes() {
        List<Object> rows = hrImportBills(List.of(bill("F001", List.of(entry("day", DAY, "day", DAY))),
                bill("F001", List.of(entry("day", DAY, "halfup", DAY))),
                bill("F003", List.of(entry("day", DAY, "day", DAY)))));
        // F001 resolves to the stored file of person 2001 in org 1.
        DynamicObject bill = (DynamicObject) rows.get(0);
        assertEquals("F001", bill.getString("attfilebasef7.number"));
        assertEquals("F001", bill.getString("attfile.number"));
        assertEquals(2001L, bill.getLong("personid.id"));
        DynamicObject entry = bill.getDynamicObjectCollection("entryentity").get(0);
        // entrystartdate is filled from the entry's vaentrystartdate.
        assertEquals(VaApplyExample.date(DAY), entry.getDate("entrystartdate"));
        assertNotNull(entry.getDate("owndate"));
        assertEquals(VaKDStringHelper.startMethodDayCheck(), rows.get(1));
        // F003's person is the current user, so the row is refused as an application for oneself.
        assertEquals("不可代自己发起申请操作。", rows.get(2));
    }

    @Test
    void refusesRowsOutsideThePermissionOrWithADisabledFile() {
        // The unknown F999 gets the same permission message as F004, whose org 2 is not permitted;
        // F002 is refused as disabled.
        assertEquals(List.of("您未有“档案编号”为F999的数据权限，新增数据失败。",
                        "您未有“档案编号”为F004的数据权限，新增数据失败。", "考勤档案已禁用，无法提交休假申请单。"),
                hrImportBills(List.of(bill("F999", List.of(entry("day", DAY, "day", DAY))),
                        bill("F004", List.of(entry("day", DAY, "day", DAY))),
                        bill("F002", List.of(entry("day", DAY, "day", DAY))))));
    }
}
