/*
 * Draws racing ring entities. It picks an animated start texture, an animated active texture or a
 * static inactive one, flips the pose, and lets the model animate from the entity's state. It then
 * draws two passes at full brightness: a black-tinted cutout base and a white energySwirl layer.
 * The start state wins over active in both places that choose a texture.
 */
package net.galvara.ssrr.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.galvara.ssrr.ConfigClient;
import net.galvara.ssrr.client.models.ModModelLayers;
import net.galvara.ssrr.client.models.RacingRingModel;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class RacingRingRenderer extends EntityRenderer<RacingRingEntity> implements RenderLayerParent<RacingRingEntity, RacingRingModel<RacingRingEntity>>{
    protected final RacingRingModel<RacingRingEntity> model;

    public RacingRingRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.model = new RacingRingModel<>(context.bakeLayer(ModModelLayers.RACING_RING_LAYER));
        // A shadow radius of zero keeps the default ground shadow from being drawn under the ring.
        this.shadowRadius = 0.0F;
    }

    @Override
    public RacingRingModel<RacingRingEntity> getModel() {
        return model;
    }

    @Override
    public ResourceLocation getTextureLocation(RacingRingEntity entity)
    {
        ResourceLocation result;
        // The start check below replaces this active or inactive choice, so a ring that is both
        // start and active gets the start texture.
        if (entity.isActive()) {result = ResourceLocation.fromNamespaceAndPath("ssrr", "textures/entity/racing_ring.png");}
        else {result = ResourceLocation.fromNamespaceAndPath("ssrr", "textures/entity/racing_ring_inactive.png");}

        if(entity.isStart()) result = ResourceLocation.fromNamespaceAndPath("ssrr", "textures/entity/racing_ring_start.png");

        return result;
    }

    private ResourceLocation activeRing1=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_active1.png");
    private ResourceLocation activeRing2=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_active2.png");
    private ResourceLocation activeRing3=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_active3.png");
    /**
     * The active and start lists each hold three frames; render indexes both with a frame computed
     * from this list's size, so they must stay the same length.
     */
    private List<ResourceLocation> activeRingAnimArray = List.of(activeRing1,activeRing2,activeRing3);

    private ResourceLocation inactiveRing=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_inactive2.png");

    private ResourceLocation startRing1=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_start1.png");
    private ResourceLocation startRing2=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_start2.png");
    private ResourceLocation startRing3=ResourceLocation.fromNamespaceAndPath("ssrr","textures/entity/racing_ring/common/racing_ring_start3.png");
    private List<ResourceLocation> startRingAnimArray = List.of(startRing1,startRing2,startRing3);

    @Override
    public boolean shouldRender(RacingRingEntity entity,Frustum camera,double camX,double camY,double camZ){
        // When rendering is turned off in the client config, this returns before the frustum and
        // distance checks.
        if(!ConfigClient.shouldRender) return false;
        return super.shouldRender(entity,camera,camX,camY,camZ);
    }

    @Override
    public void render(RacingRingEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        // Paired with popPose at the end, so the 180 degree flip and every other pose change stay
        // local to this ring.
        poseStack.pushPose();

        // Setup texture and send to model
        ResourceLocation texture = getTextureLocation(entity);
        // Turning 180 degrees about Z negates x and y, which turns the model upside down and
        // mirrors it left to right.
        poseStack.mulPose(Axis.ZP.rotationDegrees(180));
        poseStack.translate(0D,0D,0D);
        // Example: at 22.0 ticks, 22 / 5 = 4.4 truncates to 4, and 4 % 3 = 1 picks the second
        // frame; frames repeat every 15 ticks.
        float ticks = entity.tickCount + partialTicks;
        int ticksPerFrame = 5;
        int frame = (int)(ticks / ticksPerFrame) % activeRingAnimArray.size();
        if(entity.isStart()) {texture = startRingAnimArray.get(frame);}
        else if (entity.isActive()) {texture = activeRingAnimArray.get(frame);}
        else {texture = inactiveRing;}

        // Setup model with animations, ect.
        this.model.setupAnim(entity, 0f, 0f, ticks, 0f, 0f);
        // Get the consumer for the ring
        VertexConsumer baseBuffer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        // Render the ring's base layer
        this.model.renderToBuffer(poseStack, baseBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFF000000);

        // Zero offsets leave the swirl texture unscrolled, and the white tint passes the texture's
        // colours through unchanged.
        VertexConsumer swirlBuffer = buffer.getBuffer(RenderType.energySwirl(texture,0,0));
        this.model.renderToBuffer(poseStack, swirlBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
    }
}
