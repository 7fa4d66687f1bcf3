/* Stand-in of the HR platform's base of bill list plug-ins. */
package kd.hr.hbp.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class HRCoreBaseBillList extends AbstractFormPlugin {
}
