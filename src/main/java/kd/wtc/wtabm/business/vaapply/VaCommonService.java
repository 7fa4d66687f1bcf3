/*
 * Shared helpers of the leave application: numbers an entry's message when a bill has several
 * entries, and sets the decimal scale of an entry column on a view.
 */
package kd.wtc.wtabm.business.vaapply;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;

/**
 * 假期申请公共服务。
 */
public class VaCommonService {

    /**
     * 假期时长的小数位数。
     */
    private static final int TIME_SCALE = 2;

    /**
     * 分录校验信息。
     * @param entryCount 分录条数，多于一条时信息前加分录序号。
     * @param idx 分录序号，从1开始。
     * @param msg 校验信息。
     * @return String 信息。
     */
    public String getMsg(int entryCount, int idx, String msg) {
        if (entryCount <= 1) {
            return msg;
        }
        return ResManager.loadKDString("第%s条分录：", "VaCommonService_0", "wtc-wtabm-business", idx) + msg;
    }

    /**
     * 设置单据体字段的精度。
     */
    public static void setFieldScale(IFormView view, String entryKey, String fieldKey) {
        EntryGrid entryGrid = view.getControl(entryKey);
        entryGrid.setColumnProperty(fieldKey, "scale", TIME_SCALE);
    }
}
