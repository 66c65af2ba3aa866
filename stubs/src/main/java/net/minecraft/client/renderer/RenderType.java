// Stand-in for Minecraft (client): how a buffer is drawn; here a name, a texture and offsets.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture, float u, float v) {

    /** A scrolling translucent overlay of the texture, offset by (u, v). */
    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture, u, v);
    }

    @Override
    public String toString() {
        return name + " " + texture + " u=" + u + " v=" + v;
    }
}
