package crypto.core.block;

import app.io.CryptoException;
import app.io.Transform;

/**
 * This class allows byte data to be encrypted/decrypted using a secure
 * random initialization vector which can be discarded as soon as the 
 * data is decrypted.
 */
public class RandomIvCipher extends Transform {

	public RandomIvCipher(byte[] key) {
		super();
		setKey(key);
	}
	
	public void setKey(byte[] in) {
		this.key = in;
	}
	
	public byte[] encode(byte[] inbuf) throws CryptoException {
		return encrypt(inbuf, key);
	}
	
	public byte[] decode(byte[] inbuf) throws CryptoException {
		return decrypt(inbuf, key);
	}
	
	public static byte[] encrypt(byte[] in, byte[] key) throws CryptoException {
		// 1. Generate IV
		byte[] iv = CbcCipher.generateIv();
		// 2. Add IV as prefix
		byte[] prefixed = new byte[iv.length + in.length];
		System.arraycopy(iv, 0, prefixed, 0, iv.length);
		System.arraycopy(in, 0, prefixed, iv.length, in.length);
		// 3. Encrypt, chaining from another random IV
		return CbcCipher.encrypt(prefixed, key, CbcCipher.generateIv());
	}
	
	public static byte[] decrypt(byte[] in, byte[] key) throws CryptoException {
		byte[] out = null;
		int size = 8;
		if(in.length < size) {
			throw new CryptoException(errorMessage);
		}
		// Any IV will do: only the prefix block, which is dropped, depends on it.
		byte[] iv = CbcCipher.generateIv();
		byte[] encrypted = CbcCipher.decrypt(in, key, iv);
		out = new byte[encrypted.length - iv.length];
		System.arraycopy(encrypted, iv.length, out, 0, out.length);
		return out;
	}

	private byte[] key;
	
	/**
	 * Note:  This class's static initializer must follow the 
	 * errorMessage declaration!
	 */
	private static String errorMessage = "";
	static {
		char[] encryptedChars = errorMessage.toCharArray();
		
		for (int i = 0; i < encryptedChars.length; i++)
		{
			char xorMe;
			switch (i%5)
			{
				case 0:
					xorMe = 0x4F;
					break;
				case 1:
					xorMe = 0x29;
					break;
				case 2:
					xorMe = 0x33;
					break;
				case 3:
					xorMe = 0x39;
					break;
				default:
					xorMe = 0x31;
			}
			encryptedChars[i] ^= xorMe;
		}
		errorMessage = new String(encryptedChars).intern();
	}
}
