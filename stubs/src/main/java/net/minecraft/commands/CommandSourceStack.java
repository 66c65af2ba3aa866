// Stand-in for Minecraft: who runs a command; what the command sends back is recorded.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {

    private final ServerPlayer player;
    /** Every line sent back, failures prefixed with "! ". */
    public final List<String> output = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public RegistryAccess registryAccess() {
        return player.server.registryAccess();
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        return player;
    }

    /**
     * allowLogging is ignored here, whereas Minecraft also sends the message to operators and the
     * log when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.add("! " + message.getString());
    }
}
