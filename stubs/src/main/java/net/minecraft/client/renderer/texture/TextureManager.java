// Stand-in for Minecraft (client): textures by id, registered or loaded from assets.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {

    private final ResourceManager resources;
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    public void register(ResourceLocation id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    /** The registered texture, else the PNG at assets/<ns>/<path>, loaded once; missing throws. */
    public AbstractTexture getTexture(ResourceLocation id) {
        AbstractTexture texture = textures.get(id);
        if (texture == null) {
            try (InputStream stream = resources.open(id)) {
                texture = new DynamicTexture(NativeImage.read(stream));
            } catch (IOException e) {
                // Minecraft logs a failed load and falls back to its missing-texture placeholder,
                // while this stub throws instead.
                throw new IllegalStateException("Missing or unreadable texture " + id + ": " + e.getMessage(), e);
            }
            textures.put(id, texture);
        }
        return texture;
    }
}
