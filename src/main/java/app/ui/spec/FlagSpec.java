/*
 * Serializable pair of enabled and checked boolean properties, each with its own setter and
 * getter.
 */
package app.ui.spec;

import java.io.Serializable;

public interface FlagSpec extends Serializable {

    public void    setEnabled(boolean _bool);
    public boolean isEnabled();

    public void    setChecked(boolean _bool);
    public boolean isChecked();

}
