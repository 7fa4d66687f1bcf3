/* Stand-in of the host platform's label control. */
package kd.bos.form.control;

public class Label {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
