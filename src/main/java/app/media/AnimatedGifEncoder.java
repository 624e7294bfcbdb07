package app.media;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a GIF89a stream: start, one addFrame per frame (256 colours from ColorQuantizer, data
 * packed by LzwEncoder), then finish. The first frame fixes the logical screen size.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private boolean firstFrame;
    private int width;
    private int height;

    public void start(OutputStream os) throws IOException {
        out = os;
        firstFrame = true;
        writeString("GIF89a");
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (firstFrame) {
            width = frame.getWidth();
            height = frame.getHeight();
            writeLogicalScreen();
        }
        // A later frame larger than the first is cut to the first frame's size; a smaller one
        // gives a smaller image placed at 0,0.
        int w = Math.min(width, frame.getWidth());
        int h = Math.min(height, frame.getHeight());
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);

        // ColorQuantizer learns from and answers in BGR order.
        byte[] bgr = new byte[argb.length * 3];
        for (int i = 0, k = 0; i < argb.length; i++) {
            // The low byte of an ARGB int is blue, so each pixel is written as B, G, R.
            bgr[k++] = (byte) (argb[i] & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 8) & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 16) & 0xff);
        }
        ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0, k = 0; i < argb.length; i++, k += 3) {
            indexed[i] = (byte) quantizer.findClosestIndex(bgr[k] & 0xff, bgr[k + 1] & 0xff, bgr[k + 2] & 0xff);
        }
        // The palette comes back in BGR; swapping bytes 0 and 2 of each entry gives the RGB order
        // GIF colour tables use.
        for (int i = 0; i < palette.length; i += 3) {
            byte b = palette[i];
            palette[i] = palette[i + 2];
            palette[i + 2] = b;
        }

        // Graphic control extension: no transparency, no delay.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0, 0, 0, 0, 0});
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        // 0x80 flags a local colour table; 7 means 2^(7+1) = 256 entries, so the palette written
        // next must be 768 bytes.
        out.write(0x80 | 7);
        out.write(palette);
        // Indices are 8 bits wide, matching the 256-entry table.
        new LzwEncoder(w, h, indexed, 8).encodeImage(out);
        firstFrame = false;
    }

    public void finish() throws IOException {
        // Without a frame the logical screen was never written, so the stream could not be valid.
        if (firstFrame) {
            throw new IOException("no frame added");
        }
        out.write(0x3b);
        out.flush();
    }

    private void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // No global colour table; every frame carries its own.
        out.write(0);
        // Background colour index and pixel aspect ratio, both 0.
        out.write(0);
        out.write(0);
    }

    /**
     * Little-endian, low 16 bits only; e.g. 300 writes 0x2C then 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cut to one byte, so only ASCII text comes out intact.
            out.write((byte) s.charAt(i));
        }
    }
}
