/*
 * Adapts a raw key of any length to an AES cipher codec and forwards encode and decode calls to it
 * unchanged.
 */
package app.net.session.crypto;

import app.io.CryptoException;
import app.io.Transform;
import app.codec.cipher.CipherCodec;
import org.bouncycastle.crypto.engines.AESEngine;

public class AesKeyCipher extends Transform {

    private Transform cipher = null;

    public AesKeyCipher(byte[] key) {

        this.cipher = new CipherCodec(new AESEngine(), this.padKey(key));

    }

    public byte[] encode(byte[] buffer) throws CryptoException {

        return this.cipher.encode(buffer);

    }

    public byte[] decode(byte[] buffer) throws CryptoException {

        return this.cipher.decode(buffer);

    }

    /**
     * Keys of 16, 24 or 32 bytes pass through as is; shorter keys are zero-padded up to the next
     * of these sizes and longer ones keep their first 32 bytes. Example: a 20-byte key becomes 24
     * bytes, its last 4 zero.
     */
    private byte[] padKey(byte[] keybuf) {

        if (keybuf.length == 16 || keybuf.length == 24 || keybuf.length == 32) return keybuf;

        byte[] buf = null;

        if (keybuf.length < 16) {

            buf = new byte[16];

            System.arraycopy(keybuf, 0, buf, 0, keybuf.length);

            return buf;

        }

        if (keybuf.length < 24) {

            buf = new byte[24];

            System.arraycopy(keybuf, 0, buf, 0, keybuf.length);

            return buf;

        }

        if (keybuf.length < 32) {

            buf = new byte[32];

            System.arraycopy(keybuf, 0, buf, 0, keybuf.length);

            return buf;

        }

        buf = new byte[32];

        System.arraycopy(keybuf, 0, buf, 0, buf.length);

        return buf;

    }

}
