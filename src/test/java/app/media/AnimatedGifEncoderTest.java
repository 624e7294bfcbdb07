/*
 * Encodes two copies of a frame that is half black and half red, then checks the bytes as a GIF:
 * the GIF89a header, the 0x3b trailer, the size after decoding and the colour on each side. Native
 * graphics mode gives the test real pixels to draw and decode.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGifEncoderTest {

    @Test
    public void writesAGifThatDecodesWithItsColours() throws Exception {
        Bitmap frame = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        // Columns 60 to 119 are red, which is the right half of the 120-pixel width.
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        encoder.addFrame(frame);
        encoder.addFrame(frame);
        encoder.finish();

        byte[] gif = out.toByteArray();
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        assertEquals(0x3b, gif[gif.length - 1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        assertNotNull(decoded);
        assertEquals(120, decoded.getWidth());
        assertEquals(80, decoded.getHeight());
        // Bounds are used instead of exact values to leave room for palette rounding; (10,10) lies
        // in the black half and (100,40) in the red half.
        assertTrue(Color.red(decoded.getPixel(10, 10)) < 20);
        assertTrue(Color.red(decoded.getPixel(100, 40)) > 230);
        assertTrue(Color.green(decoded.getPixel(100, 40)) < 20);
    }
}
