/*
 * Stand-in of the attendance base services' bill service: preloads the stored attendance files
 * (wtp_attfilebase) that an import batch names, and judges a file for a bill.
 */
package kd.wtc.wtbs.business.bill;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.impt.common.dto.ImportBillData;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;

public class BillCommonService {

    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Standard import: each source map is one bill; the view's check-right app id limits top1.
     */
    public void initBillImportData(IFormView view, List<Map<String, Object>> sourceDataList,
                                   Map<String, DynamicObject> numberAndTop1, Map<String, DynamicObject> numberAndPersonDy,
                                   Map<String, DynamicObject> numberAndAttFileBoDy) {
        load(view.getFormShowParameter().getCheckRightAppId(), sourceDataList.stream(),
                numberAndTop1, numberAndPersonDy, numberAndAttFileBoDy);
    }

    /**
     * HR import: each row holds its bill's JSON under the entity id.
     */
    public void initBillImportDataByHRImp(String appId, String entityId, List<ImportBillData> billDataList,
                                          Map<String, DynamicObject> numberAndTop1, Map<String, DynamicObject> numberAndPersonDy,
                                          Map<String, DynamicObject> numberAndAttFileBoDy) {
        load(appId, billDataList.stream().map(row -> row.getData().get(entityId)),
                numberAndTop1, numberAndPersonDy, numberAndAttFileBoDy);
    }

    /**
     * Fills the file and person maps for every stored file that a bill names by its number, and
     * the top1 map only for files in an org whose data the current user may see in that app.
     */
    private void load(String appId, Stream<?> bills, Map<String, DynamicObject> numberAndTop1,
                      Map<String, DynamicObject> numberAndPersonDy, Map<String, DynamicObject> numberAndAttFileBoDy) {
        Set<Object> numbers = bills.filter(Map.class::isInstance)
                .map(bill -> ((Map<?, ?>) bill).get("attfilebasef7"))
                .filter(Map.class::isInstance)
                .map(attFile -> ((Map<?, ?>) attFile).get("number"))
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        Set<Long> permOrgIds = RequestContext.get().getPermOrgIds(appId);
        for (DynamicObject attFile : BusinessDataServiceHelper.load("wtp_attfilebase", "number", numbers)) {
            String number = attFile.getString("number");
            numberAndAttFileBoDy.put(number, attFile);
            numberAndPersonDy.put(number, attFile.getDynamicObject("person"));
            if (permOrgIds.contains(WTCDynamicObjectUtils.getBaseDataId(attFile, "org"))) {
                numberAndTop1.put(number, attFile);
            }
        }
    }

    /**
     * @return an error text when the file is missing or not enabled, else null.
     */
    public String judgeAttFile(DynamicObject attFile, String billName) {
        if (attFile == null) {
            return ResManager.loadKDString("考勤档案不存在，无法提交%s。", "BillCommonService_0", "wtc-wtbs-business", billName);
        }
        if (!attFile.getBoolean("enable")) {
            return ResManager.loadKDString("考勤档案已禁用，无法提交%s。", "BillCommonService_1", "wtc-wtbs-business", billName);
        }
        return null;
    }
}
