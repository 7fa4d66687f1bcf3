/*
 * Checks one leave bill of the HR import on its JSON with the standard import's rules
 * (VaApplyImportEdit): required fields, a date-only start and end for the whole-day and half-day
 * methods, a start not after the end, and the pairing of start and end methods. An entry keeps its
 * dates in vaentrystartdate and vaentryenddate; only its first broken rule is reported.
 */
package kd.wtc.wtabm.business.vaapply.checker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtabm.business.vaapply.VaCommonService;
import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 假期申请单HR导入校验服务。
 */
public class VaApplyHRImptCheckService {

    /**
     * One instance serves all callers; its only field is a VaCommonService with no instance
     * fields, so calls do not affect each other.
     */
    private static final VaApplyHRImptCheckService INSTANCE = new VaApplyHRImptCheckService();

    /**
     * Used only to prefix an entry's message with the entry's one-based number when the bill has
     * more than one entry.
     */
    private final VaCommonService vaCommonService = new VaCommonService();

    public static VaApplyHRImptCheckService getInstance() {
        return INSTANCE;
    }

    /**
     * 校验导入的假期申请单。
     * @param bill 单据数据。
     * @return List 校验信息，单据无误时为空。
     */
    public List<String> checkBillByHRImp(JSONObject bill) {
        // Bill-level checks add every miss, so a bill lacking both org and file gets two messages
        // before any entry message. Only null is tested, so a present but empty value counts as
        // filled.
        List<String> errors = new ArrayList<>();
        if (bill.get("org") == null) {
            errors.add(ResManager.loadKDString("考勤管理组织为必填项。",
                    "VaApplyImportEdit_13", "wtc-wtabm-formplugin"));
        }
        if (bill.get("attfilebasef7") == null) {
            errors.add(ResManager.loadKDString("休假员工为必填项。",
                    "VaApplyImportEdit_14", "wtc-wtabm-formplugin"));
        }
        JSONArray entries = bill.getJSONArray("entryentity");
        // A missing entryentity counts as no entries, so a bill with org and file but no entries
        // passes.
        int entryCount = entries == null ? 0 : entries.size();
        for (int idx = 0; idx < entryCount; idx++) {
            String error = checkEntry(entries.getJSONObject(idx));
            if (error != null) {
                // Each entry yields at most one message. With two entries and the second failing,
                // the text is 第2条分录： followed by the message; with a single entry there is no
                // prefix.
                errors.add(vaCommonService.getMsg(entryCount, idx + 1, error));
            }
        }
        return errors;
    }

    private String checkEntry(JSONObject entry) {
        // Required checks run in the order type, start method, start date, end method, end date,
        // and the first missing one is the entry's only message.
        String startMethod = entry.getString("entrystartmethod");
        String endMethod = entry.getString("entryendmethod");
        Date start = entry.getDate("vaentrystartdate");
        Date end = entry.getDate("vaentryenddate");
        if (entry.get("entryvacationtype") == null) {
            return ResManager.loadKDString("休假类型为必填项。", "VaApplyImportEdit_15", "wtc-wtabm-formplugin");
        }
        if (startMethod == null) {
            return ResManager.loadKDString("休假方式（开始）为必填项。", "VaApplyImportEdit_16", "wtc-wtabm-formplugin");
        }
        if (start == null) {
            return ResManager.loadKDString("休假开始日期为必填项。", "VaApplyImportEdit_17", "wtc-wtabm-formplugin");
        }
        if (endMethod == null) {
            return ResManager.loadKDString("休假方式（结束）为必填项。", "VaApplyImportEdit_18", "wtc-wtabm-formplugin");
        }
        if (end == null) {
            return ResManager.loadKDString("休假结束日期为必填项。", "VaApplyImportEdit_19", "wtc-wtabm-formplugin");
        }
        // Only whole-day and half-day methods must be date-only; custom may carry a time. E.g. a
        // day start at 09:30 fails here, before the start and end order is checked.
        if (isDayOrHalf(startMethod) && hasTime(start)) {
            return ResManager.loadKDString("“休假方式（开始）”等于全天/上半天/下半天时，“休假开始时间”格式只能填写年月日部分（如：2023-03-01 00:00:00）。",
                    "VaApplyImportEdit_5", "wtc-wtabm-formplugin");
        }
        if (isDayOrHalf(endMethod) && hasTime(end)) {
            return ResManager.loadKDString("“休假方式（结束）”等于全天/上半天/下半天时，“休假结束时间”格式只能填写年月日部分（如：2023-03-01 00:00:00）。",
                    "VaApplyImportEdit_6", "wtc-wtabm-formplugin");
        }
        // Compares full timestamps, so a custom entry from 18:00 to 09:00 on one day fails, while
        // an equal start and end pass.
        if (start.after(end)) {
            return VaKDStringHelper.startTimeAfterEndTime();
        }
        // Pairing compares days only; by this point start is not after end, so the end day is
        // never before the start day.
        return checkMethod(startMethod, endMethod, WTCDateUtils.getZeroDate(start), WTCDateUtils.getZeroDate(end));
    }

    /**
     * Any other method, custom or an unknown text, skips the time check.
     */
    private boolean isDayOrHalf(String method) {
        return StringUtils.equalsAny(method, WtcTimeRangeBtnTypeEnum.HALF_UP.value,
                WtcTimeRangeBtnTypeEnum.HALF_DOWN.value, WtcTimeRangeBtnTypeEnum.DAY.value);
    }

    /**
     * A date counts as timed when getZeroDate changes it; per the tests, 09:30 does and 00:00 does
     * not.
     */
    private boolean hasTime(Date date) {
        return WTCDateUtils.getZeroDate(date).getTime() != date.getTime();
    }

    /**
     * 开始、结束休假方式的搭配：全天只配全天，上半天配半天，自定义只配自定义；下半天配同日或之后的
     * 下半天，或之后日期的上半天。
     */
    private String checkMethod(String startMethod, String endMethod, Date startZero, Date endZero) {
        // A halfdown start with a halfdown end skips every check below, on any day. Otherwise the
        // end day must be later, and that is tested before the end method, so halfdown to day on
        // the same day gets the no-cross-day message, while on a later day it gets the half-day
        // message.
        boolean endMethodIsHalf = StringUtils.equalsAny(endMethod,
                WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value);
        if (WtcTimeRangeBtnTypeEnum.DAY.value.equals(startMethod)
                && !WtcTimeRangeBtnTypeEnum.DAY.value.equals(endMethod)) {
            return VaKDStringHelper.startMethodDayCheck();
        }
        if (WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(startMethod) && !endMethodIsHalf) {
            return VaKDStringHelper.startMethodHalfUpCheck();
        }
        if (WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(startMethod)
                && !WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(endMethod)) {
            // E.g. halfdown then halfup on one day: the two days are equal, so this message is
            // returned; with the halfup on the next day, the pairing passes.
            if (!startZero.before(endZero)) {
                return VaKDStringHelper.startMethodHalfDownNoCrossDayCheck();
            }
            if (!endMethodIsHalf) {
                return VaKDStringHelper.startMethodHalfDownCheck();
            }
        }
        if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(startMethod)
                && !WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(endMethod)) {
            return VaKDStringHelper.startMethodCustomCheck();
        }
        // Any start method not named above passes.
        return null;
    }
}
