// Stand-in of Mojang's VertexConsumer: takes the vertices a model emits.
package com.mojang.blaze3d.vertex;

@FunctionalInterface
public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight, float normalX, float normalY, float normalZ);
}
