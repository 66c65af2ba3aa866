package com.pelbetia.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.pelbetia.PelbeTia;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Blends the aura sheets of several active descents into one texture, since
 * the energy-swirl layer renders exactly one.
 *
 * <p>Blends are keyed by the mask of active descents and cached, built on
 * first sight of a combination.
 */
public final class DescentAuraBlend {

    /**
     * The mask alone decides which sheets are active, so one mask always maps to one blend; it is
     * only touched from client rendering.
     */
    private static final Map<Integer, ResourceLocation> CACHE = new HashMap<>();

    private DescentAuraBlend() {
    }

    /** The one sheet to give the energy-swirl layer: itself when alone. */
    public static ResourceLocation of(int mask, List<ResourceLocation> sheets) {
        // A single sheet is used as is and never cached.
        if (sheets.size() == 1) {
            return sheets.get(0);
        }
        ResourceLocation cached = CACHE.get(mask);
        if (cached != null) {
            return cached;
        }
        // A fallback from a failed build is cached as well, so that combination is not retried.
        ResourceLocation blended = build(mask, sheets);
        CACHE.put(mask, blended);
        return blended;
    }

    private static ResourceLocation build(int mask, List<ResourceLocation> sheets) {
        NativeImage[] images = new NativeImage[sheets.size()];
        try {
            for (int i = 0; i < sheets.size(); i++) {
                try (InputStream stream = Minecraft.getInstance().getResourceManager()
                        .open(sheets.get(i))) {
                    images[i] = NativeImage.read(stream);
                }
            }
        } catch (Exception e) {
            // The layer falls back to the first sheet rather than crashing the frame.
            PelbeTia.LOGGER.error("Could not blend descent auras {}", sheets, e);
            // Images already read are closed before falling back.
            close(images);
            return sheets.get(0);
        }

        // Every sheet must match the first sheet's size, or no blend is made.
        int width = images[0].getWidth();
        int height = images[0].getHeight();
        for (NativeImage image : images) {
            if (image.getWidth() != width || image.getHeight() != height) {
                PelbeTia.LOGGER.error("Descent aura sheets differ in size; not blending {}", sheets);
                close(images);
                return sheets.get(0);
            }
        }

        NativeImage out = new NativeImage(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out.setPixelRGBA(x, y, mix(images, x, y));
            }
        }
        // For example, descents 0 and 2 give mask 0b101, which yields pelbetia:descent_blend_5.
        ResourceLocation id = PelbeTia.id("descent_blend_" + mask);
        // Registered once per combination and never evicted.
        Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(out));
        // Only the source images are closed; the blended image now belongs to the DynamicTexture.
        close(images);
        return id;
    }

    /** Alpha-weighted, so a transparent layer adds nothing to the colour. */
    private static int mix(NativeImage[] images, int x, int y) {
        int r = 0;
        int g = 0;
        int b = 0;
        int total = 0;
        for (NativeImage image : images) {
            int pixel = image.getPixelRGBA(x, y);
            // An unsigned shift, so an alpha of 128 or more is not sign-extended.
            int alpha = pixel >>> 24;
            if (alpha == 0) {
                continue;
            }
            total += alpha;
            // The low byte is treated as red and byte 2 as blue, and each channel is weighted by
            // its alpha.
            b += ((pixel >> 16) & 0xFF) * alpha;
            g += ((pixel >> 8) & 0xFF) * alpha;
            r += (pixel & 0xFF) * alpha;
        }
        if (total == 0) {
            return 0;
        }
        // Alpha is averaged over every layer, transparent ones included; colour is averaged only
        // over visible ones. For example, alphas 255 and 0 give alpha 127 with the first layer's
        // colour.
        return (total / images.length) << 24 | (b / total) << 16 | (g / total) << 8 | (r / total);
    }

    private static void close(NativeImage[] images) {
        for (NativeImage image : images) {
            if (image != null) {
                image.close();
            }
        }
    }
}
