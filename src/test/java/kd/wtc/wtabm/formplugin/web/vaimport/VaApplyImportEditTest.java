/*
 * Runs single bills through the standard import host after storing the sample files and checks
 * their cancel messages. The cases cover method pairing, date-only start and end for whole and
 * half days, a start not after the end with entry numbering, required fields, and file checks
 * (missing, disabled, outside the permitted org, the user's own); an accepted bill gets attfile,
 * personid and entry dates filled.
 */
package kd.wtc.wtabm.formplugin.web.vaimport;

import static kd.wtc.wtabm.example.VaApplyExample.bill;
import static kd.wtc.wtabm.example.VaApplyExample.entry;
import static kd.wtc.wtabm.example.VaApplyExample.importBills;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.bos.mvc.bill.BillModel;
import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;
import kd.wtc.wtabm.example.VaApplyExample;

class VaApplyImportEditTest {

    /**
     * Midnight values, so whole-day and half-day entries pass the time check; NEXT_DAY lets a
     * half-day pairing cross into a later day.
     */
    private static final String DAY = "2026-03-02 00:00";
    private static final String NEXT_DAY = "2026-03-03 00:00";

    @BeforeEach
    void storeSampleData() {
        VaApplyExample.storeSampleData();
    }

    /**
     * An accepted bill yields an empty list, so asserting List.of() means the bill was accepted.
     */
    private static List<String> messages(String number, List<Map<String, Object>> entries) {
        ImportDataEventArgs result = importBills(List.of(bill(number, entries))).get(0);
        return result.isCancel() ? result.getCancelMessages() : List.of();
    }

    /**
     * F001 is enabled, lies in the permitted org 1 and belongs to person 2001, not the user, so
     * only the entry decides the outcome.
     */
    private static List<String> messages(Map<String, Object> entry) {
        return messages("F001", List.of(entry));
    }

    @Test
    void acceptsAGoodBillAndFillsItFromItsFile() {
        // The second entry is halfdown to halfup on the next day, the crossing that the pairing
        // allows.
        ImportDataEventArgs result = importBills(List.of(bill("F001", List.of(
                entry("day", DAY, "day", DAY), entry("halfdown", DAY, "halfup", NEXT_DAY))))).get(0);
        assertFalse(result.isCancel());
        DynamicObject bill = ((BillModel) result.getSource()).getDataEntity();
        assertEquals("F001", bill.getString("attfile.number"));
        assertEquals("F001", bill.getString("attfilebasef7.number"));
        assertEquals(2001L, bill.getLong("personid.id"));
        DynamicObject second = bill.getDynamicObjectCollection("entryentity").get(1);
        // entryenddate is filled from vaentryenddate.
        assertEquals(VaApplyExample.date(NEXT_DAY), second.getDate("entryenddate"));
        assertNotNull(second.getDate("owndate"));
    }

    @Test
    void pairsStartAndEndMethods() {
        // Each refused pairing maps to its own message; a halfdown start that ends on a later day
        // with a whole day gets the half-day message, not the no-cross-day one.
        assertEquals(List.of(VaKDStringHelper.startMethodDayCheck()), messages(entry("day", DAY, "halfup", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfUpCheck()), messages(entry("halfup", DAY, "day", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfDownNoCrossDayCheck()),
                messages(entry("halfdown", DAY, "halfup", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfDownCheck()),
                messages(entry("halfdown", DAY, "day", NEXT_DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodCustomCheck()),
                messages(entry("custom", DAY, "day", NEXT_DAY)));
        // halfdown to halfdown and halfup to halfdown on the same day are both accepted.
        assertEquals(List.of(), messages(entry("halfdown", DAY, "halfdown", DAY)));
        assertEquals(List.of(), messages(entry("halfup", DAY, "halfdown", DAY)));
    }

    @Test
    void wantsDateOnlyStartAndEndForWholeAndHalfDays() {
        // A time on a half-day start, or on a whole-day end, yields exactly one message.
        assertEquals(1, messages(entry("halfup", "2026-03-02 09:30", "halfup", NEXT_DAY)).size());
        assertEquals(1, messages(entry("day", DAY, "day", "2026-03-03 18:00")).size());
        // A custom entry may carry times on both ends.
        assertEquals(List.of(), messages(entry("custom", "2026-03-02 09:30", "custom", "2026-03-02 18:00")));
    }

    @Test
    void refusesAStartAfterTheEndAndNumbersTheEntry() {
        // The first entry passes and the second runs from 18:00 back to 09:00 on one day, so only
        // it fails, with the 第2条 prefix.
        assertEquals(List.of("第2条分录：" + VaKDStringHelper.startTimeAfterEndTime()), messages("F001", List.of(
                entry("day", DAY, "day", DAY), entry("custom", "2026-03-02 18:00", "custom", "2026-03-02 09:00"))));
    }

    @Test
    void reportsEveryMissingRequiredField() {
        // With org and vacation type both missing, both messages appear, the bill-level one first.
        Map<String, Object> entry = entry("day", DAY, "day", DAY);
        entry.remove("entryvacationtype");
        Map<String, Object> bill = bill("F001", List.of(entry));
        bill.remove("org");
        assertEquals(List.of("考勤管理组织为必填项。", "休假类型为必填项。"), importBills(List.of(bill)).get(0).getCancelMessages());
    }

    @Test
    void checksTheFileThePermissionAndTheApplicant() {
        List<Map<String, Object>> entries = List.of(entry("day", DAY, "day", DAY));
        // Each file problem gets its own message: missing F999, disabled F002, F004 outside org 1,
        // and the user's own F003.
        assertEquals(List.of("考勤档案不存在，无法提交休假申请单。"), messages("F999", entries));
        assertEquals(List.of("考勤档案已禁用，无法提交休假申请单。"), messages("F002", entries));
        assertEquals(List.of("您未有“档案编号”为F004的数据权限，新增数据失败。"), messages("F004", entries));
        assertEquals(List.of("不可代自己发起申请操作。"), messages("F003", entries));
        // With no current user, F003 is accepted, so the own-file check applies only while a user
        // is set; the BeforeEach restores the user for the next test.
        RequestContext.get().setCurrUserId(null);
        assertEquals(List.of(), messages("F003", entries));
    }
}
