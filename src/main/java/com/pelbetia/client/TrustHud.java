package com.pelbetia.client;

import com.pelbetia.item.SpiritSigilItem;
import com.pelbetia.network.PactSnapshotPayload;
import com.pelbetia.pact.SpiritTier;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;

/**
 * Always-on trust display, top-left, drawn from the {@link ClientPactData} cache rather than
 * anything read live.
 *
 * <p>One row per entry: spirit name, standing text and a progress bar in the tier's colour.
 */
public final class TrustHud implements LayeredDraw.Layer {

    private static final int MARGIN = 6;
    private static final int ROW_HEIGHT = 24;
    private static final int BAR_WIDTH = 80;

    private static final int LABEL = 0xFFE3E8E1;
    private static final int SUBTLE = 0xFF9AA39A;

    /** One colour per tier, indexed by ordinal. */
    private static final int[] TIER_COLOUR = {
            0xFF5F675F,
            0xFF2F6B5E,
            0xFF3FA890,
            0xFFC9A961
    };

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while the GUI is hidden.
        if (mc.player == null || mc.options.hideGui) return;
        // Also hidden while the debug screen is open, since that overlay also uses the top-left
        // corner.
        if (mc.getDebugOverlay().showDebugScreen()) return;

        List<PactSnapshotPayload.Entry> rows = ClientPactData.entries();
        if (rows.isEmpty()) return;

        Font font = mc.font;
        int y = MARGIN;
        for (PactSnapshotPayload.Entry entry : rows) {
            SpiritTier tier = ClientPactData.tierOf(entry);

            // Name first, then the standing text beside it.
            Component name = Component.translatable(SpiritSigilItem.descriptionId(entry.spirit()));
            // The trust value is truncated for display, so 12.9 shows as 12.
            Component standing = Component.translatable("hud.pelbetia.standing",
                    Component.translatable("tier.pelbetia." + tier.getSerializedName()),
                    (int) entry.trust(),
                    entry.cap());

            graphics.drawString(font, name, MARGIN, y, LABEL, true);
            int nameWidth = font.width(name);
            // The standing text starts 4 pixels after the name's rendered width, so names of any
            // length never overlap it.
            graphics.drawString(font, standing, MARGIN + nameWidth + 4, y, SUBTLE, true);

            // The bar sits 11 pixels below the text line. ROW_HEIGHT 24 leaves room for both
            // before the next row.
            PactUi.bar(graphics, MARGIN, y + 11, BAR_WIDTH,
                    ClientPactData.progressOf(entry),
                    TIER_COLOUR[Math.min(tier.ordinal(), TIER_COLOUR.length - 1)]);

            y += ROW_HEIGHT;
        }
    }
}
