/*
 * Value spec that adds enabled and checked flags and a settable alternate Labelled.
 */
package app.ui.spec;

import app.render.api.Labelled;

public interface ValueFlagSpec extends ValueSpec, FlagSpec {

    public void setAltLabelled(Labelled _shape);

}
