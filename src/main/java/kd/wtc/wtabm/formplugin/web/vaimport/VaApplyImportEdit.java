/*
 * Handles the import of leave application bills: it checks each imported bill and fills in its
 * person data before the bill is accepted. initImportData runs once for the whole source batch and
 * fills three lookup maps keyed by attendance-file number through
 * BillCommonService.initBillImportData. afterImportData then runs for each bill and reads those
 * maps. It copies the imported dates into the entry date fields and validates each entry's start
 * and end methods and its dates. It then checks required fields, resolves the attendance file, the
 * person and the top1 record, and rejects a bill raised for the current user. Every rejection adds
 * a cancel message and sets cancel on the event args.
 */
package kd.wtc.wtabm.formplugin.web.vaimport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.bos.entity.datamodel.events.InitImportDataEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.bill.BillModel;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.wtc.wtabm.business.vaapply.VaCommonService;
import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyService;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 假期申请数据导入。
 */
public class VaApplyImportEdit extends HRDataBaseEdit {

    private static final Log LOG = LogFactory.getLog(VaApplyImportEdit.class);

    /**
     * These maps are shared state filled by initImportData and only read in afterImportData, so
     * that order is required; a number the batch did not preload simply yields null from get.
     */
    private Map<String, DynamicObject> numberAndTop1 = new HashMap<>(16);
    private Map<String, DynamicObject> numberAndPersonDy = new HashMap<>(16);
    private Map<String, DynamicObject> numberAndAttFileBoDy = new HashMap<>(16);
    /**
     * This caches BillUnifyService.getUserId per plugin instance; if that call returns null,
     * getPersonId fetches it again on the next call.
     */
    private Long personId = null;

    private Long getPersonId() {
        if (personId == null) {
            personId = BillUnifyService.getUserId();
        }
        return personId;
    }

    /**
     * 校验必填字段。
     * @param billDyn 表头数据。
     * @param e 参数。
     * @return boolean 是否校验失败。
     */
    private boolean checkMustInput(DynamicObject billDyn, ImportDataEventArgs e) {
        // Every missing field is recorded before returning instead of stopping at the first one,
        // so a single import reports all of its problems at once.
        boolean fail = false;
        if (billDyn.get("org") == null) {
            e.addCancelMessage(0, 0,
                    ResManager.loadKDString("考勤管理组织为必填项。",
                            "VaApplyImportEdit_13", "wtc-wtabm-formplugin"));
            fail = true;
        }
        if (billDyn.get("attfilebasef7") == null) {
            e.addCancelMessage(0, 0,
                    ResManager.loadKDString("休假员工为必填项。",
                            "VaApplyImportEdit_14", "wtc-wtabm-formplugin"));
            fail = true;
        }

        // Header errors are reported at row 0, while entry errors use the zero-based entry index i
        // as the row.
        DynamicObjectCollection entries = billDyn.getDynamicObjectCollection("entryentity");
        for (int i = 0; i < entries.size(); i++) {
            DynamicObject row = entries.get(i);
            if (row.get("entryvacationtype") == null) {
                e.addCancelMessage(i, 0,
                        ResManager.loadKDString("休假类型为必填项。",
                                "VaApplyImportEdit_15", "wtc-wtabm-formplugin"));
                fail = true;
            }
            if (row.get("entrystartmethod") == null) {
                e.addCancelMessage(i, 0,
                        ResManager.loadKDString("休假方式（开始）为必填项。",
                                "VaApplyImportEdit_16", "wtc-wtabm-formplugin"));
                fail = true;
            }
            if (row.get("entrystartdate") == null) {
                e.addCancelMessage(i, 0,
                        ResManager.loadKDString("休假开始日期为必填项。",
                                "VaApplyImportEdit_17", "wtc-wtabm-formplugin"));
                fail = true;
            }
            if (row.get("entryendmethod") == null) {
                e.addCancelMessage(i, 0,
                        ResManager.loadKDString("休假方式（结束）为必填项。",
                                "VaApplyImportEdit_18", "wtc-wtabm-formplugin"));
                fail = true;
            }
            if (row.get("entryenddate") == null) {
                e.addCancelMessage(i, 0,
                        ResManager.loadKDString("休假结束日期为必填项。",
                                "VaApplyImportEdit_19", "wtc-wtabm-formplugin"));
                fail = true;
            }
        }
        return fail;
    }

    /**
     * 预构建需要查询的基础数据。
     */
    @Override
    public void initImportData(InitImportDataEventArgs e) {
        super.initImportData(e);
        List<Map<String, Object>> sourceDataList = e.getSourceDataList();
        // A null or empty batch skips the preload, which leaves all three maps empty, so every
        // later lookup in afterImportData returns null.
        if (CollectionUtils.isEmpty(sourceDataList)) {
            return;
        }
        BillCommonService commonService = new BillCommonService();
        commonService.initBillImportData(getView(), sourceDataList, numberAndTop1, numberAndPersonDy,
                numberAndAttFileBoDy);
    }

    /**
     * 导入后处理。
     */
    @Override
    public void afterImportData(ImportDataEventArgs eventArgs) {
        super.afterImportData(eventArgs);
        BillModel billModel = (BillModel) eventArgs.getSource();
        DynamicObject dataEntity = billModel.getDataEntity(true);
        // When no handler is required, any imported handler person and reason are cleared so they
        // are not saved with the bill.
        if (!dataEntity.getBoolean("isneedhand")) {
            dataEntity.set("handperson", null);
            dataEntity.set("handreason", null);
        }

        VaCommonService vaCommonService = new VaCommonService();
        // A single timestamp is taken once so that every entry of the bill gets the same owndate.
        Date now = new Date();
        DynamicObjectCollection dynamicObjectCollection = dataEntity.getDynamicObjectCollection("entryentity");
        int entryCount = dynamicObjectCollection.size();
        for (int idx = 0; idx < entryCount; idx++) {
            DynamicObject entry = dynamicObjectCollection.get(idx);
            // 将导入的休假开始/结束日期写入分录的开始/结束日期字段。
            entry.set("entrystartdate", entry.get("vaentrystartdate"));
            entry.set("entryenddate", entry.get("vaentryenddate"));
            // The checks short-circuit in this order, so the first failing check decides the
            // message for the entry. The first bad entry cancels the whole bill and returns, which
            // leaves later entries unchecked and without owndate. idx + 1 is passed so that
            // messages count entries from 1.
            if (isIllegalStart(entryCount, idx + 1, entry, eventArgs, vaCommonService) ||
                    isIllegalEnd(entryCount, idx + 1, entry, eventArgs, vaCommonService) ||
                    isIllegalDateRange(entryCount, idx + 1, entry, eventArgs, vaCommonService) ||
                    isIllegalMethod(entryCount, idx + 1, entry, eventArgs, vaCommonService)) {
                eventArgs.setCancel(true);
                return;
            }
            // 拥有日期
            entry.set("owndate", now);
        }

        // The required-field check runs only after every entry has passed. A missing entry date
        // has usually failed earlier, because getTime on null throws and sends the check to its
        // generic template message.
        if (checkMustInput(dataEntity, eventArgs)) {
            eventArgs.setCancel(true);
            return;
        }

        DynamicObject attFileF7Dy = dataEntity.getDynamicObject("attfilebasef7");
        if (attFileF7Dy != null) {
            String number = attFileF7Dy.getString("number");
            // A file reference without a number ends processing without cancelling, so the
            // remaining lookups and the self-application check are skipped.
            if (HRStringUtils.isEmpty(number)) {
                return;
            }
            DynamicObject attFileDy = numberAndAttFileBoDy.get(number);
            // attFileDy is null when the number was not preloaded; judgeAttFile receives it as is,
            // and any non-empty string it returns rejects the bill.
            String attFileError = BillCommonService.getInstance().judgeAttFile(attFileDy,
                    BillTypeEnum.VACATIONBILL.getBillName());
            if (HRStringUtils.isNotEmpty(attFileError)) {
                eventArgs.addCancelMessage(0, 0, attFileError);
                eventArgs.setCancel(true);
                return;
            }
            dataEntity.set("attfile", attFileDy);
            dataEntity.set("personid", numberAndPersonDy.get(number));
            DynamicObject top1Dy = numberAndTop1.get(number);
            // A number that has attendance-file and person data but no top1 entry is rejected with
            // the data-permission message, which includes the number.
            if (top1Dy == null) {
                eventArgs.addCancelMessage(0, 0, ResManager.loadKDString("您未有“档案编号”为%s的数据权限，新增数据失败。",
                        "VaApplyImportEdit_1", "wtc-wtabm-formplugin", number));
                eventArgs.setCancel(true);
                return;
            }
            // The imported reference is replaced with the preloaded top1 record.
            dataEntity.set("attfilebasef7", top1Dy);
            // 不允许代自己发起申请。
            Long attPerson = getPersonId();
            // personid was set from the map just above, so this compares the resolved person with
            // the current user, for example 1001 against 1001, which cancels the bill.
            if (attPerson != null && dataEntity.getLong("personid.id") == attPerson) {
                eventArgs.addCancelMessage(0, 0,
                        ResManager.loadKDString("不可代自己发起申请操作。",
                                "VaApplyImportEdit_12", "wtc-wtabm-formplugin"));
                eventArgs.setCancel(true);
            }
        }
    }

    /**
     * Start and end are compared in milliseconds, so equal values pass and only a start strictly
     * after the end is rejected. A null date throws, and the catch block cancels the bill with the
     * generic template message.
     */
    private boolean isIllegalDateRange(int entryCount, int idx, DynamicObject entry,
                                       ImportDataEventArgs e, VaCommonService vaCommonService) {
        try {
            Date start = entry.getDate("entrystartdate");
            Date end = entry.getDate("entryenddate");
            if (start.getTime() > end.getTime()) {
                dealImport(e, vaCommonService.getMsg(entryCount,
                        idx, VaKDStringHelper.startTimeAfterEndTime()));
                return true;
            }
            return false;
        } catch (Exception exp) {
            LOG.warn("不合法的日期范围：", exp);
            dealImport(e, getDefaultMsg());
            e.setCancel(true);
            return true;
        }
    }

    /**
     * Only the whole-day and half-day methods require a date-only start; any other method,
     * including custom, returns false here without checking the time.
     */
    private boolean isIllegalStart(int entryCount, int idx, DynamicObject entry,
                                   ImportDataEventArgs e, VaCommonService validateService) {
        try {
            String startMethod =entry.getString("entrystartmethod");
            Date start = entry.getDate("entrystartdate");

            if (!StringUtils.equalsAny(startMethod,
                    WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value, WtcTimeRangeBtnTypeEnum.DAY.value)) {
                return false;
            }
            Date startZero = WTCDateUtils.getZeroDate(start);
            // The start must equal its own WTCDateUtils.getZeroDate value. A start that carries a
            // time of day, such as 09:30 with the DAY method, differs from that value and is
            // rejected.
            if (startZero.getTime() == start.getTime()) {
                return false;
            }
            dealImport(e, validateService.getMsg(entryCount, idx,
                    ResManager.loadKDString("“休假方式（开始）”等于全天/上半天/下半天时，“休假开始时间”格式只能填写年月日部分（如：2023-03-01 00:00:00）。",
                            "VaApplyImportEdit_5", "wtc-wtabm-formplugin")));
            return true;
        } catch (Exception exp) {
            LOG.warn("不合法的休假开始时间：", exp);
            // This exception path reports at row 0 with column 0, unlike dealImport, which uses
            // column -1.
            e.addCancelMessage(0, 0, validateService.getMsg(entryCount, idx, getDefaultMsg()));
            e.setCancel(true);
            return true;
        }
    }

    /**
     * This mirrors isIllegalStart for the end method and end date, so an end that carries a time
     * of day is rejected when the end method is whole-day or half-day.
     */
    private boolean isIllegalEnd(int entryCount, int idx, DynamicObject entry, ImportDataEventArgs e,
                                 VaCommonService validateService) {
        try {
            String endMethod =entry.getString("entryendmethod");
            Date end = entry.getDate("entryenddate");

            if (!StringUtils.equalsAny(endMethod,
                    WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value, WtcTimeRangeBtnTypeEnum.DAY.value)) {
                return false;
            }
            Date endZero = WTCDateUtils.getZeroDate(end);
            if (endZero.getTime() == end.getTime()) {
                return false;
            }
            dealImport(e, validateService.getMsg(entryCount, idx,
                    ResManager.loadKDString("“休假方式（结束）”等于全天/上半天/下半天时，“休假结束时间”格式只能填写年月日部分（如：2023-03-01 00:00:00）。",
                            "VaApplyImportEdit_6", "wtc-wtabm-formplugin")));
            e.setCancel(true);
            return true;
        } catch (Exception exp) {
            LOG.warn("不合法的休假结束时间：", exp);
            // A failure while reading or normalizing the end date is reported with the generic
            // template message for this entry.
            dealImport(e, validateService.getMsg(entryCount, idx, getDefaultMsg()));
            return true;
        }
    }

    /**
     * Allowed pairings are DAY to DAY, HALF_UP to HALF_UP or HALF_DOWN, HALF_DOWN to HALF_UP on a
     * later day or HALF_DOWN on any day, and CUSTOM to CUSTOM. Any start method not listed passes.
     */
    private boolean isIllegalMethod(int entryCount, int idx, DynamicObject entry,
                                    ImportDataEventArgs e, VaCommonService validateService) {
        try {
            String startMethod =entry.getString("entrystartmethod");
            String endMethod = entry.getString("entryendmethod");

            if (WtcTimeRangeBtnTypeEnum.DAY.value.equals(startMethod)) {
                // start=全天
                if (!WtcTimeRangeBtnTypeEnum.DAY.value.equals(endMethod)) {
                    dealImport(e, validateService.getMsg(entryCount, idx,
                            VaKDStringHelper.startMethodDayCheck()));
                    return true;
                }
                return false;
            }

            // This is true for DAY, CUSTOM, null or any other end method.
            boolean endMethodIsNotHalf = !WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(endMethod)
                    && !WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(endMethod);

            if (WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(startMethod)) {
                // start=上半天
                if (endMethodIsNotHalf) {
                    dealImport(e, validateService.getMsg(entryCount, idx,
                            VaKDStringHelper.startMethodHalfUpCheck()));
                    return true;
                }
                return false;
            }

            if (WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(startMethod)) {
                // start=下半天
                Date start = entry.getDate("entrystartdate");
                Date end = entry.getDate("entryenddate");
                Date startZero = WTCDateUtils.getZeroDate(start);
                Date endZero = WTCDateUtils.getZeroDate(end);

                if (WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(endMethod)) {
                    // end=上半天时，结束日期须晚于开始日期。
                    if (startZero.getTime() >= endZero.getTime()) {
                        dealImport(e, validateService.getMsg(entryCount, idx,
                                VaKDStringHelper.startMethodHalfDownNoCrossDayCheck()));
                        return true;
                    }
                    return false;

                } else if (endMethodIsNotHalf) {
                    // end不是半天时，均不合法。
                    if (startZero.getTime() >= endZero.getTime()) {
                        dealImport(e, validateService.getMsg(entryCount, idx,
                                VaKDStringHelper.startMethodHalfDownNoCrossDayCheck()));
                        return true;
                    }
                    dealImport(e, validateService.getMsg(entryCount, idx,
                            VaKDStringHelper.startMethodHalfDownCheck()));
                    return true;
                }
                return false;
            }

            if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(startMethod)) {
                if (!WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(endMethod)) {
                    dealImport(e, validateService.getMsg(entryCount, idx,
                            VaKDStringHelper.startMethodCustomCheck()));
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception exp) {
            LOG.warn("不合法的休假方式：", exp);
            dealImport(e, validateService.getMsg(entryCount, idx, getDefaultMsg()));
            return true;
        }
    }

    /**
     * This generic message is used whenever reading or comparing entry values throws.
     */
    private String getDefaultMsg() {
        return ResManager.loadKDString("数据模板格式错误，请上传正确格式的数据模板。 请检查数据模板：1、数据模板与单据实体是否匹配；2、数据模板是否在第一个工作表。",
                "VaApplyImportEdit_20", "wtc-wtabm-formplugin");
    }

    /**
     * Messages are added at row 0 with column -1, and cancel is set. A null event args makes this
     * method do nothing, so the caller's true result is the only sign of failure.
     */
    private void dealImport(ImportDataEventArgs eventArgs, String errorMsg) {
        if (eventArgs != null) {
            eventArgs.addCancelMessage(0, -1, errorMsg);
            eventArgs.setCancel(true);
        }
    }

}
