// Stand-in for Minecraft (client): the hurt/white-flash overlay's packed coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {

    /** No flash and no hurt tint. */
    public static final int NO_OVERLAY = 0;
}
