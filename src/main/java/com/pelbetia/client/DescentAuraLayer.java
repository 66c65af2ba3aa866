/*
 * Draws a scrolling energy-swirl copy of the player model when the player has any descent effect.
 * On each render call it checks the four descents in array order. It collects the aura sheet of
 * each active one and sets the matching bit in a mask. It then asks DescentAuraBlend for a single
 * texture: the sheet itself when only one descent is active, or a cached blend keyed by the mask.
 * Array position fixes each bit, so reordering DESCENTS changes which mask, and which cached blend
 * texture, a given combination maps to.
 */
package com.pelbetia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/**
 * Renders an energy-swirl aura over a player under any descent effect. When
 * several descents are active, their sheets are blended into one texture.
 */
public class DescentAuraLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * For example, "ember" gives pelbetia:textures/entity/descent/ember.png.
     */
    private static ResourceLocation sheet(String spirit) {
        return PelbeTia.id("textures/entity/descent/" + spirit + ".png");
    }

    /**
     * Pairs a descent effect with the aura sheet drawn while that effect is active.
     */
    private record Descent(Holder<MobEffect> effect, ResourceLocation sheet) {
    }

    /** Each descent's index is its bit in the blend mask. */
    private static final Descent[] DESCENTS = {
            new Descent(PactEffects.EMBER_DESCENT, sheet("ember")),
            new Descent(PactEffects.THIRST_DESCENT, sheet("thirst")),
            new Descent(PactEffects.HUSH_DESCENT, sheet("hush")),
            new Descent(PactEffects.DAWN_DESCENT, sheet("dawn")),
    };

    public DescentAuraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        List<ResourceLocation> active = new ArrayList<>(DESCENTS.length);
        int mask = 0;
        // Sheets are added in array order, so a given mask always yields the same list order. For
        // example, ember and hush active gives mask 0b101 = 5 and the list [ember, hush].
        for (int i = 0; i < DESCENTS.length; i++) {
            if (player.hasEffect(DESCENTS[i].effect())) {
                active.add(DESCENTS[i].sheet());
                mask |= 1 << i;
            }
        }
        // With no descent active, nothing is drawn and no blend is looked up or built.
        if (active.isEmpty()) {
            return;
        }
        // Slow scroll; the y axis moves at 0.7x the x axis.
        float scroll = (player.tickCount + partialTick) * 0.01F;
        // Taking each offset modulo 1 keeps it within 0..1. For example, tickCount 250 with
        // partialTick 0 gives scroll 2.5, so the x offset is 0.5 and the y offset is 1.75 % 1 =
        // 0.75.
        VertexConsumer consumer = buffer.getBuffer(RenderType.energySwirl(
                DescentAuraBlend.of(mask, active), scroll % 1.0F, scroll * 0.7F % 1.0F));
        // The model is redrawn with the swirl buffer and an opaque white tint, so the sheet's own
        // colours come through unchanged.
        getParentModel().renderToBuffer(pose, consumer, packedLight,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
