/*
 * Popup edit plugin that shows the detailed vacation times for one row of the parent form's
 * entryentity. It finds the parent row whose position equals the ROWINDEX custom parameter. It
 * then copies every vadetailentry line of that row into this form's own entryentity, one new row
 * per line.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import java.util.EventObject;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.wtc.wtabm.business.vaapply.VaCommonService;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;

/**
 * <P>
 *  假期详细时间编辑插件
 * </P>
 *
 */
public class VaInfoDetailEdit extends HRDataBaseEdit {

    private final static String VADETAILDATE = "vadetaildate";
    private final static String DETAILSTARTTIME = "detailstarttime";
    private final static String DETAILENDTIME= "detailendtime";
    private final static String DETAILAPPLYTIME = "detailapplytime";
    private final static String DATETYPE = "datetype";
    private final static String UNIT = "unit";

    @Override
    public void afterCreateNewData(EventObject eventObject) {
        super.afterCreateNewData(eventObject);
        // Sets the decimal scale of detailapplytime before any values are written into it.
        VaCommonService.setFieldScale(getView(), "entryentity", "detailapplytime");
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> customParams = formShowParameter.getCustomParams();
        // 获取申请数据在父界面的列表中的索引
        Object sourceRowIndex = customParams.get("ROWINDEX");
        // 获取父界面
        IFormView parentView = this.getView().getViewNoPlugin(this.getView().getFormShowParameter().getParentPageId());
        if (parentView == null) {
            return;
        }
        // 获取父单据体
        DynamicObjectCollection parentEntryentity = parentView.getModel().getEntryEntity("entryentity");
        // 初始化
        int index = 0;
        // Walks the parent rows only until the source row is found. An empty or null parent entry
        // skips the loop.
        while (CollectionUtils.isNotEmpty(parentEntryentity) && index < parentEntryentity.size()) {
            DynamicObject dyn = parentEntryentity.get(index);
            // 在父单据体中未定位到来源行，继续循环
            if (!Objects.equals(index, sourceRowIndex)) {
                index++;
                continue;
            }
            // 填充弹框界面的数据
            DynamicObjectCollection vaEntries = dyn.getDynamicObjectCollection("vadetailentry");
            // 初始化
            int rowIndex = 0;
            for (; rowIndex < vaEntries.size(); rowIndex++) {
                DynamicObject dynamicObject = vaEntries.get(rowIndex);
                // The values below are written at rowIndex. This assumes the grid starts empty, so
                // the row created for line n sits at index n.
                this.getModel().createNewEntryRow("entryentity");
                this.getModel().setValue(VADETAILDATE, dynamicObject.getDate("vaentrydate"), rowIndex);
                this.getModel().setValue(DETAILSTARTTIME, dynamicObject.getDate("vaentrystarttime"), rowIndex);
                this.getModel().setValue(DETAILENDTIME, dynamicObject.getDate("vaentryendtime"), rowIndex);
                // The date type is stored by its base-data id taken from vaentrydatetype.
                this.getModel().setValue(DATETYPE, dynamicObject.getLong("vaentrydatetype.id"), rowIndex);
                this.getModel().setValue(DETAILAPPLYTIME, dynamicObject.getBigDecimal("vaentryapplytimehour"), rowIndex);
                this.getModel().setValue(UNIT, dynamicObject.getString("vaentryunit"), rowIndex);
            }
            // Only one parent row is ever copied, so the loop stops here.
            break;
        }

    }


}
