/*
 * A placeable marker entity with no physics, whose scale and three angles live in synced entity
 * data so the server's values reach clients and are saved to and loaded from NBT. Players edit it
 * on the server with tool items. A right-click (interact) rotates yaw, grows the scale or steps it
 * one block against the player's look direction. A left-click (hurt) tilts pitch, shrinks the
 * scale, steps it one block along the look direction, or, when sneaking with no tool, drops it as
 * an item. Moves take their axis from the player's view through getPlayerLookDirection.
 */
package net.galvara.ssrr.entity.custom;

import net.galvara.ssrr.Config;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.item.ModItems;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RacingArrowEntity extends Entity {
    //Scale and angle data
    public float scale;
    /**
     * The public float fields are copies local to each side; the getters read this synced value
     * instead, so on clients they report what the server set.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE = SynchedEntityData.defineId(
            RacingArrowEntity.class, EntityDataSerializers.FLOAT);

    public void setScale(float value) {
        this.scale = value;
        this.entityData.set(DATA_SCALE, scale);
    }

    public float getScale() {
        return this.entityData.get(DATA_SCALE);
    }

    public float angle_y;
    private static final EntityDataAccessor<Float> DATA_ANGLE_Y = SynchedEntityData.defineId(
            RacingArrowEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Also sets the vanilla yaw so it matches the synced angle; setAngleX does the same for pitch,
     * while setAngleZ only updates synced data.
     */
    public void setAngleY(float angle) {
        this.angle_y = angle;
        this.entityData.set(DATA_ANGLE_Y, angle_y);
        this.setYRot(angle);
    }

    public float getAngleY() {
        return this.entityData.get(DATA_ANGLE_Y);
    }


    public float angle_x;
    private static final EntityDataAccessor<Float> DATA_ANGLE_X = SynchedEntityData.defineId(
            RacingArrowEntity.class, EntityDataSerializers.FLOAT);

    public void setAngleX(float angle) {
        this.angle_x = angle;
        this.entityData.set(DATA_ANGLE_X, angle_x);
        this.setXRot(angle);
    }

    public float getAngleX() {
        return this.entityData.get(DATA_ANGLE_X);
    }


    public float angle_z;
    private static final EntityDataAccessor<Float> DATA_ANGLE_Z = SynchedEntityData.defineId(
            RacingArrowEntity.class, EntityDataSerializers.FLOAT);

    public void setAngleZ(float angle) {
        this.angle_z = angle;
        this.entityData.set(DATA_ANGLE_Z, angle_z);
    }

    public float getAngleZ() {
        return this.entityData.get(DATA_ANGLE_Z);
    }


    public RacingArrowEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
        // This must come after super, because the synced data slots are defined during Entity
        // construction through defineSynchedData.
        setScale(1.0f);
    }


    public RacingArrowEntity(Level level, Player player) {
        super(ModEntities.RACING_ARROW.get(), level);
        // The new arrow faces along the player's yaw, with zero pitch.
        setAngleY(player.getYRot());
        setAngleX(0);
        setScale(1.0f);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The defaults describe an unrotated arrow at scale 1; each accessor the setters use must
        // be defined here before it can be set.
        builder.define(DATA_SCALE, 1.0f);
        builder.define(DATA_ANGLE_Y, 0.0f);
        builder.define(DATA_ANGLE_X, 0.0f);
        builder.define(DATA_ANGLE_Z, 0.0f);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double squareDistance) {
        // The config value is compared in squared form against the squared distance, so a setting
        // of 128 gives a cutoff of 16384.
        final double MAX_RENDER_DISTANCE = Config.ringRenderDistance;
        return squareDistance < MAX_RENDER_DISTANCE * MAX_RENDER_DISTANCE;
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        // Each key is optional; a missing key keeps the value already in synced data, which for a
        // new entity is the value set in the constructor.
        if (compound.contains("Scale")) {
            this.scale = compound.getFloat("Scale");
            this.entityData.set(DATA_SCALE, scale);
        }
        if (compound.contains("AngleY")) {
            this.angle_y = compound.getFloat("AngleY");
            this.entityData.set(DATA_ANGLE_Y, angle_y);
            // Restores the vanilla yaw as well, so the loaded rotation matches the stored angle.
            this.setYRot(angle_y);
        }
        if (compound.contains("AngleX")) {
            this.angle_x = compound.getFloat("AngleX");
            this.entityData.set(DATA_ANGLE_X, angle_x);
            this.setXRot(angle_x);
        }
        if (compound.contains("AngleZ")) {
            this.angle_z = compound.getFloat("AngleZ");
            this.entityData.set(DATA_ANGLE_Z, angle_z);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // Writes the synced values rather than the plain fields, so whatever entityData holds is
        // what gets saved.
        compound.putFloat("Scale", this.entityData.get(DATA_SCALE));
        compound.putFloat("AngleY", this.entityData.get(DATA_ANGLE_Y));
        compound.putFloat("AngleX", this.entityData.get(DATA_ANGLE_X));
        compound.putFloat("AngleZ", this.entityData.get(DATA_ANGLE_Z));
    }


    @Override
    public boolean isPickable() {
        // Lets the crosshair target the arrow, so the interact and hurt handlers below receive
        // clicks.
        return true;
    }

    private static Direction getPlayerLookDirection(Player player) {
        final float vertical_tolerance_degrees = 45.0f; //Let me explain PLEASE!
        //The facing that's based off player_yaw will only work for horizontal movement (NSEW)
        //We add functionality for vertical movement, as we just check player_pitch if they are more than vertical_tolerance_degrees, they must be looking up or down!
        float player_pitch = player.getXRot();
        // Negative pitch means looking up: at -60 this returns UP and at 60 returns DOWN, while
        // anything from -45 to 45 inclusive falls back to the horizontal facing from yaw.
        if (player_pitch < -vertical_tolerance_degrees) {
            return Direction.UP;
        } else if (player_pitch > vertical_tolerance_degrees) {
            return Direction.DOWN;
        } else {
            return player.getDirection();
        }
    }

    /**
     * Shifts the arrow exactly one block, since each Direction step is -1, 0 or 1. For example,
     * looking north with isOpposite true moves it one block south.
     */
    public void performRingMoving(Player player, boolean isOpposite) {
        Direction mov_direction = getPlayerLookDirection(player);

        Direction dir;
        if (isOpposite == true) {
            dir = mov_direction.getOpposite();
        } else {
            dir = mov_direction;
        }

        // Get current position
        Vec3 currentPos = this.position();

        // Calculate new position
        double newX = currentPos.x + dir.getStepX();
        double newY = currentPos.y + dir.getStepY();
        double newZ = currentPos.z + dir.getStepZ();

        // Move entity
        this.teleportTo(newX, newY, newZ);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Called when player right-clicks the entity
        if (player.level().isClientSide) {return InteractionResult.SUCCESS;};

        if (player.getItemInHand(hand).getItem() == ModItems.RING_ROTATOR_ITEM.get()) {
            if (player.isShiftKeyDown() == false) { // Shift key is not pressed
                // Java's % keeps the sign, so angles stay within (-360, 360): 337.5 + 22.5 wraps
                // to 0, while 0 - 22.5 stays at -22.5.
                setAngleY((getAngleY() + 22.5f) % 360);
                return InteractionResult.SUCCESS;
            } else {
                setAngleY((getAngleY() - 22.5f) % 360);
                return InteractionResult.SUCCESS;
            }
        } else if (player.getItemInHand(hand).getItem() == ModItems.RING_MOVE_ITEM.get()) {
            // A right-click moves against the look direction, the reverse of the left-click move
            // in hurt.
            performRingMoving(player, true);
            return InteractionResult.SUCCESS;
        } else if (player.getItemInHand(hand).getItem() == ModItems.RING_SCALE_ITEM.get()) {
            // Grows in steps of 0.5 while below 48, so starting from 1.0 it stops at exactly 48.0.
            if (this.getScale() < 48) { //Max scale is 48
                setScale(this.getScale()+0.5f);
            }
            return InteractionResult.SUCCESS;
        } else {
            // Any other item, or an empty hand, still consumes the click without changing the
            // arrow.
            return InteractionResult.SUCCESS;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Called when entity is attacked/damaged
        if (level().isClientSide) {return false;};

        // Only player attackers count, and only their main hand item is checked.
        if (source.getEntity() instanceof Player player) {
            if (player.getItemInHand(InteractionHand.MAIN_HAND).getItem() == ModItems.RING_ROTATOR_ITEM.get()) {
                if (player.isShiftKeyDown() == false) { // Shift key is not pressed
                    // A left-click with the rotator changes pitch, whereas a right-click changes
                    // yaw; sneaking reverses the step, just as in interact.
                    setAngleX((this.getAngleX() + 22.5f) % 360);
                } else {
                    setAngleX((this.getAngleX() - 22.5f) % 360);
                }
                return false;
            } else if (player.getItemInHand(InteractionHand.MAIN_HAND).getItem() == ModItems.RING_SCALE_ITEM.get()) {
                // Starting from 1.0 in 0.5 steps, the lowest reachable scale is -1.0.
                if (this.getScale() > -1) { // Min scale is -1
                    setScale(this.getScale()-0.5f);
                }
                return false;
            }
            if (player.getItemInHand(InteractionHand.MAIN_HAND).getItem() == ModItems.RING_MOVE_ITEM.get()) {
                performRingMoving(player, false);
                return false;
            }

            // If player shift-clicks, drop the item form of this arrow
            if (player.isShiftKeyDown()) {
                // The cast relies on the client-side return at the top of hurt.
                ServerLevel serverLevel = (ServerLevel) level();
                ItemStack stack = new ItemStack(ModItems.RACING_ARROW_ITEM.get());

                ItemEntity itemEntity = new ItemEntity(
                        serverLevel,
                        getX(), getY(), getZ(),
                        stack
                );

                serverLevel.addFreshEntity(itemEntity);
                discard(); // Remove this arrow entity
                return false;
            }
        }
        return false;
    }
}
