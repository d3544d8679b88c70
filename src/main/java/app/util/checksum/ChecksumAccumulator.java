package app.util.checksum;

import java.util.zip.CRC32;

/**
 * The CRC32 of all the bytes given to it.
 */
public class ChecksumAccumulator {

    private CRC32 crc = new CRC32();

    public void update(byte[] data) {
        crc.update(data, 0, data.length);
    }

    public int getValue() {
        // Keeps only the low 32 bits of the CRC, so values of 2^31 and above come out negative.
        return (int) crc.getValue();
    }
}
