/*
 * Part of the stand-in for the app's backend (see BackendServer): makes the files the backend
 * would hold (watch photos, avatars, voice messages), so that the URLs in its answers work.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Small generated files: plain PNG images and AMR voice clips. */
final class Media {

    private Media() {
    }

    /** A PNG of the given size filled with one colour ("#RRGGBB"), with a lighter band across. */
    static byte[] png(int width, int height, String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        int light = ((((rgb >> 16) & 0xff) + 255) / 2 << 16) | ((((rgb >> 8) & 0xff) + 255) / 2 << 8)
                | (((rgb & 0xff) + 255) / 2);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflater.write(0);
                int c = y >= height * 2 / 5 && y < height * 3 / 5 ? light : rgb;
                for (int x = 0; x < width; x++) {
                    deflater.write(c >> 16);
                    deflater.write(c >> 8);
                    deflater.write(c);
                }
            }
            deflater.close();

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** An AMR-NB file of the given length: the header, then 50 "no data" frames a second. */
    static byte[] amr(int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] magic = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        out.write(magic, 0, magic.length);
        for (int i = 0; i < seconds * 50; i++) {
            out.write(0x7c);
        }
        return out.toByteArray();
    }
}
