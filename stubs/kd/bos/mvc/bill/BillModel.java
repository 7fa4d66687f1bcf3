/* Stand-in of the host platform's data model: one data entity and the fields of its entries. */
package kd.bos.mvc.bill;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class BillModel {

    private final DynamicObject dataEntity;
    private final Map<String, List<String>> entryFields;

    /**
     * @param entryFields the field keys of each entry, from the form's metadata.
     */
    public BillModel(DynamicObject dataEntity, Map<String, List<String>> entryFields) {
        this.dataEntity = dataEntity;
        this.entryFields = entryFields;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public DynamicObject getDataEntity(boolean includeEntryData) {
        return dataEntity;
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    public int createNewEntryRow(String entryKey) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        rows.add(new DynamicObject());
        return rows.size() - 1;
    }

    /**
     * Sets the field on that row of the entry that holds it, or on the header when no entry does.
     */
    public void setValue(String key, Object value, int row) {
        for (Map.Entry<String, List<String>> entry : entryFields.entrySet()) {
            if (entry.getValue().contains(key)) {
                getEntryEntity(entry.getKey()).get(row).set(key, value);
                return;
            }
        }
        dataEntity.set(key, value);
    }
}
