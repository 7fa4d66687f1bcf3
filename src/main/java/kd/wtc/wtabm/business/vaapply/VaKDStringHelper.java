/*
 * Texts of the leave application's rules on an entry's start and end: the start may not lie after
 * the end, and each start method allows only some end methods. VaApplyImportEdit and
 * VaApplyHRImptCheckService report a broken rule with these texts.
 */
package kd.wtc.wtabm.business.vaapply;

import kd.bos.dataentity.resource.ResManager;

/**
 * 假期申请多语言文本。
 */
public class VaKDStringHelper {

    public static String startTimeAfterEndTime() {
        return ResManager.loadKDString("“休假开始时间”不能晚于“休假结束时间”。",
                "VaKDStringHelper_0", "wtc-wtabm-business");
    }

    public static String startMethodDayCheck() {
        return ResManager.loadKDString("“休假方式（开始）”为全天时，“休假方式（结束）”只能为全天。",
                "VaKDStringHelper_1", "wtc-wtabm-business");
    }

    public static String startMethodHalfUpCheck() {
        return ResManager.loadKDString("“休假方式（开始）”为上半天时，“休假方式（结束）”只能为上半天或下半天。",
                "VaKDStringHelper_2", "wtc-wtabm-business");
    }

    public static String startMethodHalfDownNoCrossDayCheck() {
        return ResManager.loadKDString("“休假方式（开始）”为下半天时，“休假方式（结束）”只能为同日或之后的下半天，或之后日期的上半天。",
                "VaKDStringHelper_3", "wtc-wtabm-business");
    }

    public static String startMethodHalfDownCheck() {
        return ResManager.loadKDString("“休假方式（开始）”为下半天时，“休假方式（结束）”只能为上半天或下半天。",
                "VaKDStringHelper_4", "wtc-wtabm-business");
    }

    public static String startMethodCustomCheck() {
        return ResManager.loadKDString("“休假方式（开始）”为自定义时，“休假方式（结束）”只能为自定义。",
                "VaKDStringHelper_5", "wtc-wtabm-business");
    }
}
