/*
 * Entry point of the mod. The constructor runs the pact-condition bootstrap first, then hands the
 * mod event bus to each registry holder. It then attaches three listeners: one declares the spirit
 * datapack registry on the mod bus, and two on the game bus register commands and report loaded
 * spirits once the server has started. Spirits exist only as datapack entries, so anything that
 * reads them at runtime goes through the registry keyed by PactRegistries.SPIRIT.
 */
package com.pelbetia;

import com.pelbetia.client.PactFx;
import com.pelbetia.command.PactCommands;
import com.pelbetia.pact.Spirit;
import com.pelbetia.pact.condition.PactConditions;
import com.pelbetia.registry.PactAttachments;
import com.pelbetia.registry.PactComponents;
import com.pelbetia.registry.PactContent;
import com.pelbetia.registry.PactEffects;
import com.pelbetia.registry.PactRegistries;
import com.pelbetia.registry.PactSpells;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PelbeTia.MOD_ID)
public class PelbeTia {

    public static final String MOD_ID = "pelbetia";

    public static final Logger LOGGER = LoggerFactory.getLogger("Pact Magic");

    public PelbeTia(IEventBus modBus, ModContainer container) {
        PactConditions.bootstrap();

        PactAttachments.register(modBus);
        PactComponents.register(modBus);
        PactContent.register(modBus);
        PactEffects.register(modBus);
        PactSpells.register(modBus);

        // Spirits are datapack content, loaded into their own registry.
        modBus.addListener(PelbeTia::registerDatapackRegistries);

        NeoForge.EVENT_BUS.addListener(PactCommands::register);

        // At server start, log every spirit that actually loaded.
        NeoForge.EVENT_BUS.addListener(PelbeTia::reportLoadedSpirits);
    }

    private static void registerDatapackRegistries(final DataPackRegistryEvent.NewRegistry event) {
        // The same codec is passed as both the data codec and the network codec, so the loaded
        // spirits are also sent to clients rather than staying server-side only.
        event.dataPackRegistry(PactRegistries.SPIRIT, Spirit.CODEC, Spirit.CODEC);
    }

    private static void reportLoadedSpirits(final ServerStartedEvent event) {
        // Logged before the spirit list, so the output from logResolution appears above the spirit
        // report.
        PactFx.logResolution(LOGGER);

        // registryOrThrow throws if the key is absent; the registry is declared in
        // registerDatapackRegistries, so it exists once a server has started, even with zero
        // entries.
        Registry<Spirit> spirits = event.getServer().registryAccess().registryOrThrow(PactRegistries.SPIRIT);
        LOGGER.info("Loaded {} spirit(s):", spirits.size());
        // Each entry logs only its school and the sizes of its bonus, constraint and affinity
        // lists, not their contents.
        spirits.entrySet().forEach(entry -> LOGGER.info(
                "  {} -> school={} bonuses={} constraints={} affinities={}",
                entry.getKey().location(),
                entry.getValue().school(),
                entry.getValue().bonuses().size(),
                entry.getValue().constraints().size(),
                entry.getValue().affinities().size()));
    }

    /**
     * For example, id("spirit") gives pelbetia:spirit.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
