package app.io;

import java.util.Vector;

/**
 * Allows a list of transform objects to be defined that will
 * be applied to data being encoded and decoded.  Encoding
 * proceeds in the same order transforms are added while decoding
 * proceeds in the opposite order.
 */
public class ChainTransform extends Transform {

	/**
	 * Create a default chain with no transforms.  Since it will perform no operations,
	 * encoding and decoding will have no effect on data.
	 */
	public ChainTransform() {
		super();
	}
	
	public ChainTransform(Transform[] transforms) {
		this();
		if(transforms != null) {
			for(int i=0; i<transforms.length; i++) {
				addTransform(transforms[i]);
			}
		}
	}

	public void addTransform(Transform transform) {
		transforms.addElement(transform);
	}

	public byte[] encode(byte[] data) throws CryptoException {
		byte[] buffer = data;
		for(int i=0; i<transforms.size(); i++) {
			Transform transform = (Transform)transforms.elementAt(i);
			buffer = transform.encode(buffer);
		}
		return buffer;
	}

	public byte[] decode(byte[] data) throws CryptoException {
		byte[] buffer = data;
		for(int i=transforms.size()-1; i>=0; i--) {
			Transform transform = (Transform)transforms.elementAt(i);
			buffer = transform.decode(buffer);
		}
		return buffer;
	}

	private Vector transforms = new Vector();
}
