/*
 * These tests check that RandomProvider finds its generator class from a list of names or classes.
 * Entries that are missing or are not generators are skipped, and a SecureRandom is the fallback.
 * Once a provider is installed through ProviderHolder, a default CipherCodec takes its key from
 * that provider's generator.
 */
package app.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.codec.cipher.CipherCodec;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.junit.Test;

public class RandomProviderTest {

    /** A generator that gives only zero bytes. */
    public static class ZeroRandom extends SecureRandom {
        public void nextBytes(byte[] bytes) {
            Arrays.fill(bytes, (byte) 0);
        }
    }

    @Test
    public void installedProviderKeysTheDefaultCipher() throws Exception {
        // Names are tried in order: the missing class and String are skipped, and ZeroRandom
        // becomes the primary generator.
        RandomProvider provider = RandomProvider.forNames(
            new String[] {"no.such.Generator", "java.lang.String", ZeroRandom.class.getName()});
        assertEquals(ZeroRandom.class, provider.getPrimary());
        byte[] data = "settings".getBytes();
        // The expected output is a Blowfish CipherCodec keyed with 64 bytes as ZeroRandom fills
        // them; the default codec must match it once the provider is installed.
        byte[] zeroKeyed = new CipherCodec(new BlowfishEngine(), new byte[64]).encode(data);
        try {
            ProviderHolder.install(provider);
            assertArrayEquals(zeroKeyed, new CipherCodec().encode(data));
        } finally {
            // Installing null in finally keeps this provider from leaking into other tests.
            ProviderHolder.install(null);
        }
    }

    @Test
    public void selectFallsBackToSecureRandom() {
        // Null and Object are skipped, so createRandom builds a Random, while getRandom still
        // gives a SecureRandom.
        RandomProvider plain = RandomProvider.select(new Class[] {null, Object.class, Random.class});
        assertEquals(Random.class, plain.createRandom().getClass());
        assertTrue(plain.getRandom() instanceof SecureRandom);
        // An empty class list, like a blank name, leaves SecureRandom as the generator.
        assertTrue(RandomProvider.select(new Class[0]).createRandom() instanceof SecureRandom);
        assertTrue(RandomProvider.forNames(new String[] {""}).getRandom() instanceof SecureRandom);
    }
}
