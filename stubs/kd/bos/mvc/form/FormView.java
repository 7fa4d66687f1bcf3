/*
 * Stand-in of the host platform's form view. It reads the form's metadata from
 * /metadata/<formId>.json, creates its controls and model, instantiates its plug-ins, registers
 * itself in the session under its page id and fires afterCreateNewData.
 */
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.bill.BillModel;

public class FormView implements IFormView {

    private final FormShowParameter showParameter;
    private final Map<String, Object> controls = new HashMap<>();
    private final List<AbstractFormPlugin> plugIns = new ArrayList<>();
    private final BillModel model;

    public FormView(FormShowParameter showParameter) {
        this.showParameter = showParameter;
        JSONObject meta = loadMetadata(showParameter.getFormId());
        names(meta, "labels").forEach(key -> controls.put(key, new Label()));
        Map<String, List<String>> entryFields = new HashMap<>();
        JSONObject entries = meta.getJSONObject("entries");
        if (entries != null) {
            entries.keySet().forEach(key -> entryFields.put(key, names(entries, key)));
        }
        entryFields.keySet().forEach(key -> controls.put(key, new EntryGrid()));
        model = new BillModel(new DynamicObject(), entryFields);
        for (String className : names(meta, "plugins")) {
            try {
                AbstractFormPlugin plugIn = (AbstractFormPlugin) Class.forName(className)
                        .getDeclaredConstructor().newInstance();
                plugIn.setView(this);
                plugIns.add(plugIn);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create plug-in " + className, e);
            }
        }
        SessionManager.getCurrent().addView(showParameter.getPageId(), this);
        plugIns.forEach(plugIn -> plugIn.afterCreateNewData(new EventObject(this)));
    }

    private static JSONObject loadMetadata(String formId) {
        try (InputStream in = FormView.class.getResourceAsStream("/metadata/" + formId + ".json")) {
            return in == null ? new JSONObject() : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the metadata of " + formId, e);
        }
    }

    private static List<String> names(JSONObject meta, String key) {
        JSONArray names = meta.getJSONArray(key);
        return names == null ? List.of() : names.toJavaList(String.class);
    }

    public List<AbstractFormPlugin> getPlugIns() {
        return plugIns;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public BillModel getModel() {
        return model;
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return SessionManager.getCurrent().getView(pageId);
    }
}
