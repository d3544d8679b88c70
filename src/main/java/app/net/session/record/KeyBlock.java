package app.net.session.record;

/**
 * The two domain values of a key agreement: the larger is the modulus, the smaller the generator.
 */
public class KeyBlock {

    private byte[] firstValue;
    private byte[] secondValue;

    /**
     * Both arrays are kept as passed, so later changes by the caller show through.
     */
    public KeyBlock(byte[] firstValue, byte[] secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public byte[] getFirstValue() {
        return firstValue;
    }

    public byte[] getSecondValue() {
        return secondValue;
    }
}
