package app.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Classe com funções úteis para codificação e decodificação de dados, em forma
 * de bytes.
 *
 */
public class ByteUtils {
    /**
     * Mensagem de erro.
     */
    private static String errorMessage = "".intern();

    /**
     * Tratamento de inteiros (little-endian, 4 bytes).
     *
     * @param value Valor inicial.
     * @return Vetor de bytes como resultado.
     */
    public static byte[] intToBytes(int value) {
        byte[] new_value = new byte[4];

        for (int i = 0; i < 4; i++) {
            new_value[i] = (byte) ((value >> (8 * i)) & 0x000000FF);
        }

        return new_value;
    }

    /**
     * Conversão de dados (little-endian, até 4 bytes).
     *
     * @param value Valor inicial.
     * @return Valor convertido.
     */
    public static int bytesToInt(byte[] value) {
        int new_value = 0;

        if (value == null) {
            value = new byte[0];
        }

        int length = 4;

        if (value.length < 4) {
            length = value.length;
        }

        for (int i = 0; i < length; i++) {
            new_value += (0x000000FF & value[i]) << (8 * i);
        }

        return new_value;
    }

    /**
     * Conversão de tipos em bytes (little-endian, 8 bytes).
     *
     * @param value Valor inicial.
     * @return Vetor de bytes.
     */
    public static byte[] longToBytes(long value) {
        byte[] new_value = new byte[8];

        for (int i = 0; i < 8; i++) {
            new_value[i] = (byte) ((value >> (8 * i)) & 0x00000000000000FFl);
        }

        return new_value;
    }

    /**
     * Conversão de bytes em outro tipo (little-endian, até 8 bytes).
     *
     * @param value Valor inicial.
     * @return Valor convertido.
     */
    public static long bytesToLong(byte[] value) {
        long new_value = 0;

        if (value == null) {
            value = new byte[0];
        }

        int length = 8;

        if (value.length < 8) {
            length = value.length;
        }

        for (int i = 0; i < length; i++) {
            new_value += (0x00000000000000FFl & value[i]) << (8 * i);
        }

        return new_value;
    }

    /**
     * Conversão de valores.
     *
     * @param value Valor inicial.
     * @return Valor convertido.
     */
    public static int unsignedByte(byte value) {
        int ret_val = value;

        if (value < 0) {
            ret_val += 256;
        }

        return ret_val;
    }

    /**
     * Método para verificar se um vetor é igual a outro.
     *
     * @param value1 Primeiro vetor de dados.
     * @param value2 Segundo vetor de dados.
     * @return <CODE>true</CODE> indica que os vetores são iguais. <CODE>false</CODE>
     *         indica que os vetores não são iguais.
     */
    public static boolean arrayEquals(byte[] value1, byte[] value2) {
        if ((value1 == null) && (value2 == null)) {
            return true;
        }

        if ((value1 == null) || (value2 == null)) {
            return false;
        }

        if (value1.length != value2.length) {
            return false;
        }

        boolean ret_val = true;

        for (int i = 0; (i < value1.length) && ret_val; i++) {
            if (value1[i] != value2[i]) {
                ret_val = false;
            }
        }

        return ret_val;
    }

    /**
     * Rotina para concatenar dois vetores de dados.
     *
     * @param value1 Primeiro vetor de dados.
     * @param value2 Segundo vetor de dados.
     * @return Vetor de dados concatenados.
     */
    public static byte[] concat(byte[] value1, byte[] value2) {
        if ((value1 == null) && (value2 == null)) {
            return null;
        }

        if ((value1 == null) || (value1.length == 0)) {
            return value2;
        }

        if ((value2 == null) || (value2.length == 0)) {
            return value1;
        }

        byte[] ret_val = new byte[value1.length + value2.length];
        System.arraycopy(value1, 0, ret_val, 0, value1.length);
        System.arraycopy(value2, 0, ret_val, value1.length, value2.length);

        return ret_val;
    }

    /**
     * Rotina para disposição de vetores.
     *
     * @param array Vetor de dados.
     * @param start Posição de início para disposição.
     * @param length Tamanho da disposição.
     * @return Vetor de dados dispostos.
     * @throws ArrayIndexOutOfBoundsException Indicação de tamanho menor do que o
     *                                        vetor de dados inserido.
     */
    public static byte[] subArray(byte[] array, int start, int length) throws ArrayIndexOutOfBoundsException {
        if ((start + length > array.length) || (length < 0)) {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }

        byte[] subArray = new byte[length];
        System.arraycopy(array, start, subArray, 0, subArray.length);

        return subArray;
    }

    /**
     * Lê um fluxo de entrada e o escreve em um array de bytes.
     *
     * @param in O fluxo de entrada.
     * @return O array de bytes.
     * @throws IOException Se houver erro de escrita.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();

        byte[] data = new byte[128];

        int bytesRead = 0;

        while ((in.available() >= 0) && (bytesRead >= 0)) {
            bytesRead = in.read(data, 0, data.length);

            if (bytesRead < 1) {
                continue;
            }

            bytesOut.write(data, 0, bytesRead);
        }

        return bytesOut.toByteArray();
    }

    /**
     * Codifica um array de dados usando o codec Gzip.
     * 
     * @param data Dados para codificação.
     * @throws CodecException Se houver erro de execução.
     */
    public static byte[] gzipCompress(byte[] data) throws CodecException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data, 0, data.length);
            gzip.finish();
            gzip.close();
            out.close();

            return out.toByteArray();
        } catch (IOException e) {
            throw new CodecException(e);
        }
    }

    /**
     * Decodifica um array de dados usando o codec Gzip.
     * 
     * @param data Dados para decodificação.
     * @throws CodecException Se houver erro de execução.
     */
    public static byte[] gzipDecompress(byte[] data) throws CodecException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] ret_val;
            try {
                ret_val = ByteUtils.readStream(new BufferedInputStream(gzip));
            } finally {
                gzip.close();
            }
            in.close();

            return ret_val;
        } catch (IOException e) {
            throw new CodecException(e);
        }
    }
}
