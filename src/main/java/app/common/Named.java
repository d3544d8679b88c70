/*
 * Declares Named, an interface with no members, so implementing it requires nothing.
 */
package app.common;

public interface Named {
}
