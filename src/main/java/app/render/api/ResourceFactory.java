/*
 * Declares ResourceFactory, an interface with no members, so implementing it requires nothing.
 */
package app.render.api;

public interface ResourceFactory {
}
