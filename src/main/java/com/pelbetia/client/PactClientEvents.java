/*
 * Registers two client-only rendering hooks on the mod event bus: a trust HUD layer drawn above
 * every other GUI layer, and a descent aura layer added to the player renderer of each player skin
 * model. Both run when their registration events fire and keep no state.
 */
package com.pelbetia.client;

import com.pelbetia.PelbeTia;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/** Client registration: the trust HUD layer and the descent aura on every player renderer. */
@EventBusSubscriber(modid = "pelbetia", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PactClientEvents {

    private PactClientEvents() {
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The layer id is pelbetia:trust_hud, which the HUD test looks for among the rendered
        // layers.
        event.registerAboveAll(PelbeTia.id("trust_hud"), new TrustHud());
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Each skin model has its own renderer, so the aura is added to every one; otherwise
        // players of a model that was skipped would show no aura.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            renderer.addLayer(new DescentAuraLayer(renderer));
        }
    }
}
