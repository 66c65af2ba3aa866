// Stand-in for Minecraft (client): the transform stack of a render (an empty shell here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
