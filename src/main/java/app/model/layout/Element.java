/*
 * Layout part that is named, serializable and clonable, exposing a value reference.
 */
package app.model.layout;

import app.model.Entity;
import app.model.value.Reference;

import app.common.Named;

import java.io.Serializable;

public interface Element extends Entity,
Named, Serializable, Cloneable {

    public Reference getReference();
    public Object clone();

}
