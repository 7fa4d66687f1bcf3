/* Stand-in of the attendance base services' unified bill service. */
package kd.wtc.wtbs.business.bill;

import kd.bos.context.RequestContext;

public class BillUnifyService {

    /**
     * The current user's id, or null when there is none.
     */
    public static Long getUserId() {
        return RequestContext.get().getCurrUserId();
    }
}
