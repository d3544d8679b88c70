package crypto.core.utf8;

import app.io.CryptoException;
import app.util.ByteUtils;

import java.util.Vector;

/**
 * Decodes UTF-8 byte data into its code points.
 */
public class Utf8Decoder {

	public Utf8Decoder() {
		super();
	}

	/**
	 * Returns a vector of integers, one for each unicode code point found 
	 * in the specified UTF-8 data.
	 * 
	 * @param data the bytes to decode; null is rejected
	 */
	public Vector decodeCodePoints(byte[] data) throws CryptoException {
		if(data == null)
			throw new CryptoException(errorMessages[2]);
		int dataLen = data.length;
		Vector codePoints = new Vector();
		for(int i=0; i<dataLen; i++) {
			int currChar = ByteUtils.unsignedByte(data[i]);
			int remainingBytes = 0;
			int mask = 0x00;
			if(currChar <= 0x7F) {
				// Single-byte character, no extension bytes follow.
				mask = 0x7F;
				remainingBytes = 1;
				}
			else if(currChar <= 0xBF) {
				// leading byte cannot be in this range
				throw new CryptoException(errorMessages[1]);
				}
			else if(currChar <= 0xDF) {
				mask = 0x1F;
				remainingBytes = 2;
				}
			else if(currChar <= 0xEF) {
				mask = 0x0F;
				remainingBytes = 3;
				}
			else if(currChar <= 0xF7) {
				mask = 0x07;
				remainingBytes = 4;
				}
			else { // leading byte > 0xF7 is not supported
				throw new CryptoException(errorMessages[1]);
				}
			// Build up the char from remaining bytes in the encoded character
			int codePoint = (currChar & mask);
			for(int j=1; j<remainingBytes; j++) {
				if(++i >= dataLen)  // advance to the next extension byte
					throw new CryptoException(errorMessages[3]);
				int extension = data[i] & 0xFF;  // extension bytes are the next 6 bits
				if((extension & 0xC0) != 0x80)
					throw new CryptoException(errorMessages[0]);
				codePoint <<= 6;  // make more room for the extension bits
				codePoint |= (extension & 0x3F);  // add them into the current character
				}
			codePoints.addElement(new Integer(codePoint));
			}
		return codePoints;
		}
		
	/**
	 * Note:  This class's static initializer must follow the 
	 * errorMessages array's declaration!
	 */
	private static String[] errorMessages = {
		"",
		"",
		"",
		"" };
	static
	{
		for (int i = 0; i < errorMessages.length; i++)
		{
			char[] encryptedChars = errorMessages[i].toCharArray();
			
			for (int j = 0; j < encryptedChars.length; j++)
			{
				char xorMe;
				switch (j%5)
				{
					case 0:
						xorMe = 0x15;
						break;
					case 1:
						xorMe = 0x35;
						break;
					case 2:
						xorMe = 0x3C;
						break;
					case 3:
						xorMe = 0x02;
						break;
					default:
						xorMe = 0x51;
				}
				encryptedChars[j] ^= xorMe;
			}
			errorMessages[i] = new String(encryptedChars).intern();
		}
	}

}
