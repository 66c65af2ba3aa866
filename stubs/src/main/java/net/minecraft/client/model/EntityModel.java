// Stand-in for Minecraft (client): an entity's model; drawing it records one line.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {

    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                               int color) {
        buffer.record("model " + this + " light=" + packedLight + " overlay=" + packedOverlay
                + " colour=" + String.format("#%08X", color));
    }
}
