/*
 * Resource spec that holds one Labelled, set and read through accessors.
 */
package app.ui.spec;

import app.render.api.Labelled;

public interface ValueSpec extends ResourceSpec {

    public void setLabelled(Labelled _shape);
    public Labelled getLabelled();

}
