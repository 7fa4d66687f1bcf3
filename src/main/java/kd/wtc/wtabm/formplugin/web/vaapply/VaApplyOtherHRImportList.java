/*
 * Hooks a vacation application bill (wtabm_vaapply) into the HR import flow. When the start page
 * loads, it stores the list view's permission app id and bill form id as JSON ext params. The
 * custom validator reads that JSON back, preloads three maps keyed by file number through
 * BillCommonService, and then checks each row. Before the save operation, every imported entity is
 * filled from the same maps. The maps are filled only inside the validator, so beforeCallOperation
 * depends on validation having run on this same plugin instance first.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.SessionManager;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillList;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorEnum;
import kd.hr.impt.common.enu.ValidatorOrderEnum;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.BeforeCallOperationEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.hr.impt.common.plugin.HRImportPlugin;
import kd.hr.impt.core.validate.AbstractValidateHandler;
import kd.wtc.wtabm.business.vaapply.checker.VaApplyHRImptCheckService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyService;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.constants.WTCBaseKDString;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.util.ObjectUtils;

/**
 * @Description 假期申请单HR导入插件
 */
public class VaApplyOtherHRImportList extends HRCoreBaseBillList implements HRImportPlugin {

    private static final Log LOG = LogFactory.getLog(VaApplyOtherHRImportList.class);
    /**
     * All three maps are keyed by the file number from attfilebasef7 and filled by
     * initBillImportDataByHRImp. This one supplies the effective file record, which is later
     * written to attfilebasef7.
     */
    private Map<String/* 档案编号 */, DynamicObject/* 最新员工业务数据BO */> numberAndTop1 = new HashMap<>(16);
    private Map<String/* 档案编号 */, DynamicObject/* 人员信息BO */> numberAndPersonDy = new HashMap<>(16);
    private Map<String/* 档案编号 */, DynamicObject/* 员工业务数据BO */> numberAndAttFileBoDy = new HashMap<>(16);

    private Long personId = null;

    /**
     * Looks up the current user id once and reuses it. It may stay null, and checkBill skips the
     * self-application rule in that case.
     */
    private Long getPersonId() {
        if (personId == null) {
            personId = BillUnifyService.getUserId();
        }
        return personId;
    }
    @Override
    public void afterLoadStartPage(AfterLoadStartPageEventArgs args) {
        HRImportPlugin.super.afterLoadStartPage(args);
        // When no view exists for the page id, no ext params are written.
        IFormView view = SessionManager.getCurrent().getView(args.getPageId());
        if (view != null) {
            Map<String, String> map = new HashMap<>(16);
            map.put("checkRightAppId", view.getFormShowParameter().getCheckRightAppId());
            if (view.getFormShowParameter() instanceof ListShowParameter) {
                // formId is added only when the page was opened with list show parameters.
                // Otherwise only checkRightAppId is stored.
                map.put("formId", ((ListShowParameter)view.getFormShowParameter()).getBillFormId());
            }
            args.setExtParams(SerializationUtils.toJsonString(map));
        }
    }

    @Override
    public void beforeInitValidator(BeforeInitValidatorEventArgs args) {

        HRImportPlugin.super.beforeInitValidator(args);

        args.setValidator(ValidatorEnum.CUSTOM_VALIDATOR, new AbstractValidateHandler() {
            /**
             * 校验顺序设置
             */
            @Override
            public ValidatorOrderEnum setValidatorRole() {
                // Returns AFTER, which places this handler in the after group of the validator
                // order.
                return ValidatorOrderEnum.AFTER;
            }

            @Override
            public void validate(List<ImportBillData> billDataList, ImportLog importErrorLog) {
                if(WTCCollections.isNotEmpty(billDataList)){
                    // 校验服务类
                    VaApplyHRImptCheckService checkService = VaApplyHRImptCheckService.getInstance();
                    // Parses the JSON written in afterLoadStartPage. The app id it holds limits
                    // which files the preload step returns.
                    Map<String, String> map = SerializationUtils.fromJsonString(args.getExtParams(), Map.class);
                    String checkRightAppId = map.get("checkRightAppId");

                    // 初始化预加载参数
                    new BillCommonService().initBillImportDataByHRImp(checkRightAppId, "wtabm_vaapply", billDataList,
                    		numberAndTop1,numberAndPersonDy,numberAndAttFileBoDy);

                    // 校验
                    for (ImportBillData importBillData : billDataList) {
                        // Rows whose main entity is not wtabm_vaapply are neither checked nor
                        // logged.
                        if(!"wtabm_vaapply".equals(importBillData.getMainEntityId())){
                            continue;
                        }
                        JSONObject billData = importBillData.getData().getJSONObject("wtabm_vaapply");
                        // 考勤假期申请单校验
                        List<String> errorList = checkService.checkBillByHRImp(billData);
                        if(WTCCollections.isNotEmpty(errorList)){
                            // Only the first error from the check service is logged for the row's
                            // range. checkBill runs only when that service reports no errors, so
                            // each row gets at most one message.
                            importErrorLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(),  errorList.get(0));
                        } else {
                            // 其他校验
                            String errorStr = checkBill(billData);
                            if(WTCStringUtils.isNotEmpty(errorStr)){
                                importErrorLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(), errorStr);
                            }
                        }
                    }

                }
            }

        });
    }

    @Override
    public void beforeCallOperation(BeforeCallOperationEventArgs args) {
        HRImportPlugin.super.beforeCallOperation(args);
        // Each bill is handed to the public single-entity overload.
        for (DynamicObject dynamicObject : args.getDynamicObjects()) {
            beforeCallOperation(dynamicObject);
        }
    }

    /**
     * 导入时的详细校验，校验数据权限后，再校验考勤档案及是否为本人申请
     */
    private String checkBill(JSONObject billData) {
        // 获取导入数据中的档案编号,进行权限校验
        JSONObject attFileF7 = billData.getJSONObject("attfilebasef7");
        String number = attFileF7.getString("number");
        // 校验新增数据的权限
        DynamicObject curAttFileDy = numberAndAttFileBoDy.get(number);
        DynamicObject effAttFileDy = numberAndTop1.get(number);
        DynamicObject person = numberAndPersonDy.get(number);
        // When any of the three preloaded records is missing for the number, the row is treated as
        // outside the user's data permission, and the number is put into the message.
        if (ObjectUtils.anyNull(curAttFileDy, effAttFileDy, person)) {
            return ResManager.loadKDString("您未有“档案编号”为%s的数据权限，新增数据失败。", "VaApplyImportEdit_1", "wtc-wtabm-formplugin", number);
        }
        String attFileError = BillCommonService.getInstance().judgeAttFile(curAttFileDy, BillTypeEnum.VACATIONBILL.getBillName());
        if (WTCStringUtils.isNotEmpty(attFileError)) {
            return attFileError;
        }
        // 校验：不给自己申请
        Long attPerson = getPersonId();
        // Rejects a row whose person id equals the current user id. For example, user 1001
        // importing a row for person 1001 gets the not-apply-for-self message.
        if (attPerson != null && WTCDynamicObjectUtils.getBaseDataId(person, "id") == attPerson.longValue()) {
            return WTCBaseKDString.notApplyForSelf();
        }
        return null;
    }

    public void beforeCallOperation(DynamicObject dataEntity) {
        // 导入前补充信息字段
        if (LOG.isDebugEnabled()) {
            LOG.debug("VaApplyOtherHRImportList.beforeCallOperation.billDys:{}", dataEntity);
        }
        DynamicObject attFileF7 = dataEntity.getDynamicObject("attfilebasef7");
        // 如果不需要移交，就把移交人和移交原因置空
        if (!dataEntity.getBoolean("isneedhand")) {
            dataEntity.set("handperson", null);
            dataEntity.set("handreason", null);
        }
        // 每行的开始、结束日期取假期分录日期，拥有时间赋值为当前时间
        DynamicObjectCollection dynamicObjectCollection = dataEntity.getDynamicObjectCollection("entryentity");
        int entryCount = dynamicObjectCollection.size();
        for (int idx = 0; idx < entryCount; idx++) {
            DynamicObject entry = dynamicObjectCollection.get(idx);
            // Copies each entry's vacation start and end dates into its generic date fields.
            // owndate is stamped with the time of this call.
            entry.set("entrystartdate", entry.get("vaentrystartdate"));
            entry.set("entryenddate", entry.get("vaentryenddate"));
            entry.set("owndate",new Date());
        }
        // 获取档案编号，从预加载的数据中取档案和人员信息，以补充其他字段
        String number = attFileF7.getString("number");
        // 设置员工业务数据
        DynamicObject curAttFileDy = numberAndAttFileBoDy.get(number);
        DynamicObject effAttFileDy = numberAndTop1.get(number);
        DynamicObject attPersonDy = numberAndPersonDy.get(number);
        // attfilebasef7 receives the effective record and attfile the current one. A number that
        // is absent from the maps sets these fields to null.
        dataEntity.set("attfilebasef7", effAttFileDy);
        dataEntity.set("attfile", curAttFileDy);
        dataEntity.set("personid", attPersonDy);
    }
}
