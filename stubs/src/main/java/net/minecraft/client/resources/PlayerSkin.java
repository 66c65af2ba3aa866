// Stand-in for Minecraft (client): a player's skin; only its arm model here.
package net.minecraft.client.resources;

public final class PlayerSkin {

    public enum Model {
        WIDE,
        SLIM
    }
}
