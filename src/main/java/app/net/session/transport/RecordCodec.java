/*
 * Serializes a ByteRecord's text value and byte data into a frame payload, and parses such a
 * payload back into the same record. The layout is a 4-byte length, the value bytes, a 4-byte
 * length, then the data bytes, with lengths converted by ByteUtils. The charset name and error
 * texts come from a table decoded when the class loads.
 */
package app.net.session.transport;

import app.storage.ByteRecord;
import app.util.CodecException;
import protocol.frame.Frame;
import app.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class RecordCodec implements Frame {

    private ByteRecord record = null;

    public RecordCodec(ByteRecord record) {

        this.record = record;

    }

    public ByteRecord getRecord() {

        return this.record;

    }

    public long getTimestamp() {

        return this.record.getTimestamp();

    }

    public void setTimestamp(long tstamp) {

        this.record.setTimestamp(tstamp);

    }

    /**
     * A null value or null data becomes a zero-length field. If the named charset is unsupported,
     * the platform default charset encodes the value instead. Example: a 2-byte value and 3 bytes
     * of data give 4+2+4+3 = 13 bytes.
     */
    public byte[] readPayload() throws CodecException {

        byte[] valueBytes = null;

        if (this.record.getValue() != null) {

            try {

                valueBytes = this.record.getValue().toString().getBytes(strings[0]);

            } catch(UnsupportedEncodingException e) {

                valueBytes = this.record.getValue().toString().getBytes();

            }

        } else {

            valueBytes = new byte[0];

        }

        byte[] dataBytes = this.record.getData();

        if (dataBytes == null) dataBytes = new byte[0];

// #- check if payload is too big

        if ((valueBytes.length + dataBytes.length + 8) > this.maxLength()) {

            throw new CodecException(strings[2]);

        }

// #- create packet

        ByteArrayOutputStream o = new ByteArrayOutputStream(dataBytes.length + valueBytes.length + 8);

        byte[] valueLengthBytes = ByteUtils.intToBytes(valueBytes.length);
        byte[] dataLengthBytes = ByteUtils.intToBytes(dataBytes.length);

// 4 bytes for first payload length

        o.write(valueLengthBytes, 0, valueLengthBytes.length);

// payload 1

        o.write(valueBytes, 0, valueBytes.length);

// 4 bytes for second payload length

        o.write(dataLengthBytes, 0, dataLengthBytes.length);

// payload 2

        o.write(dataBytes, 0, dataBytes.length);

        return o.toByteArray();

    }

    /**
     * Parsing writes into the record as it goes, so a payload rejected partway can leave the value
     * already replaced while the data is unchanged.
     */
    public void setPayload(byte[] buffer) throws CodecException {

        ByteArrayInputStream i = new ByteArrayInputStream(buffer);

// #, payload 1

// Read payload 1 length

        if (i.available() < 4) throw new CodecException(strings[1]);

        byte[] temp = new byte[4];

        i.read(temp, 0, 4);

        int len = ByteUtils.bytesToInt(temp);

        // A negative or oversized length, or too few remaining bytes for a length or its field,
        // all raise the same CodecException.
        if (len < 0 || len > this.maxLength()) throw new CodecException(strings[1]);

// Read payload 1

        if (i.available() < len) {

            throw new CodecException(strings[1]);

        }

        temp = new byte[len];

        // ByteArrayInputStream returns fewer bytes only at its end, which the available() check
        // above rules out, so temp is always filled.
        i.read(temp, 0, len);

        try {

            this.record.setValue(new String(temp, strings[0]));

        } catch(UnsupportedEncodingException e) {

            this.record.setValue(new String(temp));

        }

// #, payload 2

        if (i.available() < 4) throw new CodecException(strings[1]);

        temp = new byte[4];

        i.read(temp, 0, 4);

        len = ByteUtils.bytesToInt(temp);

        if (len < 0 || len > this.maxLength()) throw new CodecException(strings[1]);

// Read payload 2


        if (i.available() < len) {

            throw new CodecException(strings[1]);

        }

        temp = new byte[len];

        i.read(temp, 0, len);

        this.record.setData(temp);

// #, check for extra data

        if (i.available() > 0) {

            // Trailing bytes after the second field make the whole payload invalid, even though
            // both fields were already stored on the record.
            throw new CodecException(strings[1]);

        }

    }

    /**
     * Upper bound on payload size used in both directions; at Integer.MAX_VALUE the length checks
     * in setPayload reject only negative values.
     */
    public int maxLength() {

        return Integer.MAX_VALUE;

    }

    private static String[] strings = { decode(""), decode(""), decode("") };

    // Decodes an entry of the obfuscated string table

    private static String decode(String s) {

        // XOR with a five-key cycle chosen by index, then interned.
        char[] cs = s.toCharArray();

        for (int i = 0; i < cs.length; i++) {

            int key;

            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 90;
                    break;
            }

            cs[i] = (char)(cs[i] ^ key);

        }

        return new String(cs).intern();

    }

}
