/* Stand-in of the host platform's form view. */
package kd.bos.form;

import kd.bos.mvc.bill.BillModel;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    <T> T getControl(String key);

    BillModel getModel();

    IFormView getViewNoPlugin(String pageId);
}
