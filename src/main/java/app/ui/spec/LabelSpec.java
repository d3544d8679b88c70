/*
 * Serializable holder of a single text string, with a getter and a setter.
 */
package app.ui.spec;

import java.io.Serializable;

public interface LabelSpec extends Serializable {

    public String getText();
    public void   setText(String _s);

}
