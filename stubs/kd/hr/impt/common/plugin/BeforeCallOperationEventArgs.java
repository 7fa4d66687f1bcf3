/* Stand-in of the HR import's save event: the bills about to be saved. */
package kd.hr.impt.common.plugin;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BeforeCallOperationEventArgs {

    private final List<DynamicObject> dynamicObjects;

    public BeforeCallOperationEventArgs(List<DynamicObject> dynamicObjects) {
        this.dynamicObjects = dynamicObjects;
    }

    public List<DynamicObject> getDynamicObjects() {
        return dynamicObjects;
    }
}
