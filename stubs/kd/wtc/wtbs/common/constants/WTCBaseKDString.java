/* Stand-in of the attendance base services' shared texts. */
package kd.wtc.wtbs.common.constants;

import kd.bos.dataentity.resource.ResManager;

public class WTCBaseKDString {

    public static String notApplyForSelf() {
        return ResManager.loadKDString("不可代自己发起申请操作。", "WTCBaseKDString_0", "wtc-wtbs-common");
    }
}
