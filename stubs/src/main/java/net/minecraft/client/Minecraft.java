// Stand-in for Minecraft (client): the client, its open screen, player and resources.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import standin.ClientHost;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    public final Options options = new Options();
    public final Font font = new Font();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    /** Reads assets/<ns>/<path> from the classpath. */
    private final ResourceManager resourceManager = id -> {
        String file = "assets/" + id.getNamespace() + "/" + id.getPath();
        InputStream stream = Minecraft.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) {
            throw new FileNotFoundException(file + " is not on the classpath");
        }
        return stream;
    };
    private final TextureManager textureManager = new TextureManager(resourceManager);

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen at the GUI size, or closes with null. */
    public void setScreen(Screen screen) {
        // The old screen gets no removed() call here, and null closes the screen. Minecraft's
        // setScreen does both, and on null it opens the title screen when no world is loaded.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, ClientHost.guiWidth, ClientHost.guiHeight);
        }
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
