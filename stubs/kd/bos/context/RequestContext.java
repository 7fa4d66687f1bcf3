/* Stand-in of the host platform's request context: the current user and his data permissions. */
package kd.bos.context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private Long currUserId;
    private final Map<String, Set<Long>> permOrgIds = new HashMap<>();

    public static RequestContext get() {
        return CURRENT;
    }

    public Long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(Long currUserId) {
        this.currUserId = currUserId;
    }

    /**
     * The orgs whose data the current user may see in that app.
     */
    public Set<Long> getPermOrgIds(String appId) {
        return permOrgIds.getOrDefault(appId, Set.of());
    }

    public void setPermOrgIds(String appId, Set<Long> orgIds) {
        permOrgIds.put(appId, orgIds);
    }
}
