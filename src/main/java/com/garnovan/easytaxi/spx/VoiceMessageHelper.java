/*
 * Packs a voice payload and a list of e-mail addresses into one byte array: a 4-byte big-endian
 * length, the first spxLength payload bytes, then the addresses joined by commas in UTF-8.
 * buildSPXMessage and addHeadersToSpx produce the same layout: the first copies bytes by hand and
 * lets exceptions escape, while the second uses a stream and returns null on failure. Both return
 * null when the list is null or empty, the array is null or spxLength is 0.
 */
package com.garnovan.easytaxi.spx;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class VoiceMessageHelper {

    public static byte[] buildSPXMessage(List<String> emails,
                                         byte[] spxByteArray,
                                         final int spxLength) throws UnsupportedEncodingException {
        byte[] out = null;
        // spxLength must not exceed spxByteArray.length, or the copy below throws
        // ArrayIndexOutOfBoundsException.
        if (emails != null && emails.size() != 0 && spxByteArray != null && spxLength != 0) {
            StringBuilder sb = new StringBuilder();
            for (String email : emails) {
                sb.append(",").append(email);
            }
            // Every address gets a leading comma, and substring(1) drops the first one, so
            // ["a","b"] becomes "a,b".
            byte[] mailsBA = sb.toString().substring(1).getBytes("UTF8");
            // For spxLength 3 and "a,b" the result has 4 + 3 + 3 = 10 bytes, and the three copies
            // below fill it with no gaps.
            out = new byte[4 + spxLength + mailsBA.length];
            arrayCopy(intToByte(spxLength), 0, 4, out, 0);
            arrayCopy(spxByteArray, 0, spxLength, out, 4);
            arrayCopy(mailsBA, 0, mailsBA.length, out, 4 + spxLength);
        }
        return out;
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        List<String> emails = Arrays.asList("cc_server@dispatch.example");
        byte[] ba = new byte[100];
        final int spxLength = ba.length / 2;

        // With 50 payload bytes, out holds 4 + 50 bytes plus the UTF-8 length of the single
        // address.
        byte[] out = buildSPXMessage(emails, ba, spxLength);
    }

    /**
     * Copies srcLen bytes one at a time, and the caller must size both arrays to fit.
     */
    private static void arrayCopy(byte[] src,
                                  final int srcStart,
                                  final int srcLen,
                                  byte[] dest,
                                  int destStart) {
        for (int i = 0; i < srcLen; i = i + 1) {
            dest[destStart + i] = src[srcStart + i];
        }
    }

    /**
     * Builds a message of the 4-byte spx length, the spx bytes and the
     * comma separated e-mails.
     */
    public static byte[] addHeadersToSpx(List<String> emails, byte[] spxByteArray, final int spxLength) {
        byte[] out = null;
        if (emails != null && emails.size() != 0 && spxByteArray != null && spxLength != 0) {
            try {
                // copyOfRange pads with zero bytes if spxLength exceeds the array length, so this
                // path does not throw for a short array.
                byte[] spxByteArr = Arrays.copyOfRange(spxByteArray, 0, spxLength);
                byte[] spxLengthByteArr = intToByte(spxLength);

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < emails.size(); i++) {
                    sb.append(emails.get(i));
                    if (i != emails.size() - 1) {
                        sb.append(",");
                    }
                }
                byte[] emailsArr = sb.toString().getBytes("UTF8");

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                os.write(spxLengthByteArr);
                os.write(spxByteArr);
                os.write(emailsArr);
                out = os.toByteArray(); 
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    private static String printByteArray(byte[] spxLengthByteArr) {

        StringBuffer result = new StringBuffer();
        for (byte b : spxLengthByteArr) {

            // (b + 256) % 256 maps a signed byte to 0..255, so -1 becomes 255 and prints as
            // "11111111", zero-padded to 8 digits.
            String j = String.format("%8s", Integer.toBinaryString((b + 256) % 256)).replace(' ', '0');
            result.append(j);
        }
        return result.toString();
    }

    private static byte[] intToByte(int value) {
        // ByteBuffer writes big-endian by default, so 50 becomes 00 00 00 32.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static int byteArrToInt(byte[] value) {
        return ByteBuffer.wrap(value).getInt();
    }

    private static byte[] intToByte1(int value) {
        byte[] b = new byte[4];
        // Uses the same big-endian order as intToByte, taking the highest byte first.
        b[0] = (byte) (value >> 24);
        b[1] = (byte) (value >> 16);
        b[2] = (byte) (value >> 8);
        b[3] = (byte) (value);
        return b;
    }

    private int byteArrToInt1(byte[] b) {
        // b[0] needs no mask because its sign-extended bits are shifted past bit 31, while the
        // lower bytes are masked to stop them filling the high bits.
        return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

}
