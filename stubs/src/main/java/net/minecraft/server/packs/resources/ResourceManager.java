// Stand-in for Minecraft (client): reads resource files by id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {

    /** The file ns:path; a missing one throws FileNotFoundException. */
    InputStream open(ResourceLocation id) throws IOException;
}
