package net.galvara.ssrr.client.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.galvara.ssrr.entity.custom.RacingArrowEntity;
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

/**
 * One flat arrow part, turned by the entity's three angles and scaled by its scale.
 */
public class RacingArrowModel<T extends Entity> extends HierarchicalModel<T>
{
	private final ModelPart root;
	private final ModelPart arrow;

	public RacingArrowModel(ModelPart root)
	{
		this.root = root;
		// The child name must match the one in createBodyLayer, or getChild throws.
		this.arrow = root.getChild("arrow");
	}

	public static LayerDefinition createBodyLayer()
	{
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// A 32x32 box of zero depth: one flat face on each side, both textured from the 64x64 arrow.
		partdefinition.addOrReplaceChild("arrow", CubeListBuilder.create().texOffs(0, 0).addBox(-16.0F, -16.0F, 0.0F, 32.0F, 32.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// The 64x64 size must match the arrow textures.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch)
	{
		// The cast throws for any entity that is not a RacingArrowEntity.
		RacingArrowEntity arrowEntity = (RacingArrowEntity)entity;

		// Converts degrees to radians (pi/180).
		arrow.yRot=arrowEntity.getAngleY()*Mth.DEG_TO_RAD;
		arrow.xRot=arrowEntity.getAngleX()*Mth.DEG_TO_RAD;
		arrow.zRot=arrowEntity.getAngleZ()*Mth.DEG_TO_RAD;

		//scale specific stuff
		float scale = arrowEntity.getScale();
		arrow.xScale = scale;
		arrow.yScale = scale;
		arrow.zScale = scale;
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
