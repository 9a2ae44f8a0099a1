/*
 * Decompresses byte arrays and decodes the result to text, reporting failure as a null result
 * instead of throwing. inflateToString runs inflate, which feeds the whole array to a zlib
 * Inflater, and then decodes the bytes with the named charset. gunzipToString reads a GZIP stream
 * over the array and decodes once at the end. closeQuietly is the shared helper that closes the
 * gzip streams afterwards.
 */
package com.meltezo.commonutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class CompressionUtil {

    /**
     * Returns null on malformed data or when the charset name is not supported.
     */
    public static String inflateToString(byte[] bytes, String chars) {
        // A null from inflate means the data was malformed, so it is passed straight through
        // before any decoding.
        byte[] outByes = inflate(bytes);
        String outputString = null;
        if (outByes == null) {
            return null;
        }
        try {
            outputString = new String(outByes, 0, outByes.length, chars);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return outputString;
    }


    /**
     * Closes a possibly null resource: checked exceptions from close are swallowed, while runtime
     * exceptions still propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * data must not be null. Output is collected in chunks as large as the input until the
     * inflater asks for more input; a DataFormatException leaves the result null.
     */
    public static byte[] inflate(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(data, 0, data.length);
        byte[] result = null;
        List<Byte> list = new ArrayList<Byte>();
        try {
            while (!decompresser.needsInput()) {
                byte[] buf = new byte[data.length];
                int resultLength = decompresser.inflate(buf);
                for (int i = 0; i < resultLength; ++i)
                    list.add(buf[i]);
            }
            result = new byte[list.size()];
            for (int i = 0; i < result.length; ++i)
                result[i] = list.get(i);

        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        // Releases the inflater's native memory on both the success path and the malformed-data
        // path.
        decompresser.end();
        return result;
    }

    public static String gunzipToString(byte[] data, String chars) {
        int bufferSize = data.length;
        GZIPInputStream gis = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(data);
            gis = new GZIPInputStream(bis, bufferSize);

            // decode once at the end so multi-byte characters are not split between reads
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[bufferSize];
            int cnt;

            while ((cnt = gis.read(buf)) != -1) {
                out.write(buf, 0, cnt);
            }
            // An unsupported charset name throws UnsupportedEncodingException, which is an
            // IOException, so that case also returns null.
            return out.size() == 0 ? "" : out.toString(chars);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(gis);
            closeQuietly(bis);
        }
    }
}
