package crypto.core.block;

import app.io.CryptoException;
import app.io.Transform;
import app.provider.ProviderHolder;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherKeyGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Random;

/**
 * A simple class to encrypt and decrypt chunks of data using Cipher 
 * Block Chaining, while padding data to be encrypted.
 */
public class CbcCipher extends Transform {

	public CbcCipher() {
		this(null, null);
	}


	public CbcCipher(byte[] key, byte[] iv) {
		super();
		setKey(key);
		setIv(iv);
	}
	
	/**
	 * Sets the key; a null key is replaced by a newly generated one.
	 */
	public void setKey(byte[] in) {
		if(in == null)
			this.key = generateKey();
		else
			this.key = in;
	}
	
	/**
	 * Sets the 8-byte IV; null generates one, longer input is truncated
	 * and shorter input overwrites the start of a generated one.
	 */
	public void setIv(byte[] in) {
		if(in == null)
			this.iv = generateIv();
		else if(in.length == 8)
			this.iv = in;
		else if(in.length > 8) {
			this.iv = new byte[8];
			System.arraycopy(in, 0, this.iv, 0, 8);
		}
		else {
			this.iv = generateIv();
			System.arraycopy(in, 0, this.iv, 0, in.length);
		}
	}
	
	/**
	 * Returns the padded ciphertext for the given byte array.
	 */
	public byte[] encode(byte[] inbuf) throws CryptoException {
		try {
			BlockCipher cipher = new BlowfishEngine();
			cipher.init(true, new KeyParameter(this.key));
			int blocksize = cipher.getBlockSize();
			
			// Now add padding. The last byte holds the number of padding
			// bytes, itself included.
			int numBlocks = (inbuf.length / blocksize) + 1;
			int paddedLen = numBlocks * blocksize;
			int padding = paddedLen - inbuf.length;
			
			byte[] pinbuf = new byte[paddedLen];
			System.arraycopy(inbuf, 0, pinbuf, 0, inbuf.length);
			for(int i=inbuf.length; i<paddedLen; i++) {
				pinbuf[i] = 0;
				if(i == paddedLen-1) { // The last byte
					pinbuf[i] = (byte)padding;
				}
			}
			
			// Encrypt in place.
			numBlocks = paddedLen / blocksize;
			int pos = 0;
			for(int i=0; i<numBlocks; i++) {
				if(i == 0) {
					for(int j=0; j<blocksize; j++) {
						pinbuf[j] ^= this.iv[j];
					}
				}
				else {
					for(int j=0; j<blocksize; j++) {
						int offset = i*blocksize+j;
						pinbuf[offset] ^= pinbuf[offset-blocksize];
					}
				}
				swapBytePairs(pinbuf, i*blocksize, blocksize);
				cipher.processBlock(pinbuf, pos, pinbuf, pos);
				swapBytePairs(pinbuf, i*blocksize, blocksize);
				pos += blocksize;
			}
			return pinbuf;
		}
		catch(Exception e) {
			throw new CryptoException(errorPrefix+e.toString(), e);
		}
	}

	/**
	 * Returns the plaintext for the given ciphertext, with its padding removed.
	 */
	public byte[] decode(byte[] inbuf) throws CryptoException {
		try {
			BlockCipher cipher = new BlowfishEngine();
			int inLen = inbuf.length;
			cipher.init(false, new KeyParameter(this.key));
			int blocksize = cipher.getBlockSize();
			int off = 0;
			byte[] out = new byte[inLen];
			System.arraycopy(inbuf, 0, out, 0, inbuf.length);
			
			// Decrypt.
			int numBlocks = inLen / blocksize;
			for(int i=0; i<numBlocks; i++) {
				swapBytePairs(out, i*blocksize, blocksize);
				cipher.processBlock(out, off, out, off);
				swapBytePairs(out, i*blocksize, blocksize);
				if(i == 0) {
					for(int j=0; j<blocksize; j++) {
						out[j] ^= this.iv[j];
					}
				}
				else {
					for(int j=0; j<blocksize; j++) {
						int offset = i*blocksize+j;
						out[offset] ^= inbuf[offset-blocksize];
					}
				}
				off += blocksize;
			}
			
			// Now chop off padding (pad length is last byte).
			int padLen = out[out.length - 1] & 0xFF;
			byte[] realout = new byte[out.length-padLen];
			System.arraycopy(out, 0, realout, 0, realout.length);
			return realout;
		}
		catch(Exception e) {
			throw new CryptoException(errorPrefix+e.toString(), e);
		}
	}
	
	// ---------------- convenience functions
	public static byte[] encrypt(byte[] buffer, byte[] key, byte[] iv) 
		throws CryptoException 
	{
		CbcCipher cipher = new CbcCipher(key, iv);
		return cipher.encode(buffer);
	}
	
	public static byte[] decrypt(byte[] buffer, byte[] key, byte[] iv) 
		throws CryptoException 
	{
		CbcCipher cipher = new CbcCipher(key, iv);
		return cipher.decode(buffer);
	}
	
	// Swaps each pair of adjacent bytes in the given range, but only when
	// both the array length and the range length are even.
	private static void swapBytePairs(byte[] data, int offset, int len) {
		if(data.length % 2 != 0 || len % 2 != 0)
			return;
		for(int i=offset; i<offset+len; i+=2) {
			byte temp = data[i+0];
			data[i+0] = data[i+1];
			data[i+1] = temp;
		}
	}

	/**
	 * Generates a new random key that can be used to encrypt/decrypt data.
	 */
	public static byte[] generateKey() {
		CipherKeyGenerator keygen = new CipherKeyGenerator();
		keygen.init(
			new KeyGenerationParameters(ProviderHolder.current().getRandom(), 128));
		return keygen.generateKey();
	}

	/**
	 * Generates an initialization vector consisting of 8 random bytes 
	 * that can be used in conjunction with this cipher.
	 * 
	 * @return a byte array of size 8
	 */
	public static byte[] generateIv() {
		Random rand = ProviderHolder.current().getRandom();
		byte[] iv = new byte[8];
		rand.nextBytes(iv);
		return iv;
	}

	private byte[] key;
	private byte[] iv;
	
	/**
	 * Note:  This class's static initializer must follow the 
	 * errorPrefix declaration!
	 */
	private static String errorPrefix = "";
	static {
		char[] encryptedChars = errorPrefix.toCharArray();
		
		for (int i = 0; i < encryptedChars.length; i++)
		{
			char xorMe;
			switch (i%5)
			{
				case 0:
					xorMe = 0x14;
					break;
				case 1:
					xorMe = 0x53;
					break;
				case 2:
					xorMe = 0x27;
					break;
				case 3:
					xorMe = 0x73;
					break;
				default:
					xorMe = 0x7B;
			}
			encryptedChars[i] ^= xorMe;
		}
		errorPrefix = new String(encryptedChars).intern();
	}
}
