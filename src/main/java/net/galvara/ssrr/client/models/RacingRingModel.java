/*
 * Builds a two-part ring mesh and animates it from the ring entity's state: the entity's stored
 * angles tilt the outer part and its scale sizes it. Active or start rings get a full-size,
 * spinning inner part, while other rings shrink to half size and hold still. The inner part is a
 * child, so it inherits the outer part's rotation and scale.
 */
package net.galvara.ssrr.client.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class RacingRingModel<T extends Entity> extends HierarchicalModel<T>
{
	private final ModelPart root;
	private final ModelPart ring;
	private final ModelPart ringZRot;

	public RacingRingModel(ModelPart root)
	{
		this.root = root;
		this.ring = root.getChild("ring");
		this.ringZRot = ring.getChild("ringZRot");
	}

	public static LayerDefinition createBodyLayer()
	{
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The outer plane is 48 by 27 units with zero depth, so it is a flat textured sheet; its
		// vertical offset of 23 is replaced in setupAnim.
		PartDefinition ring = partdefinition.addOrReplaceChild("ring", CubeListBuilder.create().texOffs(14, 75).addBox(-24.0F, -2.0F, 0.0F, 48.0F, 27.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 23.0F, 0.0F));

		ring.addOrReplaceChild("ringZRot", CubeListBuilder.create().texOffs(13, 24).addBox(-20.0F, -20.0F, 0.0F, 40.0F, 40.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch)
	{
		// The cast holds because the ring renderer is typed to ring entities and is the one that
		// calls this model.
		RacingRingEntity ringEntity = (RacingRingEntity)entity;
		// Example: a stored scale of 1.0 gives 2.4 for active or start rings and 1.2 for all
		// others.
		float ringScale =ringEntity.getScale()+1.4F;

		ring.yRot=ringEntity.getAngleY()*Mth.DEG_TO_RAD;
		ring.xRot=ringEntity.getAngleX()*Mth.DEG_TO_RAD;

		float scale = 0.2F;
		float rotate = 0.03F;

		//scale specific stuff
		if(ringEntity.isActive()||ringEntity.isStart()){
			ring.xScale =ringScale;
			ring.yScale =ringScale;
		}
		else {
			ring.xScale =ringScale/2;
			ring.yScale =ringScale/2;
		}

		//rotate specific stuff
		if(ringEntity.isActive()||ringEntity.isStart())
		ringZRot.zRot = rotate*ageInTicks%Mth.TWO_PI;
		else
		ringZRot.zRot = 0;

		// The pulse runs in every state, swinging the inner part between 95% and 105% of its size
		// with a period of about 31 ticks (2π / 0.2).
		ringZRot.xScale = 1+0.05F*Mth.sin(scale*ageInTicks);
		ringZRot.yScale = 1+0.05F*Mth.sin(scale*ageInTicks);

		//translate specific stuff
		ring.y = -15F;
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color)
	{
		// Always rendered at full brightness
		root.render(poseStack, vertexConsumer, LightTexture.FULL_BRIGHT, packedOverlay, color);
	}

	@Override
	public ModelPart root()
	{
		return root;
	}
}
