/*
 * Compresses an indexed-colour pixel array into GIF image data using variable-length LZW codes.
 * encodeImage writes the minimum code size byte, sets the pixel count and runs encode. encode
 * finds the longest known string through an open-addressed hash table and writes each code through
 * emitCode. emitCode packs codes least-significant bit first, widens the code size as the table
 * grows, and uses addToBlock and flushBlock to cut bytes into length-prefixed sub-blocks.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {
    private int width;
    private int height;
    private byte[] pixels;
    private int minCodeSize;

    private int remaining;
    private int pixelPos;

    int resetCodeSize, codeSize, maxCode, clearCode, endCode;
    int blockCount;

    /**
     * Codes never exceed 12 bits, so at most 4096 codes exist (maxTableSize).
     */
    int maxBits = 12;

    int maxTableSize = 1 << maxBits;
    /**
     * hashKeys holds each slot's packed (pixel, prefix) key, or -1 when the slot is free.
     * hashCodes holds the code assigned to that string.
     */
    int[] hashKeys = new int[5003];
    int[] hashCodes = new int[5003];
    int hashSize = 5003;
    int nextCode = 0;

    boolean clearFlag = false;
    int accum = 0;
    int accumBits = 0;
    int[] bitMasks = { 0x0000, 0x0001, 0x0003, 0x0007,
            0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF,
            0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };

    byte[] block = new byte[256];

    LzwEncoder(int width, int height, byte[] pixels, int minCodeSize) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // The minimum is 2. Example: an input of 1 still encodes with 2, so encode gets 3 initial
        // bits, clear code 4 and end code 5.
        this.minCodeSize = Math.max(2, minCodeSize);
    }

    /**
     * Returns the next pixel as 0 to 255, or -1 once width*height pixels have been read.
     */
    private int readPixel() {
        if (remaining == 0) {
            return -1;
        } else {
            --remaining;
            byte pix = pixels[pixelPos++];
            return pix & 0xff;
        }
    }

    final int bitMask(int bits) {
        return ((1 << bits) - 1);
    }

    void addToBlock(byte c, OutputStream os) throws IOException {
        block[blockCount++] = (byte) c;
        // Flushing at 254 bytes keeps every sub-block under the 255-byte length limit of a GIF
        // sub-block.
        if (blockCount >= 254) {
            flushBlock(os);
        }
    }

    /**
     * Runs when all codes are used. It empties the table, restarts numbering after the end code,
     * and sets clearFlag so emitCode returns to the initial width after writing the clear code.
     */
    void clearTable(OutputStream os) throws IOException {
        resetHashTable(hashSize);
        nextCode = clearCode + 2;
        clearFlag = true;

        emitCode(clearCode, os);
    }

    void resetHashTable(int hSize) {
        for (int i = 0; i < hSize; ++i) {
            hashKeys[i] = -1;
        }
    }

    void encode(int initBits, OutputStream os) throws IOException {
        resetCodeSize = initBits;
        clearFlag = false;
        codeSize = initBits;
        maxCode = bitMask(initBits);
        clearCode = 1 << (initBits - 1);
        endCode = clearCode + 1;
        nextCode = clearCode + 2;
        blockCount = 0;
        int ent = readPixel();
        int shiftBits = 0;

        // The loop doubles 5003 until it reaches 65536: 10006, 20012, 40024, 80048, giving 4. Then
        // 8-4 sets the pixel shift to 4, so (c<<4)^ent stays below 4096, inside the table.
        for (int fcode = hashSize; fcode < 65536; fcode *= 2) {
            ++shiftBits;
        }

        shiftBits = 8 - shiftBits;

        int hsize_reg = hashSize;
        resetHashTable(hsize_reg);
        emitCode(clearCode, os);

        outer_loop:
        while (true) {
            int c = readPixel();
            if (c == -1) {
                break;
            }

            // Example: pixel 3 after prefix code 7 gives key 3*4096+7 = 12295.
            int fcode = (c << maxBits) + ent;
            int i = ((c << shiftBits) ^ ent);

            if (hashKeys[i] == fcode) {
                ent = hashCodes[i];
                continue;
            } else if (hashKeys[i] >= 0) {
                // Slot taken by another entry: probe further with a secondary hash
                int disp = hsize_reg - i;

                if (i == 0) {
                    disp = 1;
                }

                do {
                    if ((i -= disp) < 0) {
                        i += hsize_reg;
                    }

                    if (hashKeys[i] == fcode) {
                        ent = hashCodes[i];
                        continue outer_loop;
                    }
                } while (hashKeys[i] >= 0);
            }

            // With no match, the prefix code is written and the new string takes the next code at
            // slot i. If all 4096 codes are used, the table is cleared instead.
            emitCode(ent, os);
            if (nextCode < maxTableSize) {
                hashCodes[i] = nextCode++;
                hashKeys[i] = fcode;
            } else {
                clearTable(os);
            }

            ent = c;
        }

        emitCode(ent, os);
        emitCode(endCode, os);
    }

    void encodeImage(OutputStream os) throws IOException {
        os.write(minCodeSize);
        remaining = width * height;
        pixelPos = 0;

        encode(minCodeSize + 1, os);
        os.write(0x00);
    }

    void flushBlock(OutputStream os) throws IOException {
        if (blockCount > 0) {
            os.write(blockCount);
            os.write(block, 0, blockCount);
            blockCount = 0;
        }
    }

    void emitCode(int bits, OutputStream os) throws IOException {
        accum &= bitMasks[accumBits];

        if (accumBits > 0) {
            accum |= (bits << accumBits);
        } else {
            accum = bits;
        }

        accumBits += codeSize;
        while (accumBits >= 8) {
            addToBlock((byte) (accum & 0xff), os);
            accum >>= 8;
            accumBits -= 8;
        }

        // The width grows once nextCode passes maxCode; e.g. from 3 to 4 bits when nextCode
        // reaches 8. At 12 bits maxCode becomes 4096, so the width stops growing.
        if ((nextCode > maxCode) || clearFlag) {
            if (clearFlag) {
                maxCode = bitMask(codeSize = resetCodeSize);
                clearFlag = false;
            } else {
                ++codeSize;
                if (codeSize == maxBits) {
                    maxCode = maxTableSize;
                } else {
                    maxCode = bitMask(codeSize);
                }
            }
        }

        // After the end code, any leftover bits are written out as whole bytes and the last
        // partial block is flushed.
        if (bits == endCode) {
            while (accumBits > 0) {
                addToBlock((byte) (accum & 0xff), os);
                accum >>= 8;
                accumBits -= 8;
            }

            flushBlock(os);
        }
    }
}
