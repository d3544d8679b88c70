package app.model.value;

import app.model.Entity;

// Marker interface for value types
public interface Reference extends Entity {
}
