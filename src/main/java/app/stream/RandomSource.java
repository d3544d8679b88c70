/*
 * Source that fills every request with pseudo-random bytes, so reads never come up short.
 */
package app.stream;

import java.util.Random;

public class RandomSource implements Source {

    private static Random defaultRandom = new Random();
    private Random random;
    private int bufferSize = 1;
    
    public RandomSource() {
        this(null);
    }

    public RandomSource(Random random) {
        setRandom(random);
    }

    /* (non-Javadoc)
     * @see app.stream.Source#read(int)
     */
    public byte[] read(int size) {
        // Returns exactly size bytes; a negative size makes the allocation throw
        // NegativeArraySizeException.
        byte[] result = new byte[size];
        random.nextBytes(result);
        return result;
    }

    public void setRandom(Random random) {
        // Null selects a fresh Random, since read dereferences this field.
        if(random == null) {
            this.random = new Random();
        } else {
            this.random = random;
        }
    }

}
