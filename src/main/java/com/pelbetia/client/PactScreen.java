/*
 * Draws a non-pausing contract screen from the entries held in ClientPactData, one row per entry.
 * render sizes a sliced panel to the entry count, centres it, puts the title on a header plate and
 * then hands each entry to renderRow at a y that advances by one row height. renderRow lays out
 * the name, the tier in its colour, the trust number right-aligned, a progress bar and the
 * next-tier line. When there are no entries, a single placeholder message is drawn instead of
 * rows.
 */
package com.pelbetia.client;

import com.pelbetia.item.SpiritSigilItem;
import com.pelbetia.network.PactSnapshotPayload;
import com.pelbetia.pact.SpiritTier;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The contract screen: one row per spirit with its tier, trust and the next
 * threshold.
 */
public class PactScreen extends Screen {

    private static final int WIDTH = 252;
    /**
     * Holds a name line at the row's top, the bar 11 px down and the next-tier text below the bar.
     */
    private static final int ROW_HEIGHT = 34;
    private static final int PADDING = 16;
    private static final int HEADER_GAP = 8;

    private static final int TITLE = 0xFFF0E6C8;
    private static final int SUBTLE = 0xFF8A938A;
    // Indexed by SpiritTier ordinal; tiers past the end use the last colour.
    private static final int[] TIER_COLOUR = {
            0xFF5F675F,
            0xFF2F6B5E,
            0xFF3FA890,
            0xFFC9A961,
    };

    public PactScreen() {
        super(Component.translatable("screen.pelbetia.contract"));
    }

    @Override
    public boolean isPauseScreen() {
        return false; // a contract does not stop the world for you
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        List<PactSnapshotPayload.Entry> entries = ClientPactData.entries();
        int innerWidth = 220;
        // With no entries this still reserves one row's height, so the placeholder message fits
        // inside the panel.
        int bodyHeight = Math.max(ROW_HEIGHT, entries.size() * ROW_HEIGHT);
        // PLATE_H is the header plate. With 3 entries: 32 + 8 + 16 + 102 = 158.
        int height = PADDING * 2 + HEADER_GAP + PactUi.PLATE_H + bodyHeight;
        // Centres the panel on screen; the same applies vertically below using the computed
        // height.
        int left = (this.width - WIDTH) / 2;
        int top = (this.height - height) / 2;

        PactUi.panel(g, left, top, WIDTH, height);
        PactUi.plate(g, left + PADDING, top + PADDING, innerWidth);
        g.drawString(font, title, left + PADDING + (innerWidth - font.width(title)) / 2,
                top + PADDING + (PactUi.PLATE_H - font.lineHeight) / 2 + 1, TITLE, false);

        int y = top + PADDING + PactUi.PLATE_H + HEADER_GAP;
        if (entries.isEmpty()) {
            g.drawString(font, Component.translatable("screen.pelbetia.none"),
                    left + PADDING, y + 6, SUBTLE, false);
            // Returning here skips the row loop, which would draw nothing anyway.
            return;
        }

        for (PactSnapshotPayload.Entry e : entries) {
            renderRow(g, e, left + PADDING, y, innerWidth);
            y += ROW_HEIGHT;
        }
    }

    private void renderRow(GuiGraphics g, PactSnapshotPayload.Entry e, int x, int y, int rowWidth) {
        SpiritTier tier = ClientPactData.tierOf(e);
        Component name = Component.translatable(SpiritSigilItem.descriptionId(e.spirit()));
        Component tierName = Component.translatable("tier.pelbetia." + tier.getSerializedName());
        // The cast truncates trust toward zero, so a trust of 12.9 with a cap of 40 shows as "12 /
        // 40".
        Component number = Component.literal((int) e.trust() + " / " + e.cap());
        // The ordinal is clamped to the last index, so an ordinal of 5 reads TIER_COLOUR[3].
        int colour = TIER_COLOUR[Math.min(tier.ordinal(), TIER_COLOUR.length - 1)];

        g.drawString(font, name, x, y, TITLE, false);

        // The tier beside the name, in the tier's colour.
        g.drawString(font, tierName, x + font.width(name) + 6, y, colour, false);

        // The number, dim and right-aligned.
        g.drawString(font, number, x + rowWidth - font.width(number), y, SUBTLE, false);

        int barY = y + 11;
        // The progress fraction is clamped to 0..1 inside bar, and the fill is tinted with the
        // tier colour.
        PactUi.bar(g, x, barY, rowWidth, ClientPactData.progressOf(e), colour);

        // The next threshold, stated rather than implied by the bar.
        Component next = tier.ordinal() + 1 < SpiritTier.values().length
                ? Component.translatable("screen.pelbetia.next",
                        Component.translatable("tier.pelbetia."
                                + SpiritTier.values()[tier.ordinal() + 1].getSerializedName()),
                        SpiritTier.values()[tier.ordinal() + 1].threshold())
                : Component.translatable("screen.pelbetia.deepest");
        // The next-tier text sits 2 px below the bar, at y + 23; the last tier has no successor
        // and shows the deepest message instead.
        g.drawString(font, next, x, barY + PactUi.BAR_H + 2, SUBTLE, false);
    }
}
