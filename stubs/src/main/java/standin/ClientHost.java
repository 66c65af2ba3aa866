// Stand-in host helper: posts the client registration events and renders screens, HUD and players as text.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public final class ClientHost {

    /** The GUI size screens are opened at. */
    public static int guiWidth = 427, guiHeight = 240;
    public static final Map<ResourceLocation, LayeredDraw.Layer> GUI_LAYERS = new LinkedHashMap<>();
    public static final Map<PlayerSkin.Model, PlayerRenderer> PLAYER_RENDERERS = new EnumMap<>(PlayerSkin.Model.class);

    /** Posts RegisterGuiLayersEvent, then EntityRenderersEvent.AddLayers, on the mod bus; keeps what they register. */
    public static void registerClient(IEventBus modBus) {
        GUI_LAYERS.clear();
        GUI_LAYERS.putAll(modBus.post(new RegisterGuiLayersEvent()).getLayers());
        PLAYER_RENDERERS.put(PlayerSkin.Model.WIDE, new PlayerRenderer(false));
        PLAYER_RENDERERS.put(PlayerSkin.Model.SLIM, new PlayerRenderer(true));
        modBus.post(new EntityRenderersEvent.AddLayers(new EnumMap<PlayerSkin.Model, EntityRenderer<? extends Player>>(PLAYER_RENDERERS)));
    }

    /** Sets Minecraft's player to the client view of this player (kept while it is the same player), refreshed. */
    public static LocalPlayer login(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.source() != player) {
            mc.player = new LocalPlayer(player);
        }
        mc.player.tickCount = player.tickCount;
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        return mc.player;
    }

    /** The open screen's draws, at mouse (0, 0) and partial tick 1; none with no screen open. */
    public static List<String> renderScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen == null) {
            return List.of();
        }
        GuiGraphics graphics = new GuiGraphics(mc);
        mc.screen.render(graphics, 0, 0, DeltaTracker.ONE.getGameTimeDeltaPartialTick(false));
        graphics.flush();
        return graphics.lines();
    }

    /** Every registered GUI layer in order, each headed by a "layer <id>" line. */
    public static List<String> renderGui() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        GUI_LAYERS.forEach((id, layer) -> {
            graphics.lines().add("layer " + id);
            layer.render(graphics, DeltaTracker.ONE);
        });
        graphics.flush();
        return graphics.lines();
    }

    /**
     * Logs in the player's client view and renders it with the WIDE renderer's layers at partial tick 0:
     * a "buffer <render type>" line per getBuffer (its texture must exist), a "model ..." line per model.
     */
    public static List<String> renderPlayer(Player player) {
        PlayerRenderer renderer = PLAYER_RENDERERS.get(PlayerSkin.Model.WIDE);
        if (renderer == null) {
            throw new IllegalStateException("ClientHost.registerClient has not run");
        }
        List<String> lines = new ArrayList<>();
        MultiBufferSource buffers = type -> {
            Minecraft.getInstance().getTextureManager().getTexture(type.texture());
            lines.add("buffer " + type);
            return line -> lines.add(line + " into " + type.name());
        };
        renderer.render(login(player), 0.0F, new PoseStack(), buffers, 0xF000F0);
        return lines;
    }
}
