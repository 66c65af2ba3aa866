// Stand-in for Minecraft (client): draws players, with wide or slim arms, through their render layers.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer>
        implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final PlayerModel<AbstractClientPlayer> model;
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    public PlayerRenderer(boolean slim) {
        this.model = new PlayerModel<>(slim);
    }

    public boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
        return layers.add(layer);
    }

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() {
        return model;
    }

    /** Only the layers draw, in order, with a still pose; ageInTicks is tickCount + partialTick. */
    public void render(AbstractClientPlayer player, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int packedLight) {
        // The model itself is never drawn, and limb swing, head yaw and pitch stay at 0, unlike
        // Minecraft, which poses and draws the model before its layers.
        for (var layer : layers) {
            layer.render(pose, buffer, packedLight, player, 0, 0, partialTick, player.tickCount + partialTick, 0, 0);
        }
    }
}
