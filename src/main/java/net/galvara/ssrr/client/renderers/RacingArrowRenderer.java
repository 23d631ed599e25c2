/*
 * Draws racing arrow entities by cycling three texture frames every 5 ticks and drawing the baked
 * arrow model twice with the current frame: a dark base pass, then a white energySwirl pass, both
 * at full brightness. Nothing is drawn when the client option turns rendering off.
 */
package net.galvara.ssrr.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.galvara.ssrr.ConfigClient;
import net.galvara.ssrr.client.models.ModModelLayers;
import net.galvara.ssrr.client.models.RacingArrowModel;
import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class RacingArrowRenderer extends EntityRenderer<RacingArrowEntity> implements RenderLayerParent<RacingArrowEntity, RacingArrowModel<RacingArrowEntity>> {
    protected final RacingArrowModel<RacingArrowEntity> model;
    public RacingArrowRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        // The layer is baked from the definition registered under RACING_ARROW_LAYER, so that
        // registration must happen before any renderer is built.
        this.model = new RacingArrowModel<>(context.bakeLayer(ModModelLayers.RACING_ARROW_LAYER));
    }

    @Override
    public ResourceLocation getTextureLocation(RacingArrowEntity entity)
    {
        return ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_arrow1.png");
    }

    @Override
    public RacingArrowModel<RacingArrowEntity> getModel() {
        return model;
    }

    private ResourceLocation arrow1=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_arrow1.png");
    private ResourceLocation arrow2=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_arrow2.png");
    private ResourceLocation arrow3=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_arrow3.png");
    /**
     * Frames play in the order of this list, and the frame index in render is taken modulo its
     * size of three.
     */
    private List<ResourceLocation> arrowAnimArray = List.of(arrow1,arrow2,arrow3);

    @Override
    public boolean shouldRender(RacingArrowEntity entity,Frustum camera,double camX,double camY,double camZ){
        // Returning false here skips the frustum and distance tests in super, so nothing is drawn.
        if(!ConfigClient.shouldRender) return false;
        return super.shouldRender(entity,camera,camX,camY,camZ);
    }

    @Override
    public void render(RacingArrowEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        // Push and pop bracket the pose so that nothing set during this call leaks into the next
        // entity's draw.
        poseStack.pushPose();

        // Setup texture and send to model
        ResourceLocation texture = getTextureLocation(entity);
        // partialTicks adds the fraction of the current tick, so frames and animation advance
        // smoothly between the 20 ticks of each second.
        float ticks = entity.tickCount + partialTicks;
        int ticksPerFrame = 5;
        // Example: tickCount 37 with partialTicks 0.5 gives 37.5 / 5 = 7.5, cast to 7, and 7 % 3 =
        // 1, so the second frame shows; a full cycle takes 15 ticks.
        int frame = (int)(ticks / ticksPerFrame) % arrowAnimArray.size();
        texture = arrowAnimArray.get(frame);

        // Setup model with animations, ect.
        this.model.setupAnim(entity, 0f, 0f, ticks, 0f, 0f);
        // Get the consumer for the arrow
        VertexConsumer baseBuffer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        // Render the arrow's base layer
        this.model.renderToBuffer(poseStack, baseBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFF000000);

        // A second pass over the same model with energySwirl at zero offsets and a white colour,
        // drawn on top of the base pass tinted 0xFF000000. Both passes use full block and sky
        // light.
        VertexConsumer swirlBuffer = buffer.getBuffer(RenderType.energySwirl(texture,0,0));
        this.model.renderToBuffer(poseStack, swirlBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
    }
}
