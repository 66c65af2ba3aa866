// Stand-in for Minecraft (client): 2D GUI drawing, recorded as one text line per draw.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Records each draw as a line of text instead of rendering it, and notes a blit whose stated
 * texture size differs from the image's size, which Minecraft does not check.
 */
public class GuiGraphics {

    private final Minecraft minecraft;
    private final List<String> lines = new ArrayList<>();
    private final Deque<String> scissors = new ArrayDeque<>();
    private int tint = 0xFFFFFFFF;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The draws so far, in order. */
    public List<String> lines() {
        return lines;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        lines.add("text \"" + text.getString() + "\" at " + x + "," + y + " colour " + hex(color) + (dropShadow ? " shadow" : ""));
        return x + font.width(text);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " colour " + hex(color));
    }

    /** Draws a region of the texture (which must exist) stretched to width x height; a real size that differs is noted. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        String line = "blit " + texture + " to " + x + "," + y + " " + width + "x" + height + " from "
                + num(u) + "," + num(v) + " " + uWidth + "x" + vHeight + " of " + textureWidth + "x"
                + textureHeight + " tint " + hex(tint);
        if (minecraft.getTextureManager().getTexture(texture) instanceof DynamicTexture dynamic) {
            int w = dynamic.getPixels().getWidth();
            int h = dynamic.getPixels().getHeight();
            line += w != textureWidth || h != textureHeight ? " (texture is " + w + "x" + h + ")" : "";
        }
        lines.add(line);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // The rectangle is pushed as given, whereas Minecraft intersects it with the enclosing
        // scissor, so nested areas are not narrowed here.
        scissors.push(x1 + "," + y1 + " to " + x2 + "," + y2);
        lines.add("scissor " + scissors.peek());
    }

    public void disableScissor() {
        if (scissors.poll() == null) {
            throw new IllegalStateException("disableScissor without enableScissor");
        }
        lines.add("scissor off");
    }

    /** Tints later blits. */
    public void setColor(float red, float green, float blue, float alpha) {
        tint = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        lines.add("setColor " + hex(tint));
    }

    /** Ends the frame; a scissor or tint still set is recorded as leaked. */
    public void flush() {
        if (!scissors.isEmpty()) {
            lines.add("leaked scissor " + scissors.peek());
        }
        if (tint != 0xFFFFFFFF) {
            lines.add("leaked tint " + hex(tint));
        }
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }

    private static String num(float value) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }
}
