package app.ui.spec;

import app.common.Named;
import app.ui.ComponentException;
import app.ui.Marker;
import app.ui.widget.Widget;
import java.io.Serializable;

/**
 * A named, serializable and cloneable widget declaration.
 *
 */

public interface ResourceSpec extends Marker, Named, Serializable, Cloneable {

    /**
     * Return a resource corresponding to this declaration.
     *
     * @return a corresponding widget.
     */
    Widget createWidget() throws ComponentException;

    /**
     * Clone the resource object.
     *
     * @return a copy of this resource representation.
     */
    Object clone();

}
