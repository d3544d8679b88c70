/*
 * Stand-in for the outside I/O library's byte feed, which the default logger source is built on.
 */
package lib.io;

public class ByteFeed {
}
