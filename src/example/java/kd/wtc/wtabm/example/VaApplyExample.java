/*
 * Plays the host platform's part for the four jobs of the leave application: stores a few
 * attendance files, the current user and the orgs he may see in the stand-ins, then runs each job
 * on its sample input and prints the result. The per-job methods take their input as parameters,
 * so the tests call them too.
 */
package kd.wtc.wtabm.example;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.bos.entity.datamodel.events.InitImportDataEventArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorEnum;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.BeforeCallOperationEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.wtc.wtabm.formplugin.web.vaapply.VaApplyOtherHRImportList;

public class VaApplyExample {

    /**
     * App id under which both import hosts check rights and under which storeSampleData grants org
     * 1; the tests expect a file outside that org, F004, to be refused with a permission message.
     */
    public static final String APP_ID = "wtabm";
    /**
     * The current user set by storeSampleData and also the person of file F003, so a bill on F003
     * is an application for oneself, which both imports refuse while this user is set.
     */
    public static final long USER_ID = 1001L;

    /**
     * Files F001 (org 1), F002 (org 1, disabled), F003 (org 1, the current user's own) and F004
     * (org 2); the current user may see org 1 in the app.
     */
    public static void storeSampleData() {
        // Each file is a nested map turned into a data entity, so its org and person read back as
        // org.id and person.id. F002 is the only disabled file, F004 the only one outside org 1,
        // and F003 the only one whose person is USER_ID.
        BusinessDataServiceHelper.store("wtp_attfilebase", List.of(
                attFile(1L, "F001", true, 1L, 2001L),
                attFile(2L, "F002", false, 1L, 2002L),
                attFile(3L, "F003", true, 1L, USER_ID),
                attFile(4L, "F004", true, 2L, 2004L)));
        // The user and the permitted orgs are set on RequestContext.get(), so they hold for later
        // calls that read that context until set again; VaApplyImportEditTest clears the user to
        // show that the own-file check then lapses.
        RequestContext.get().setCurrUserId(USER_ID);
        RequestContext.get().setPermOrgIds(APP_ID, Set.of(1L));
    }

    /**
     * Map.of throws on a null value, so every file needs all five values; the nested id maps let
     * toValue build the org and the person as data entities of their own.
     */
    private static DynamicObject attFile(long id, String number, boolean enable, long orgId, long personId) {
        return (DynamicObject) toValue(Map.of("id", id, "number", number, "enable", enable,
                "org", Map.of("id", orgId), "person", Map.of("id", personId)));
    }

    /**
     * The standard import host: opens a wtabm_vaapply view, hands the batch to
     * initImportData, then each bill, wrapped in a model, to afterImportData. Each event args
     * tells whether its bill was cancelled and why; its source model holds the filled bill.
     */
    public static List<ImportDataEventArgs> importBills(List<Map<String, Object>> bills) {
        // The view is built from this parameter with rights checked under APP_ID, and its plug-ins
        // are what receive the import events below.
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtabm_vaapply");
        parameter.setPageId("vaapply-import");
        parameter.setCheckRightAppId(APP_ID);
        FormView view = new FormView(parameter);
        // initImportData gets the whole batch once and always before the first afterImportData, so
        // any state a plug-in builds from the batch is in place when single bills arrive.
        view.getPlugIns().forEach(plugIn -> plugIn.initImportData(new InitImportDataEventArgs(bills)));
        List<ImportDataEventArgs> results = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            // Each bill gets its own model and args, so one bill's cancel flag and messages stay
            // with that bill and never carry into the next.
            ImportDataEventArgs args = new ImportDataEventArgs(new BillModel((DynamicObject) toValue(bill), Map.of()));
            view.getPlugIns().forEach(plugIn -> plugIn.afterImportData(args));
            // Results keep input order, so index i of the returned list belongs to bills[i].
            results.add(args);
        }
        return results;
    }

    /**
     * The HR import host: a bill list view in the session, then the plug-in's events in the
     * host's order. Gives per bill its row log, or the filled bill when the row passed.
     */
    public static List<Object> hrImportBills(List<Map<String, Object>> bills) {
        // A list page whose bill form is wtabm_vaapply, with rights checked under APP_ID.
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_list");
        parameter.setPageId("vaapply-list");
        parameter.setBillFormId("wtabm_vaapply");
        parameter.setCheckRightAppId(APP_ID);
        // The view reference is not kept; the plug-in below is a separate instance driven
        // directly, in the order afterLoadStartPage, beforeInitValidator, validate,
        // beforeCallOperation.
        new FormView(parameter);
        VaApplyOtherHRImportList plugIn = new VaApplyOtherHRImportList();
        AfterLoadStartPageEventArgs startArgs = new AfterLoadStartPageEventArgs(parameter.getPageId());
        plugIn.afterLoadStartPage(startArgs);
        // Whatever extension params the plug-in fills at start are passed on to the validator
        // args, which is how the start page reaches validator setup.
        BeforeInitValidatorEventArgs validatorArgs = new BeforeInitValidatorEventArgs(startArgs.getExtParams());
        plugIn.beforeInitValidator(validatorArgs);
        List<ImportBillData> rows = new ArrayList<>();
        // Each bill becomes one row under the key wtabm_vaapply on sheet Sheet1, numbered from 1,
        // so row i+1 in the log belongs to bills[i].
        for (int i = 0; i < bills.size(); i++) {
            JSONObject data = new JSONObject(Map.of("wtabm_vaapply", new JSONObject(bills.get(i))));
            rows.add(new ImportBillData("wtabm_vaapply", data, "Sheet1", i + 1, i + 1));
        }
        ImportLog log = new ImportLog();
        // A single validate call covers all rows; row errors are written into log, keyed by sheet
        // and start index, rather than thrown.
        validatorArgs.getValidator(ValidatorEnum.CUSTOM_VALIDATOR).validate(rows, log);
        List<Object> results = new ArrayList<>();
        List<DynamicObject> passed = new ArrayList<>();
        for (ImportBillData row : rows) {
            // A null row log counts as passed; a row with log text is reported as that text and
            // left out of passed.
            String rowLog = log.getRowLog(row.getSheetName(), row.getStartIndex());
            if (rowLog != null) {
                results.add(rowLog);
                continue;
            }
            // The bill is built from the row's JSON after validation, so anything the validator
            // wrote into it becomes part of the bill. results and passed share each DynamicObject
            // instance.
            DynamicObject bill = (DynamicObject) toValue(row.getData().getJSONObject("wtabm_vaapply"));
            passed.add(bill);
            results.add(bill);
        }
        // Only passed rows reach beforeCallOperation, and only after every row is validated; if
        // the plug-in sets fields on these instances, the returned list shows them.
        plugIn.beforeCallOperation(new BeforeCallOperationEventArgs(passed));
        // The list is mixed, in row order: a String for a refused row and a DynamicObject for a
        // passed one, which callers tell apart with instanceof.
        return results;
    }

    /**
     * Opens the mobile vacation-type list with the head text and the types.
     */
    public static FormView openTypeList(String headText, List<Map<String, String>> types) {
        // The head text and the type maps travel as the custom params headtext and selcusstyle;
        // the returned view's labtype label and entryentity rows show what the list made of them.
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wtabm_vaapplytype");
        parameter.setPageId("vaapplytype");
        parameter.setCustomParam("headtext", headText);
        parameter.setCustomParam("selcusstyle", types);
        return new FormView(parameter);
    }

    /**
     * Opens a bill view holding these entries, then the detail popup of one of its rows.
     */
    public static FormView openDetail(List<Map<String, Object>> entries, int rowIndex) {
        FormShowParameter parent = new FormShowParameter();
        parent.setFormId("wtabm_vaapply");
        parent.setPageId("vaapply-bill");
        // The parent bill view is not kept; the popup parameter below carries only its page id,
        // and the entries are stored on this view's data entity.
        new FormView(parent).getModel().getDataEntity().set("entryentity", toValue(entries));
        FormShowParameter popup = new FormShowParameter();
        popup.setFormId("wtabm_vainfodetail");
        popup.setPageId("vainfodetail");
        popup.setParentPageId(parent.getPageId());
        // ROWINDEX is zero-based, as the tests show: 1 picks the second entry, and an index past
        // the last entry gives an empty popup.
        popup.setCustomParam("ROWINDEX", rowIndex);
        return new FormView(popup);
    }

    /**
     * Nested maps become data entities and lists entry collections.
     */
    public static Object toValue(Object value) {
        // Recursion converts a whole tree at once, e.g. {org: {id: 1}} becomes an entity whose org
        // is an entity with id 1, so the path org.id reads 1. Keys must be strings or the cast
        // fails.
        if (value instanceof Map) {
            DynamicObject object = new DynamicObject();
            ((Map<?, ?>) value).forEach((key, field) -> object.set((String) key, toValue(field)));
            return object;
        }
        // Every list element must itself be a map, because each converted element is cast to
        // DynamicObject; a list of strings would throw ClassCastException. An empty list gives an
        // empty collection.
        if (value instanceof List) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((List<?>) value).forEach(row -> rows.add((DynamicObject) toValue(row)));
            return rows;
        }
        // Dates, numbers, strings and null pass through unchanged.
        return value;
    }

    public static Map<String, Object> bill(String number, List<Map<String, Object>> entries) {
        // A HashMap rather than Map.of, so tests can remove org or attfilebasef7 to check the
        // required fields. The org is always id 1, and the file is given only by its number, which
        // the imports look up among the stored files.
        Map<String, Object> bill = new HashMap<>();
        bill.put("org", Map.of("id", 1L));
        bill.put("attfilebasef7", Map.of("number", number));
        bill.put("entryentity", entries);
        return bill;
    }

    public static Map<String, Object> entry(String startMethod, String start, String endMethod, String end) {
        // Mutable for the same reason: main and the tests drop entryvacationtype or
        // vaentryenddate. The vacation type is always id 1.
        Map<String, Object> entry = new HashMap<>();
        entry.put("entryvacationtype", Map.of("id", 1L));
        entry.put("entrystartmethod", startMethod);
        // The dates go into vaentrystartdate and vaentryenddate; the imports fill entrystartdate
        // and entryenddate from them, and those are what describe prints.
        entry.put("vaentrystartdate", date(start));
        entry.put("entryendmethod", endMethod);
        entry.put("vaentryenddate", date(end));
        return entry;
    }

    public static Date date(String text) {
        try {
            // A new formatter on each call means no formatter state is shared between calls, since
            // SimpleDateFormat is not thread-safe. A text the pattern cannot parse becomes an
            // IllegalArgumentException carrying that text.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static String format(Date date) {
        // Null gives null, which StringBuilder prints as the word null, so a missing owndate shows
        // up rather than failing.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private static String describe(DynamicObject bill) {
        // Prints the fields the import fills, attfile and personid, next to the attfilebasef7 it
        // was given, so the output shows whether the file was found.
        StringBuilder text = new StringBuilder("attfile " + bill.getString("attfile.number")
                + ", personid " + bill.getLong("personid.id")
                + ", attfilebasef7 " + bill.getString("attfilebasef7.number"));
        // One line per entry with the filled start, end and owndate, not the vaentry input fields.
        for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
            text.append("\n    entry ").append(format(entry.getDate("entrystartdate"))).append(" ~ ")
                    .append(format(entry.getDate("entryenddate"))).append(", owndate ")
                    .append(format(entry.getDate("owndate")));
        }
        return text.toString();
    }

    public static void main(String[] args) {
        // Files and context must be stored before any import, because both hosts check bills
        // against them.
        storeSampleData();

        System.out.println("== Standard import of leave bills");
        Map<String, Object> missingType = entry("day", "2026-03-09 00:00", "day", "2026-03-09 00:00");
        // Leaves the entry without a vacation type so that the required-field message appears;
        // this works because entry returns a HashMap.
        missingType.remove("entryvacationtype");
        // Bill 1 is a good bill with two entries. Each later bill changes one thing: a time on a
        // whole-day start, a whole-day start with a half-day end, the user's own file F003, file
        // F004 outside org 1, the disabled F002, and the missing vacation type.
        List<Map<String, Object>> bills = List.of(
                bill("F001", List.of(entry("day", "2026-03-02 00:00", "day", "2026-03-03 00:00"),
                        entry("halfdown", "2026-03-04 00:00", "halfup", "2026-03-05 00:00"))),
                bill("F001", List.of(entry("day", "2026-03-02 09:30", "day", "2026-03-03 00:00"))),
                bill("F001", List.of(entry("day", "2026-03-02 00:00", "halfup", "2026-03-03 00:00"))),
                bill("F003", List.of(entry("day", "2026-03-02 00:00", "day", "2026-03-02 00:00"))),
                bill("F004", List.of(entry("day", "2026-03-02 00:00", "day", "2026-03-02 00:00"))),
                bill("F002", List.of(entry("day", "2026-03-02 00:00", "day", "2026-03-02 00:00"))),
                bill("F001", List.of(missingType)));
        List<ImportDataEventArgs> results = importBills(bills);
        for (int i = 0; i < results.size(); i++) {
            ImportDataEventArgs result = results.get(i);
            // A cancelled bill prints its messages; an accepted one prints the bill as it was
            // filled in its model.
            System.out.println("bill " + (i + 1) + ": " + (result.isCancel() ? "cancelled " + result.getCancelMessages()
                    : "accepted, " + describe(((BillModel) result.getSource()).getDataEntity())));
        }

        System.out.println("== HR import of leave bills");
        // Row 1 is a good half-day pairing. Rows 2 to 5 each change one thing: a custom start with
        // a whole-day end, the unknown file F999, the disabled F002, and the own file F003.
        List<Object> rows = hrImportBills(List.of(
                bill("F001", List.of(entry("halfup", "2026-04-01 00:00", "halfdown", "2026-04-01 00:00"))),
                bill("F001", List.of(entry("custom", "2026-04-01 09:00", "day", "2026-04-02 00:00"))),
                bill("F999", List.of(entry("day", "2026-04-01 00:00", "day", "2026-04-01 00:00"))),
                bill("F002", List.of(entry("day", "2026-04-01 00:00", "day", "2026-04-01 00:00"))),
                bill("F003", List.of(entry("day", "2026-04-01 00:00", "day", "2026-04-01 00:00")))));
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            System.out.println("row " + (i + 1) + ": " + (row instanceof DynamicObject
                    ? "filled, " + describe((DynamicObject) row) : "log " + row));
        }

        System.out.println("== Mobile vacation-type list");
        // The first type carries every field; the second lacks the remaining-time fields and
        // minApplyTime.
        FormView typeList = openTypeList("请选择假期类型", List.of(
                Map.of("isdeduction", "true", "remaintime", "5.00", "remainunit", "day",
                        "minApplyTime", "0.50", "unit", "day", "totaltime", "10.00"),
                Map.of("isdeduction", "false", "unit", "hour", "totaltime", "16.00")));
        System.out.println("labtype: " + ((Label) typeList.getControl("labtype")).getText());
        for (DynamicObject row : typeList.getModel().getEntryEntity("entryentity")) {
            System.out.println("type row: " + row);
        }

        System.out.println("== Vacation detail popup");
        // Two bill entries, each with its own detail lines: two lines in the first entry and three
        // in the second, one of which has date type 2.
        List<Map<String, Object>> entries = List.of(
                Map.of("vadetailentry", List.of(detail("2026-05-04", "1"), detail("2026-05-05", "1"))),
                Map.of("vadetailentry", List.of(detail("2026-05-11", "1"), detail("2026-05-12", "2"),
                        detail("2026-05-13", "1"))));
        // Index 1 picks the second entry, so three detail rows are printed.
        FormView detailView = openDetail(entries, 1);
        for (DynamicObject row : detailView.getModel().getEntryEntity("entryentity")) {
            System.out.println("detail row: " + format(row.getDate("vadetaildate")) + ", "
                    + format(row.getDate("detailstarttime")) + " ~ " + format(row.getDate("detailendtime"))
                    + ", datetype " + row.getLong("datetype") + ", " + row.getBigDecimal("detailapplytime")
                    + " " + row.getString("unit"));
        }
        EntryGrid grid = detailView.getControl("entryentity");
        // The popup sets this column's scale, and the detail test expects 2.
        System.out.println("detailapplytime scale: " + grid.getColumnProperty("detailapplytime", "scale"));
    }

    public static Map<String, Object> detail(String day, String dateTypeId) {
        // Built with Map.of, so a detail line cannot be edited later. Each line covers 09:00 to
        // 18:00 of its day with 8.00 hours, and dateTypeId must be a number string or Long.valueOf
        // throws NumberFormatException.
        return Map.of("vaentrydate", date(day + " 00:00"), "vaentrystarttime", date(day + " 09:00"),
                "vaentryendtime", date(day + " 18:00"), "vaentrydatetype", Map.of("id", Long.valueOf(dateTypeId)),
                "vaentryapplytimehour", new BigDecimal("8.00"), "vaentryunit", "hour");
    }
}
