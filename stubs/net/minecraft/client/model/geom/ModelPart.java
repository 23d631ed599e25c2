// Stand-in of Minecraft's ModelPart: a baked part tree that emits its boxes' vertices through a PoseStack.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import org.joml.*;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot, xScale = 1, yScale = 1, zScale = 1;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }
    /**
     * Minecraft's loadPose also copies the pose's rotation; this stub's PartPose holds only an
     * offset, so rotations stay as set.
     */
    public void loadPose(PartPose p) { x = p.x; y = p.y; z = p.z; }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /**
     * Minecraft's version draws nothing when the part is not visible or has no cubes and no
     * children; this stub has no visibility flag and always draws.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        poseStack.scale(xScale, yScale, zScale);
        for (Cube c : cubes) c.compile(poseStack.last(), buffer, packedLight, packedOverlay, color);
        for (ModelPart c : children.values()) c.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public static class Cube {
        private final float[] box, uv;

        // box: min, max corner; uv: {u0, v0, u1, v1} per face -Y +Y -X +X -Z +Z
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float g, float texW, float texH) {
            box = new float[] {x - g, y - g, z - g, x + w + g, y + h + g, z + d + g};
            uv = new float[] {u + d, v, u + d + w, v + d, u + d + w, v, u + d + 2 * w, v + d, u, v + d, u + d, v + d + h,
                u + d + w, v + d, u + 2 * d + w, v + d + h, u + d, v + d, u + d + w, v + d + h, u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h};
            for (int i = 0; i < 24; i++) uv[i] /= i % 2 == 0 ? texW : texH;
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
            Matrix4f m = pose.pose();
            Matrix3f nm = m.normal(new Matrix3f());
            for (int f = 0; f < 6; f++) {
                int a = f < 2 ? 1 : f < 4 ? 0 : 2, b = a == 0 ? 2 : 0, c = a == 1 ? 2 : 1, s = f % 2;
                float[] p = new float[3];
                p[a] = s * 2 - 1;
                Vector3f n = nm.transform(new Vector3f(p));
                if (n.isFinite()) n.normalize(); else n.zero();
                p[a] = box[a + 3 * s];
                for (int k = 0; k < 4; k++) {
                    int i = k == 1 || k == 2 ? 1 : 0, j = k / 2;
                    p[b] = box[b + 3 * i];
                    p[c] = box[c + 3 * j];
                    Vector4f q = m.transform(new Vector4f(p[0] / 16, p[1] / 16, p[2] / 16, 1));
                    buffer.addVertex(q.x, q.y, q.z, color, uv[4 * f + 2 * i], uv[4 * f + 1 + 2 * j], overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
