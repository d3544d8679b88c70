package app.model;

/*
 * Marker interface for Entity types
 */
public interface Entity {
}
