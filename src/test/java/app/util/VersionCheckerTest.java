/*
 * Checks VersionChecker: dotted versions with underscore updates are ordered part by part, null or
 * non-numeric input is reported as not at least the other, and detectPlatform returns 1 here.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionCheckerTest {

    @Test
    public void versionsAreComparedAndThePlatformDetected() {
        assertTrue(VersionChecker.compareVersions("1.4.2_05", "1.4.2_03"));
        assertFalse(VersionChecker.compareVersions("1.4.2_03", "1.4.2_05"));
        // As text, "1.10" sorts before "1.9", so a true result shows the parts are compared as
        // numbers.
        assertTrue(VersionChecker.compareVersions("1.10", "1.9"));
        assertTrue(VersionChecker.isCurrentVersionAtLeast("1.2"));
        assertFalse(VersionChecker.isCurrentVersionAtLeast("999"));
        assertEquals(1, VersionChecker.detectPlatform());
    }

    @Test
    public void missingOrMalformedVersionsAreNotAtLeast() {
        assertFalse(VersionChecker.compareVersions(null, "1.2"));
        assertFalse(VersionChecker.compareVersions("1.2", null));
        assertFalse(VersionChecker.compareVersions("1.2-beta", "1.1"));
    }
}
