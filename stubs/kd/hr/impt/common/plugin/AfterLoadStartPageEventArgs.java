/* Stand-in of the HR import's start-page event: the page id, and the ext params a plug-in stores. */
package kd.hr.impt.common.plugin;

public class AfterLoadStartPageEventArgs {

    private final String pageId;
    private String extParams;

    public AfterLoadStartPageEventArgs(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
