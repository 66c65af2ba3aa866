// Stand-in for Minecraft (client): the client options the mod reads.
package net.minecraft.client;

public class Options {

    public boolean hideGui;
}
