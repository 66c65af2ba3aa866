package com.pelbetia.client;

import com.pelbetia.PelbeTia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The contract screen's container, plates and bar.
 *
 * <p>The textures are drawn in slices so their corners and caps keep their
 * native size while the rest is stretched to fit.
 */
public final class PactUi {

    private static final ResourceLocation PANEL = PelbeTia.id("textures/gui/panel.png");
    private static final ResourceLocation PLATE = PelbeTia.id("textures/gui/row.png");
    private static final ResourceLocation BAR_TRACK = PelbeTia.id("textures/gui/bar_track.png");
    private static final ResourceLocation BAR_FILL = PelbeTia.id("textures/gui/bar_fill.png");

    // Native texture sizes.
    private static final int PANEL_W = 180, PANEL_H = 56, PANEL_CORNER = 24;
    private static final int PLATE_W = 56, PLATE_CAP = 10;
    public  static final int PLATE_H = 16;
    private static final int BAR_W = 105, BAR_CAP = 6;
    public  static final int BAR_H = 10;

    private PactUi() {}

    /** Border and backdrop, corners preserved and the rest stretched. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        final int c = PANEL_CORNER;
        // Never smaller than two corners.
        w = Math.max(w, c * 2);
        // The minimum size is 48 × 48. At the screen's 252 width, innerW is 204, stretched from a
        // midW of 180 − 48 = 132 source pixels. midH is only 56 − 48 = 8.
        h = Math.max(h, c * 2);
        final int innerW = w - c * 2, innerH = h - c * 2;
        final int midW = PANEL_W - c * 2, midH = PANEL_H - c * 2;

        // Corners: drawn 1:1, never stretched.
        blit(g, PANEL, PANEL_W, PANEL_H, x, y, c, c, 0, 0, c, c);
        blit(g, PANEL, PANEL_W, PANEL_H, x + w - c, y, c, c, PANEL_W - c, 0, c, c);
        blit(g, PANEL, PANEL_W, PANEL_H, x, y + h - c, c, c, 0, PANEL_H - c, c, c);
        blit(g, PANEL, PANEL_W, PANEL_H, x + w - c, y + h - c, c, c, PANEL_W - c, PANEL_H - c, c, c);
        // Edges: stretched along only the axis they run along.
        blit(g, PANEL, PANEL_W, PANEL_H, x + c, y, innerW, c, c, 0, midW, c);
        blit(g, PANEL, PANEL_W, PANEL_H, x + c, y + h - c, innerW, c, c, PANEL_H - c, midW, c);
        blit(g, PANEL, PANEL_W, PANEL_H, x, y + c, c, innerH, 0, c, c, midH);
        blit(g, PANEL, PANEL_W, PANEL_H, x + w - c, y + c, c, innerH, PANEL_W - c, c, c, midH);
        // Centre: stretched both ways.
        blit(g, PANEL, PANEL_W, PANEL_H, x + c, y + c, innerW, innerH, c, c, midW, midH);
    }

    /** A header/row plate: caps drawn whole, the field stretched to fill. */
    public static void plate(GuiGraphics g, int x, int y, int w) {
        threeSlice(g, PLATE, PLATE_W, PLATE_H, PLATE_CAP, x, y, w);
    }

    /** The trust bar: the track drawn whole, the fill revealed by scissor. */
    public static void bar(GuiGraphics g, int x, int y, int w, float fraction, int tint) {
        threeSlice(g, BAR_TRACK, BAR_W, BAR_H, BAR_CAP, x, y, w);

        // The fill is drawn at full width and clipped to the progress, so the
        // edge of progress stays square.
        int filled = Math.round(w * Math.max(0f, Math.min(1f, fraction)));
        if (filled <= 0) return;
        g.enableScissor(x, y, x + filled, y + BAR_H);
        setColor(g, tint);
        threeSlice(g, BAR_FILL, BAR_W, BAR_H, BAR_CAP, x, y, w);
        // The tint and the scissor are both reset here, so later draws are neither tinted nor
        // clipped.
        g.setColor(1f, 1f, 1f, 1f);
        g.disableScissor();
    }

    /** Fixed-width caps either side of a horizontally stretched field. */
    private static void threeSlice(GuiGraphics g, ResourceLocation tex, int texW, int texH,
                                   int cap, int x, int y, int w) {
        // Caps are never overlapped. The interior source spans texW − 2 × cap: 36 pixels for the
        // plate and 93 for the bar.
        w = Math.max(w, cap * 2);
        // Left cap: full texture height.
        blit(g, tex, texW, texH, x, y, cap, texH, 0, 0, cap, texH);
        // Interior, read from between the caps.
        blit(g, tex, texW, texH, x + cap, y, w - cap * 2, texH, cap, 0, texW - cap * 2, texH);
        // Right cap.
        blit(g, tex, texW, texH, x + w - cap, y, cap, texH, texW - cap, 0, cap, texH);
    }

    private static void setColor(GuiGraphics g, int argb) {
        // Alpha comes from the top byte. A colour without it, such as 0x3FA890, draws at 1/255
        // opacity instead of full.
        g.setColor(((argb >> 16) & 0xFF) / 255f,
                   ((argb >> 8)  & 0xFF) / 255f,
                   (argb & 0xFF) / 255f,
                   Math.max(1, argb >>> 24) / 255f);
    }

    /**
     * Draw a sub-rectangle of a {@code texW x texH} texture, stretched to
     * {@code dw x dh}.
     */
    private static void blit(GuiGraphics g, ResourceLocation tex, int texW, int texH, int x, int y,
                             int dw, int dh, int u, int v, int uw, int vh) {
        // texW and texH must be the texture's real pixel size. The u, v rectangle is scaled
        // against them, so wrong values read the wrong slice.
        g.blit(tex, x, y, dw, dh, u, v, uw, vh, texW, texH);
    }
}
