/* Stand-in of the HR import's plug-in interface: the events the host fires, in this order. */
package kd.hr.impt.common.plugin;

public interface HRImportPlugin {

    default void afterLoadStartPage(AfterLoadStartPageEventArgs args) {
    }

    default void beforeInitValidator(BeforeInitValidatorEventArgs args) {
    }

    default void beforeCallOperation(BeforeCallOperationEventArgs args) {
    }
}
