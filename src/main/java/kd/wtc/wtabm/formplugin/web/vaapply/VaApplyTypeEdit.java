/*
 * Mobile form plugin that fills the vacation-type entry grid from the "selcusstyle" list passed in
 * by the opening form. It also sets the header label from "headtext". One entry row is created
 * per list element, and element i fills row i. Each row
 * gets a deduction flag, remaining time and unit for deducting types, an optional apply-mode tip,
 * and a total-time text.
 */
package kd.wtc.wtabm.formplugin.web.vaapply;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.components.TypeSelCusStyleConstants;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeUnitEnum;

/**
 *
* <P>
 *     假期类别单据体编辑插件
 * </P>
 *
*/

public class VaApplyTypeEdit extends AbstractMobFormPlugin implements TypeSelCusStyleConstants {

    private static final Log LOG = LogFactory.getLog(VaApplyTypeEdit.class);

    /**
     * These strings serve both as keys in the passed maps and as entry property names.
     */
    String REMAINTIME = "remaintime";
    String UNIT = "unit";
    String VOAPPLYMODE = "voapplymode";
    String TOTALTIME = "totaltime";
    String ISDEDUCTION="isdeduction";

    /**
     * 数据初始化
     */
    @Override
    public void afterCreateNewData(EventObject eventObject) {
        super.afterCreateNewData(eventObject);
        FormShowParameter showParameter = getView().getFormShowParameter();
        Label label = getView().getControl("labtype");
        label.setText((String) showParameter.getCustomParam("headtext"));
        List<Map<String, String>> typeList = (List<Map<String, String>>) showParameter.getCustomParam("selcusstyle");
        // 填充假期类别控件数据
        setType(typeList);
    }

    private void setType(List<Map<String, String>> typeList) {
        typeList.forEach(type -> this.getModel().createNewEntryRow("entryentity"));
        DynamicObjectCollection dynamicObjectCollection = this.getModel().getDataEntity().getDynamicObjectCollection("entryentity");
        LOG.info("VaApplyTypeEdit.setType.dynamicObjectCollection:{}, typeList:{}", dynamicObjectCollection, typeList);
        // The list index is also the entry row index of the rows created above.
        for (int index = 0; index < typeList.size(); index++) {
            Map<String, String> typeMap = typeList.get(index);
            // 是否扣减假期
            if (StringUtils.equals(typeMap.get(ISDEDUCTION), Boolean.TRUE.toString())) {
                // 是扣减假期，填充剩余时间、剩余时间单位
                dynamicObjectCollection.get(index).set(ISDEDUCTION, true);
                dynamicObjectCollection.get(index).set(REMAINTIME, typeMap.get(REMAINTIME));
                dynamicObjectCollection.get(index).set(UNIT, BaseSetTimeUnitEnum.getLocalName(typeMap.get("remainunit")));
            } else {
                // 非扣减假期，填充是否冲减假期为 false
                dynamicObjectCollection.get(index).set(ISDEDUCTION, false);
            }
            // The tip is built only when both the minimum apply time and the unit are present.
            // Otherwise voapplymode keeps its current value.
            if (typeMap.get("minApplyTime") != null && typeMap.get(UNIT) != null) {
                String minApplyTime = typeMap.get("minApplyTime");
                // A minimum of "0.00" is shown as "-". For example, unit day with "0.00" becomes
                // "按天请假，-天起申请。" in the tip.
                if ("0.00".equals(typeMap.get("minApplyTime"))) {
                    minApplyTime = "-";
                }
                String tips = String.format(ResManager.loadKDString("按%1$s请假，%2$s%3$s起申请。", "VaApplyTypeEdit_6", "wtc-wtabm-formplugin"),
                        BaseSetTimeUnitEnum.getLocalName(typeMap.get(UNIT)),
                        minApplyTime,
                        BaseSetTimeUnitEnum.getLocalName(typeMap.get(UNIT)));
                // 如果最小申请时长的单位存在，填充申请模式的 label
                dynamicObjectCollection.get(index).set(VOAPPLYMODE, tips);
            }
            // Every row gets totaltime, whether or not it deducts. The text is built from the type's
            // total time, a space and the localized unit name.
            String totalTime = String.format(ResManager.loadKDString("共%1$s%2$s%3$s。", "VaApplyTypeEdit_7", "wtc-wtabm-formplugin"),
                    typeMap.get(TOTALTIME), " ",  BaseSetTimeUnitEnum.getLocalName(typeMap.get(UNIT)));
            dynamicObjectCollection.get(index).set(TOTALTIME, totalTime);
        }
    }
}
