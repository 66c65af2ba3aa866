// Stand-in for Minecraft (client): a buffer that draws go into.
package com.mojang.blaze3d.vertex;

/** No vertices here: a model drawn into the buffer describes itself as one line of text. */
public interface VertexConsumer {

    void record(String line);
}
