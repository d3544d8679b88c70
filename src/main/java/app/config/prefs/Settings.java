/*
 * Declares Settings, an interface with no members, so implementing it requires nothing.
 */
package app.config.prefs;

public interface Settings {
}
