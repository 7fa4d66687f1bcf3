/*
 * Calls the HR-import checker directly on bills built by the example's bill and entry helpers and
 * turned into JSON, with no stored files needed. The tests check the message list: every
 * bill-level miss, plus one message per failing entry, numbered only when the bill has several
 * entries.
 */
package kd.wtc.wtabm.business.vaapply.checker;

import static kd.wtc.wtabm.example.VaApplyExample.bill;
import static kd.wtc.wtabm.example.VaApplyExample.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;

class VaApplyHRImptCheckServiceTest {

    /**
     * Both times are at midnight, so whole-day and half-day methods pass the time check; NEXT_DAY
     * lets a pairing cross into a later day.
     */
    private static final String DAY = "2026-04-01 00:00";
    private static final String NEXT_DAY = "2026-04-02 00:00";

    private static List<String> check(Map<String, Object> bill) {
        return VaApplyHRImptCheckService.getInstance().checkBillByHRImp(new JSONObject(bill));
    }

    /**
     * Wraps a single entry in a bill, so its message carries no entry number.
     */
    private static List<String> checkEntry(Map<String, Object> entry) {
        return check(bill("F001", List.of(entry)));
    }

    @Test
    void wantsTheRequiredFields() {
        // Without the file and the end date, the file message comes first because bill-level
        // checks run before the entries; the org is still present.
        Map<String, Object> entry = entry("day", DAY, "day", DAY);
        entry.remove("vaentryenddate");
        Map<String, Object> bill = bill("F001", List.of(entry));
        bill.remove("attfilebasef7");
        assertEquals(List.of("休假员工为必填项。", "休假结束日期为必填项。"), check(bill));
    }

    @Test
    void refusesWhatTheStandardImportRefuses() {
        // A time on a whole-day start, or on a half-day end, each yields exactly one message.
        assertEquals(1, checkEntry(entry("day", "2026-04-01 09:30", "day", DAY)).size());
        assertEquals(1, checkEntry(entry("halfdown", DAY, "halfdown", "2026-04-01 12:00")).size());
        assertEquals(List.of(VaKDStringHelper.startTimeAfterEndTime()), checkEntry(entry("day", NEXT_DAY, "day", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfUpCheck()), checkEntry(entry("halfup", DAY, "custom", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfDownNoCrossDayCheck()),
                checkEntry(entry("halfdown", DAY, "halfup", DAY)));
        assertEquals(List.of(VaKDStringHelper.startMethodHalfDownCheck()), checkEntry(entry("halfdown", DAY, "day", NEXT_DAY)));
        // The first entry passes (halfdown to halfup on the next day) and only the second fails,
        // so the single message carries the 第2条 prefix.
        assertEquals(List.of("第2条分录：" + VaKDStringHelper.startMethodCustomCheck()), check(bill("F001",
                List.of(entry("halfdown", DAY, "halfup", NEXT_DAY), entry("custom", DAY, "day", NEXT_DAY)))));
    }

    @Test
    void passesAGoodBill() {
        // One valid entry for each method family: whole day across two days, half days on one day,
        // and custom with times.
        assertEquals(List.of(), check(bill("F001", List.of(entry("day", DAY, "day", NEXT_DAY),
                entry("halfup", NEXT_DAY, "halfdown", NEXT_DAY), entry("custom", "2026-04-03 09:00", "custom", "2026-04-03 12:00")))));
    }
}
