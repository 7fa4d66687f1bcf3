/* Stand-in of the host platform's entry grid control: keeps the properties set on its columns. */
package kd.bos.form.control;

import java.util.HashMap;
import java.util.Map;

public class EntryGrid {

    private final Map<String, Object> columnProperties = new HashMap<>();

    public void setColumnProperty(String fieldKey, String property, Object value) {
        columnProperties.put(fieldKey + "." + property, value);
    }

    public Object getColumnProperty(String fieldKey, String property) {
        return columnProperties.get(fieldKey + "." + property);
    }
}
