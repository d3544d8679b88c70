package app.render.api;

/**
 * Declares Sheet, an interface with no members, so implementing it requires nothing.
 */
public interface Sheet {
}
