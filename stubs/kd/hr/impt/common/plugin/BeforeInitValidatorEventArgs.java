/* Stand-in of the HR import's validator event: the ext params, and the validators a plug-in registers. */
package kd.hr.impt.common.plugin;

import java.util.EnumMap;
import java.util.Map;

import kd.hr.impt.common.enu.ValidatorEnum;
import kd.hr.impt.core.validate.AbstractValidateHandler;

public class BeforeInitValidatorEventArgs {

    private final String extParams;
    private final Map<ValidatorEnum, AbstractValidateHandler> validators = new EnumMap<>(ValidatorEnum.class);

    public BeforeInitValidatorEventArgs(String extParams) {
        this.extParams = extParams;
    }

    public String getExtParams() {
        return extParams;
    }

    public AbstractValidateHandler getValidator(ValidatorEnum type) {
        return validators.get(type);
    }

    public void setValidator(ValidatorEnum type, AbstractValidateHandler validator) {
        validators.put(type, validator);
    }
}
