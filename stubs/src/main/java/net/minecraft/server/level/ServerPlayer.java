// Stand-in for Minecraft: a player on the server: messages recorded, advancements, permission, respawn copy.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {

    private static final Logger LOGGER = LoggerFactory.getLogger("Player");

    public final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final int permissionLevel;
    /** Chat and action-bar messages sent to this player, in order. */
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, int permissionLevel) {
        super(level);
        this.server = server;
        // The permission level is fixed at construction, not looked up from the server's operator
        // list.
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }

    public void displayClientMessage(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message);
        // Messages are only recorded and logged, never sent to a client.
        boolean red = message instanceof MutableComponent m && m.getStyles().contains(net.minecraft.ChatFormatting.RED);
        LOGGER.info("[{}{}] {}", onActionBar ? "action bar" : "chat", red ? ", red" : "", message.getString());
    }

    /** After death: this new player takes the old one's attachments that are copied on death. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // Only attachments carry over; Minecraft's restoreFrom also copies inventory, experience
        // and other player state.
        for (Map.Entry<AttachmentType<?>, Object> entry : old.attachments.entrySet()) {
            if (keepEverything || entry.getKey().copyOnDeath()) {
                attachments.put(entry.getKey(), entry.getKey().copy(entry.getValue()));
            }
        }
    }
}
