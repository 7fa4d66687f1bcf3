/* Stand-in of the host platform's data service: records held in memory by entity name. */
package kd.bos.servicehelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    /**
     * Replaces the stored records of that entity.
     */
    public static void store(String entityName, List<DynamicObject> records) {
        RECORDS.put(entityName, records);
    }

    /**
     * The stored records of that entity whose field holds one of the values.
     */
    public static List<DynamicObject> load(String entityName, String field, Collection<?> values) {
        return RECORDS.getOrDefault(entityName, List.of()).stream()
                .filter(record -> values.contains(record.get(field)))
                .collect(Collectors.toList());
    }
}
