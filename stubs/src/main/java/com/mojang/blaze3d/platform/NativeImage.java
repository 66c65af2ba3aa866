// Stand-in for Minecraft (client): an RGBA image in memory, held in a BufferedImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Pixels are read and written as ABGR ints: A in bits 24-31, B 16-23, G 8-15, R 0-7. */
public class NativeImage implements AutoCloseable {

    private BufferedImage image;

    public NativeImage(int width, int height, boolean useCalloc) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage source = ImageIO.read(stream);
        if (source == null) {
            throw new IOException("Not a readable image");
        }
        int w = source.getWidth();
        int h = source.getHeight();
        NativeImage out = new NativeImage(w, h, false);
        out.image.setRGB(0, 0, w, h, source.getRGB(0, 0, w, h, null, 0, w), 0, w);
        return out;
    }

    public int getWidth() {
        return image().getWidth();
    }

    public int getHeight() {
        return image().getHeight();
    }

    public int getPixelRGBA(int x, int y) {
        return swapRedBlue(image().getRGB(x, y));
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        image().setRGB(x, y, swapRedBlue(abgr));
    }

    /** ARGB to ABGR and back: the low byte and byte 2 trade places. */
    private static int swapRedBlue(int pixel) {
        return pixel & 0xFF00FF00 | (pixel >> 16) & 0xFF | (pixel & 0xFF) << 16;
    }

    private BufferedImage image() {
        if (image == null) {
            throw new IllegalStateException("Image is closed");
        }
        return image;
    }

    @Override
    public void close() {
        image = null;
    }
}
