/*
 * Defines a racing ring that players place, set up with tool items and fly or ride through on the
 * server. Each setting lives in a public field and in synced entity data. The getters read the
 * synced data, and NBT save and load copy it under fixed keys. A left click (hurt) or a right
 * click (interact) with a tool item changes pitch, yaw, scale, position or track ID. A right click
 * with no tool prepares a track from a start ring. Every server tick tests nearby players against
 * a rotated, motion-swept box. An ordinary ring counts a pass and then deactivates. A start ring
 * begins or finishes a race by updating the player's racing data attachment. Track-wide steps find
 * rings with the same track ID within the detection range of this ring.
 */
package net.galvara.ssrr.entity.custom;

import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.galvara.ssrr.Config;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.network.ModMessages;
import net.galvara.ssrr.network.RacingTickPacket;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.PlayerRacingData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The public fields are written only by the setters and by readAdditionalSaveData, while every
 * getter reads the synced value, so code that needs current state should use the getters.
 */
public class RacingRingEntity extends Entity {
    public float scale;
    /**
     * Inline accessor initialisers run in textual order during class initialisation, before the
     * static block further down, so this one gets the first data ID of this class.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.FLOAT);

    public float angle_y;
    private static final EntityDataAccessor<Float> DATA_ANGLE_Y = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.FLOAT);

    public float angle_x;
    private static final EntityDataAccessor<Float> DATA_ANGLE_X = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.FLOAT);

    /**
     * A non-start ring counts a player's pass only while this is true; passing it sets it false,
     * and assembleTrack sets it true again.
     */
    public boolean active;
    private static final EntityDataAccessor<Boolean> DATA_IS_ACTIVE = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.BOOLEAN);

    public String trackID;
    private static final EntityDataAccessor<String> DATA_TRACK_ID = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.STRING);

    /**
     * Marks the ring that starts and finishes a race; every track search below skips start rings
     * when it gathers the rings to count.
     */
    public boolean start;
    private static final EntityDataAccessor<Boolean> DATA_IS_START = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.BOOLEAN);

    public boolean canRepeat;
    /**
     * Declared without an initialiser and assigned in the static block, so its data ID comes after
     * DATA_LOOT_TABLE_ID.
     */
    private static final EntityDataAccessor<Boolean> DATA_CAN_REPEAT;

    /**
     * Number of ordinary rings of the track within detection range; checkForInactiveRings and
     * assembleTrack recount it, and a race needs exactly this many passes to win.
     */
    public int maxRingsAmount;
    private static final EntityDataAccessor<Integer> DATA_MAX_RINGS_AMOUNT = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.INT);

    /**
     * Time limit in ticks; the default of -1 means no limit, both in the win check in tick and in
     * the "none" text of prepareTrack.
     */
    public int winTicks;
    private static final EntityDataAccessor<Integer> DATA_WIN_TICKS = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.INT);
    /**
     * Item id string needed to prepare the track by right click; an empty string lets any hand
     * prepare it.
     */
    public String activationItem;
    private static final EntityDataAccessor<String> DATA_ACTIVATION_ITEM;


    /**
     * Loot table id given to a winner; an empty string skips the reward.
     */
    public String lootTableID;
    private static final EntityDataAccessor<String> DATA_LOOT_TABLE_ID = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.STRING);

    public boolean destroyOnWin;
    private static final EntityDataAccessor<Boolean> DATA_DESTROY_ON_WIN;
    /**
     * Radius around this ring used by every track-wide search and by canPrepareTrack; it defaults
     * to 128 blocks.
     */
    public float detectionRange;
    private static final EntityDataAccessor<Float> DATA_DETECTION_RANGE;


    /**
     * Called with the entity type, so super() has already built the synced data from
     * defineSynchedData; the setters then overwrite only scale, track ID and start, and the rest
     * keep their defaults.
     */
    public RacingRingEntity (EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
        setScale(1.0F);
        setTrackID("");
        setStart(false);
    }
    /**
     * Placement constructor: the ring takes the player's yaw and stands upright with zero pitch.
     */
    public RacingRingEntity (Level level, Player player) {
        super(ModEntities.RACING_RING.get(), level);
        this.setAngleY(player.getYRot());
        this.setAngleX(0.0F);
        setScale(1.0F);
        setTrackID("");
        setStart(false);
    }


    public void setScale (float scale) {
        this.scale = scale;
        this.entityData.set(DATA_SCALE, this.scale);
    }
    public float getScale () {
        return this.entityData.get(DATA_SCALE);
    }

    /**
     * Also sets the entity yaw, because tick and debugRenderTriggerBounds read getYRot rather than
     * the synced angle.
     */
    public void setAngleY (float angle) {
        this.angle_y = angle;
        this.entityData.set(DATA_ANGLE_Y, this.angle_y);
        this.setYRot(this.angle_y);
    }
    public float getAngleY () {
        return this.entityData.get(DATA_ANGLE_Y);
    }

    /**
     * Also sets the entity pitch, which tick and the debug outline read through getXRot.
     */
    public void setAngleX (float angle) {
        this.angle_x = angle;
        this.entityData.set(DATA_ANGLE_X, this.angle_x);
        this.setXRot(this.angle_x);
    }
    public float getAngleX () {
        return this.entityData.get(DATA_ANGLE_X);
    }

    public void setActive (boolean active){
        this.active = active;
        this.entityData.set(DATA_IS_ACTIVE, this.active);
    }
    public boolean isActive () {
        return this.entityData.get(DATA_IS_ACTIVE);
    }

    public void setTrackID (String TrackID) {
        this.trackID = TrackID;
        this.entityData.set(DATA_TRACK_ID, this.trackID);
    }
    public String getTrackID () {
        return this.entityData.get(DATA_TRACK_ID);
    }

    public boolean isStart () {
        return this.entityData.get(DATA_IS_START);
    }
    public void setStart (boolean start) {
        this.start = start;
        this.entityData.set(DATA_IS_START, this.start);
    }

    public int getMaxRingsAmount () {
        return this.entityData.get(DATA_MAX_RINGS_AMOUNT);
    }
    public void setMaxRingsAmount (int maxRingsAmount) {
        this.maxRingsAmount = maxRingsAmount;
        this.entityData.set(DATA_MAX_RINGS_AMOUNT, this.maxRingsAmount);
    }

    public void setLootTableID (String lootTableID) {
        this.lootTableID = lootTableID;
        this.entityData.set(DATA_LOOT_TABLE_ID, this.lootTableID);
    }
    public String getLootTableID () {
        return this.entityData.get(DATA_LOOT_TABLE_ID);
    }


    public int getWinTicks () {
        return this.entityData.get(DATA_WIN_TICKS);
    }
    public void setWinTicks (int winTicks) {
        this.winTicks = winTicks;
        this.entityData.set(DATA_WIN_TICKS, this.winTicks);
    }

    public void setRepeating (boolean canRepeat) {
        this.canRepeat = canRepeat;
        this.entityData.set(DATA_CAN_REPEAT, this.canRepeat);
    }
    public boolean isRepeating () {
        return this.entityData.get(DATA_CAN_REPEAT);
    }

    public void setActivationItem (String activationItem) {
        this.activationItem = activationItem;
        this.entityData.set(DATA_ACTIVATION_ITEM, this.activationItem);
    }
    public String getActivationItem() {
        return this.entityData.get(DATA_ACTIVATION_ITEM);
    }

    /**
     * Turns an item id string into a one-item stack. An unparsable id returns EMPTY early. The
     * item registry is a defaulted registry, so an unknown id yields air, which also maps to
     * EMPTY. For example, "minecraft:diamond" gives one diamond.
     */
    public ItemStack getActivationItemStack(String itemString) {
        ResourceLocation resourceLocation = ResourceLocation.tryParse(itemString);

        if (resourceLocation == null) {
            return ItemStack.EMPTY;
        }

        Item item = BuiltInRegistries.ITEM.get(resourceLocation);

        return item != Items.AIR ? new ItemStack(item, 1) : ItemStack.EMPTY;
    }
    public void setDestroyOnWin (boolean destroyOnWin) {
        this.destroyOnWin = destroyOnWin;
        this.entityData.set(DATA_DESTROY_ON_WIN, this.destroyOnWin);
    }
    public void setDetectionRange (float detectionRange) {
        this.detectionRange = detectionRange;
        this.entityData.set(DATA_DETECTION_RANGE, this.detectionRange);
    }
    public float getDetectionRange () {
        return this.entityData.get(DATA_DETECTION_RANGE);
    }
    public boolean isDestroyOnWin () {
        return this.entityData.get(DATA_DESTROY_ON_WIN);
    }

    /**
     * Defaults for new rings: active, not a start ring, no track ID, zero rings, no time limit
     * (-1), repeatable, no activation item or loot table, kept on win, and a 128-block detection
     * range.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_SCALE, 1.0F);
        builder.define(DATA_ANGLE_Y, 0.0F);
        builder.define(DATA_ANGLE_X, 0.0F);
        builder.define(DATA_IS_ACTIVE, true);
        builder.define(DATA_TRACK_ID, "");
        builder.define(DATA_IS_START, false);
        builder.define(DATA_MAX_RINGS_AMOUNT, 0);
        builder.define(DATA_WIN_TICKS, -1);
        builder.define(DATA_LOOT_TABLE_ID, "");
        builder.define(DATA_CAN_REPEAT, true);
        builder.define(DATA_ACTIVATION_ITEM, "");
        builder.define(DATA_DESTROY_ON_WIN, false);
        builder.define(DATA_DETECTION_RANGE, 128.0F);
    }

    /**
     * Each key is optional. A missing key leaves the value from the constructor or
     * defineSynchedData, and each present key sets both the field and the synced data. The two
     * angle keys also restore the entity rotation used by the hit test.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        if (compound.contains("Scale")) {
            this.scale = compound.getFloat("Scale");
            this.entityData.set(DATA_SCALE, this.scale);
        }
        if (compound.contains("AngleY")) {
            this.angle_y = compound.getFloat("AngleY");
            this.entityData.set(DATA_ANGLE_Y, this.angle_y);
            this.setYRot(this.angle_y);
        }
        if (compound.contains("AngleX")) {
            this.angle_x = compound.getFloat("AngleX");
            this.entityData.set(DATA_ANGLE_X, this.angle_x);
            this.setXRot(this.angle_x);
        }
        if (compound.contains("Active")) {
            this.active = compound.getBoolean("Active");
            this.entityData.set(DATA_IS_ACTIVE, this.active);
        }
        if (compound.contains("TrackID")) {
            this.trackID = compound.getString("TrackID");
            this.entityData.set(DATA_TRACK_ID, this.trackID);
        }
        if (compound.contains("isStart")) {
            this.start = compound.getBoolean("isStart");
            this.entityData.set(DATA_IS_START, this.start);
        }
        if (compound.contains("maxRings")) {
            this.maxRingsAmount = compound.getInt("maxRings");
            this.entityData.set(DATA_MAX_RINGS_AMOUNT, this.maxRingsAmount);
        }
        if (compound.contains("winTicks")) {
            this.winTicks = compound.getInt("winTicks");
            this.entityData.set(DATA_WIN_TICKS, this.winTicks);
        }
        if (compound.contains("LootTableID")) {
            this.lootTableID = compound.getString("LootTableID");
            this.entityData.set(DATA_LOOT_TABLE_ID, this.lootTableID);
        }
        if (compound.contains("canRepeat")) {
            this.canRepeat = compound.getBoolean("canRepeat");
            this.entityData.set(DATA_CAN_REPEAT, this.canRepeat);
        }
        if (compound.contains("destroyOnWin")) {
            this.destroyOnWin = compound.getBoolean("destroyOnWin");
            this.entityData.set(DATA_DESTROY_ON_WIN, this.destroyOnWin);
        }
        if (compound.contains("ActivationItem")) {
            this.activationItem = compound.getString("ActivationItem");
            this.entityData.set(DATA_ACTIVATION_ITEM, this.activationItem);
        }
        if (compound.contains("detectionRange")) {
            this.detectionRange = compound.getFloat("detectionRange");
            this.entityData.set(DATA_DETECTION_RANGE, this.detectionRange);
        }
    }

    /**
     * Writes all thirteen keys from the synced data; the key names must match those read in
     * readAdditionalSaveData or the value is lost on reload.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        compound.putBoolean("Active", this.entityData.get(DATA_IS_ACTIVE));
        compound.putFloat("Scale", this.entityData.get(DATA_SCALE));
        compound.putFloat("AngleY", this.entityData.get(DATA_ANGLE_Y));
        compound.putFloat("AngleX", this.entityData.get(DATA_ANGLE_X));
        compound.putString("TrackID", this.entityData.get(DATA_TRACK_ID));
        compound.putBoolean("isStart", this.entityData.get(DATA_IS_START));
        compound.putInt("maxRings", this.entityData.get(DATA_MAX_RINGS_AMOUNT));
        compound.putInt("winTicks", this.entityData.get(DATA_WIN_TICKS));
        compound.putString("LootTableID", this.entityData.get(DATA_LOOT_TABLE_ID));
        compound.putBoolean("canRepeat", this.entityData.get(DATA_CAN_REPEAT));
        compound.putBoolean("destroyOnWin", this.entityData.get(DATA_DESTROY_ON_WIN));
        compound.putString("ActivationItem", this.entityData.get(DATA_ACTIVATION_ITEM));
        compound.putFloat("detectionRange", this.entityData.get(DATA_DETECTION_RANGE));
    }

    /**
     * Returning true lets the player's crosshair target the ring, so clicks reach hurt and
     * interact.
     */
    @Override
    public boolean isPickable() {
        return true;
    }

    /**
     * Handles left clicks on the server only when a player caused them, and always returns false
     * so the ring never takes damage. The item in the main hand picks the action. Rotator: pitch
     * changes by 22.5 degrees, reversed while sneaking. Scale tool: shrinks the ring. Move tool:
     * moves it away from the player. Name tool: copies or clears the track ID. Sneaking with any
     * other item drops the ring as an item.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!this.level().isClientSide && source.getEntity() instanceof Player player) {
            InteractionHand hand = InteractionHand.MAIN_HAND;
            if (player.getItemInHand(hand).getItem() == ModItems.RING_ROTATOR_ITEM.get()) {
                if (!player.isShiftKeyDown()) {
                    // Java's remainder keeps the sign, so 337.5 + 22.5 wraps to 0, while 0 - 22.5
                    // in the sneaking branch stays -22.5 rather than becoming 337.5.
                    this.setAngleX((this.getAngleX() + 22.5F) % 360);
                    return false;
                }
                this.setAngleX((this.getAngleX() - 22.5F) % 360);
                return false;
            }
            if (player.getItemInHand(hand).getItem() == ModItems.RING_SCALE_ITEM.get()) {
                // Steps down by 0.5 while the scale is above -1: from 1.0 the clicks give 0.5,
                // 0.0, -0.5 and -1.0, and then the check fails and it stops.
                if (this.getScale() > -1.0F) {
                    this.setScale(this.getScale() - 0.5F);
                }
                return false;
            }
            if (player.getItemInHand(hand).getItem() == ModItems.RING_MOVE_ITEM.get()) {
                performRingMoving(player, false);
                return false;
            }
            if (player.getItemInHand(hand).getItem() == ModItems.RING_NAME_ITEM.get()) {
                if (player.isShiftKeyDown()) {
                    this.setTrackID("");
                    player.displayClientMessage(Component.literal("Reset Ring's TrackID ").withColor(0xFFFFFF), true);
                    return false;
                }
                // Stores the track ID as the tool's custom name; a later right click with the same
                // tool reads that name back in interact and gives the ID to another ring.
                player.getItemInHand(hand).set(DataComponents.CUSTOM_NAME, Component.literal(this.getTrackID()));
                player.displayClientMessage(Component.literal("Copied Ring's TrackID ").withColor(0xFFFFFF), true);
                return false;
            }
            if (player.isShiftKeyDown()) {
                if (player.getItemInHand(hand).getItem() == ModItems.RING_NAME_ITEM.get()) {
                    this.setTrackID("");
                    player.displayClientMessage(Component.literal("Reset Ring's TrackID ").withStyle(ChatFormatting.WHITE), true);
                    return false;
                }
                // The client check at the top of hurt means this is the server level here.
                ServerLevel level = (ServerLevel) this.level();
                ItemStack itemstack = new ItemStack(ModItems.RACING_RING_ITEM.get());
                ItemEntity itemEntity = new ItemEntity(level, this.getX(), this.getY(), this.getZ(), itemstack);
                level.addFreshEntity(itemEntity);
                // Removed after the item entity is added, so the ring returns as one racing ring
                // item.
                this.discard();
                return false;
            }
        }
        return false;
    }
    /**
     * Pitch below -45 means looking up and above 45 means looking down; otherwise the horizontal
     * facing is used. For example, pitch -60 gives UP and pitch 30 gives the compass facing.
     */
    private static Direction getPlayerLookDirection(Player player) {
        float rotX = player.getXRot();
        if (rotX < -45.0f) {
            return Direction.UP;
        } else if (rotX > 45.0f) {
            return Direction.DOWN;
        } else {
            return player.getDirection();
        }
    }

    /**
     * Moves the ring exactly one block by teleport. Left clicks pass false, pushing it along the
     * look direction; right clicks pass true, pulling it back. For example, facing north (step z =
     * -1), a left click subtracts 1 from z and a right click adds 1.
     */
    public void performRingMoving(Player player, boolean isOpposite) {
        Direction lookDirection = getPlayerLookDirection(player);
        Direction moveDirection = lookDirection;
        if (isOpposite) {
            moveDirection = lookDirection.getOpposite();
        }
        Vec3 currentPos = this.position();
        double newX = currentPos.x + moveDirection.getStepX();
        double newY = currentPos.y + moveDirection.getStepY();
        double newZ = currentPos.z + moveDirection.getStepZ();
        this.teleportTo(newX, newY, newZ);
    }

    /**
     * The client returns SUCCESS at once and the server does the work. Tool items act as in hurt
     * but mirrored: the rotator turns yaw, the move tool pulls the ring toward the player, and the
     * scale tool grows it. The name tool applies its custom name as the track ID. Each tool branch
     * returns, so only a right click without a tool reaches the track-preparation step.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player.getItemInHand(hand).getItem() == ModItems.RING_ROTATOR_ITEM.get()) {
            if (!player.isShiftKeyDown()) {
                this.setAngleY((this.getAngleY() + 22.5F) % 360);
            } else {
                this.setAngleY((this.getAngleY() - 22.5F) % 360);
            }
            return InteractionResult.SUCCESS;
        } else if (player.getItemInHand(hand).getItem() == ModItems.RING_MOVE_ITEM.get()) {
        performRingMoving(player, true);
        return InteractionResult.SUCCESS;
        }
        if (player.getItemInHand(hand).getItem() == ModItems.RING_SCALE_ITEM.get()) {
            // Grows by 0.5 while below 48, so 47.5 becomes 48.0 and further clicks do nothing.
            if (this.getScale() < 48.0F) {
                this.setScale(this.getScale() + 0.5F);
            }
            return InteractionResult.SUCCESS;
        }
        if (player.getItemInHand(hand).getItem() == ModItems.RING_NAME_ITEM.get()) {
            ItemStack name_item = player.getItemInHand(hand);

            // An unnamed tool changes nothing, so a default item name never becomes a track ID.
            if (name_item.has(DataComponents.CUSTOM_NAME)) {
                String set_trackID = name_item.getHoverName().getString();
                this.setTrackID(set_trackID);
                player.displayClientMessage(Component.literal("Set Ring's TrackID to " + set_trackID).withColor(0xFFFFFF), true);
            }
            return InteractionResult.SUCCESS;
        }
        // Preparation needs a start ring that allows repeats and no racer on this track within
        // detection range, so a track is never reset under a running race.
        if (this.isStart() && this.isRepeating() && canPrepareTrack()) {
            // With no activation item any hand works. Otherwise the held item must match the
            // parsed id, and the overload that takes the stack may consume one of it.
            if (Objects.equals(this.getActivationItem(), "")) {
                prepareTrack(player);
            } else if (player.getItemInHand(hand).getItem() == getActivationItemStack(this.getActivationItem()).getItem()) {
                ItemStack itemStack = player.getItemInHand(hand);
                prepareTrack(player, itemStack);
            } else {
                player.sendSystemMessage(Component.literal("Requires " + this.getActivationItem() + " to activate this Track"));
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Scans every entity in the server level for a player who is racing, has this track ID in
     * their racing data and is within detection range. Distances are compared squared, so a range
     * of 128 is tested as 16384. On the client it always returns true.
     */
    public boolean canPrepareTrack() {
        if (!this.level().isClientSide) {
            ServerLevel level = (ServerLevel) this.level();
            for (Entity entity : level.getEntities().getAll()) {
                if (entity instanceof Player player) {
                    if (isPlayerInRace(player) && Objects.equals(getPlayerTrackIDCap(player), this.getTrackID()) && (this.distanceToSqr(player) <= this.getDetectionRange() * this.getDetectionRange())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * A rider's own motion may not show the movement, so the vehicle's delta movement is returned
     * when there is one.
     */
    public static Vec3 getRealVelocity(Player player){
        if (player.isPassenger()){
            if (player.getVehicle() != null){
                return player.getVehicle().getDeltaMovement();
            }
        }
        return player.getDeltaMovement();
    }

    /**
     * Compares squared distances to avoid a square root; a configured distance of 64 allows
     * squared distances below 4096.
     */
    @Override
    public boolean shouldRenderAtSqrDistance(double squareDistance) {
        double maxRenderDistance = Config.ringRenderDistance;
        return squareDistance < maxRenderDistance * maxRenderDistance;
    }

    /**
     * Draws the trigger box that tick tests, as two rectangular outlines of gold dust particles.
     * The size formulas match tick: at scale 1 with width term 1.2, height term 0.6, base half
     * width 1 and base height 2.3, the half width is 2.2 and the half height is 1.84. Each edge
     * gets density + 1 evenly spaced particles.
     */
    public void debugRenderTriggerBounds(double currentScale, double trig_width, double trig_height, double baseHalfWidth, double baseHeight, double baseThickness, int density) {
        if (this.level() instanceof ServerLevel level) {

            double halfWidth = baseHalfWidth * (currentScale + trig_width);
            double halfHeight = (baseHeight * (currentScale + trig_height)) / 2.0;
            double halfThickness = baseThickness / 2.0;

            Vector3f sparkColor = new Vector3f(1.0f, 0.84f, 0.0f);

            DustParticleOptions particle = new DustParticleOptions(sparkColor, 1.0f);

            double ringX = this.getX();
            double ringY = this.getY(0.5);
            double ringZ = this.getZ();

            float rotY = (float) Math.toRadians(this.getYRot());
            float rotX = (float) Math.toRadians(this.getXRot());

            double cosY = Math.cos(rotY);
            double sinY = Math.sin(rotY);
            double cosX = Math.cos(rotX);
            double sinX = Math.sin(rotX);

            // One outline on each face of the ring's thickness, centred on the ring plane.
            double[] thicknessOffsets = {-halfThickness, halfThickness};

            for (double dz : thicknessOffsets) {

                // Top & Bottom edges (traveling left to right)
                for (int i = 0; i <= density; i++) {
                    // Spreads points from one corner to the other: with density 4, i = 1 gives a
                    // ratio of 0.25 and localX = -halfWidth / 2.
                    double ratio = (double) i / density;
                    double localX = -halfWidth + (halfWidth * 2.0 * ratio);

                    spawnRotatedParticle(level, particle, localX, halfHeight, dz, ringX, ringY, ringZ, cosY, sinY, cosX, sinX);
                    spawnRotatedParticle(level, particle, localX, -halfHeight, dz, ringX, ringY, ringZ, cosY, sinY, cosX, sinX);
                }

                // Left & Right edges (traveling bottom to top)
                for (int i = 0; i <= density; i++) {
                    double ratio = (double) i / density;
                    double localY = -halfHeight + (halfHeight * 2.0 * ratio);

                    spawnRotatedParticle(level, particle, -halfWidth, localY, dz, ringX, ringY, ringZ, cosY, sinY, cosX, sinX);
                    spawnRotatedParticle(level, particle, halfWidth, localY, dz, ringX, ringY, ringZ, cosY, sinY, cosX, sinX);
                }
            }
        }
    }

    /**
     * Maps a point in the ring's frame to world space by applying pitch first and then yaw, and
     * sends one particle there. tick applies the exact inverse, undoing yaw first and then pitch,
     * so the outline and the hit test describe the same box.
     */
    private void spawnRotatedParticle(ServerLevel level, DustParticleOptions particle, double lx, double ly, double lz, double rx, double ry, double rz, double cosY, double sinY, double cosX, double sinX) {
        // Pitch (X-axis) Rotation
        double py = ly * cosX + lz * sinX;
        double pz = lz * cosX - ly * sinX;
        double px = lx;

        // Yaw (Y-axis) Rotation
        double dx = px * cosY - pz * sinY;
        double dz = px * sinY + pz * cosY;
        double dy = py;

        double finalX = rx + dx;
        double finalY = ry + dy;
        double finalZ = rz + dz;

        // One particle, no spread, no speed
        level.sendParticles(particle, finalX, finalY, finalZ, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Last sampled centre of each player's target (the player or their vehicle), keyed by player
     * UUID. tick uses it to measure how far the target moved since this ring's previous tick, and
     * it is only touched in the server branch of tick.
     */
    private final Map<UUID, Vec3> lastTargetPositions = new HashMap<>();

    // Registered after the other accessors; the order sets the synced data IDs
    static {
        DATA_CAN_REPEAT = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.BOOLEAN);
        DATA_ACTIVATION_ITEM = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.STRING);
        DATA_DESTROY_ON_WIN = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.BOOLEAN);
        DATA_DETECTION_RANGE = SynchedEntityData.defineId(RacingRingEntity.class, EntityDataSerializers.FLOAT);
    }

    /**
     * Server only. The ring selects players within a cube, and for each it finds the target centre
     * and its motion since the previous tick. It rotates both into the ring's local frame (X
     * across, Y up, Z through the ring) and runs a swept box test. A hit then counts a ring,
     * starts a race or finishes one.
     */
    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            double currentScale = this.getScale();

            // These terms add to the scale to size the trigger box; trig_length only enlarges the
            // broad-phase cube.
            double trig_width = 1.2;
            double trig_height = 0.6;
            double trig_length = 5.0;

            double baseHalfWidth = 1.0;
            double baseHeight = 2.3;
            double base_trig_length = 0.6;

            double ringX = this.getX();
            double ringY = this.getY(0.5);
            double ringZ = this.getZ();

            // Half-size of the broad-phase cube: at scale 1 it is 5 × (1 + 1.2) + 120 = 131 blocks
            // around the ring centre.
            double aabbRadius = trig_length * (currentScale + trig_width) + 120.0;

            AABB broadPhaseAABB = new AABB(
                    ringX - aabbRadius, ringY - aabbRadius, ringZ - aabbRadius,
                    ringX + aabbRadius, ringY + aabbRadius, ringZ + aabbRadius
            );
            float rotY = (float) Math.toRadians(this.getYRot());
            float rotX = (float) Math.toRadians(this.getXRot());
            double cosY = Math.cos(rotY);
            double sinY = Math.sin(rotY);
            double cosX = Math.cos(rotX);
            double sinX = Math.sin(rotX);


            List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, broadPhaseAABB);

            // Forgets players that left the cube, so a player who comes back starts over from the
            // first-sighting path instead of a stale position.
            lastTargetPositions.keySet().removeIf(uuid ->
                    nearbyPlayers.stream().noneMatch(p -> p.getUUID().equals(uuid))
            );

            for (Player player : nearbyPlayers) {
                // A riding player is tested by the vehicle's position, size and motion, since the
                // vehicle is what passes through the ring.
                Entity targetEntity = (player.getVehicle() != null) ? player.getVehicle() : player;

                double currTargetX = targetEntity.getX();
                // Uses the mid-height of the vehicle or the player, matching getY(0.5) for the
                // ring centre.
                double currTargetY = (player.getVehicle() != null) ? targetEntity.getY(0.5) : player.getY(0.5);
                double currTargetZ = targetEntity.getZ();

                Vec3 lastPos = lastTargetPositions.get(player.getUUID());
                double dtx, dty, dtz;

                // Displacement since this ring last sampled the target, so fast targets that skip
                // the ring between ticks are still caught.
                if (lastPos != null) {
                    dtx = currTargetX - lastPos.x;
                    dty = currTargetY - lastPos.y;
                    dtz = currTargetZ - lastPos.z;
                } else {
                    // On first sighting the previous-tick position fields are used, with half the
                    // box height added to Y to match the mid-height point. If that gives no
                    // movement, the delta movement is used instead.
                    dtx = currTargetX - targetEntity.xo;
                    dty = currTargetY - (player.getVehicle() != null ? (targetEntity.yo + targetEntity.getBbHeight() * 0.5) : (player.yo + player.getBbHeight() * 0.5));
                    dtz = currTargetZ - targetEntity.zo;
                    if (dtx == 0 && dty == 0 && dtz == 0) {
                        Vec3 motion = targetEntity.getDeltaMovement();
                        dtx = motion.x;
                        dty = motion.y;
                        dtz = motion.z;
                    }
                }

                // Stored before the hit test, so the next tick measures from this tick's position
                // whether or not this tick hit.
                lastTargetPositions.put(player.getUUID(), new Vec3(currTargetX, currTargetY, currTargetZ));

                // The offset from the ring centre is what gets rotated, so the box test below can
                // use axis-aligned limits.
                double offsetX_world = currTargetX - ringX;
                double offsetY_world = currTargetY - ringY;
                double offsetZ_world = currTargetZ - ringZ;

                // 1. Un-rotate Yaw (Y-axis rotation) on X & Z
                double temp_pz = offsetZ_world * cosY - offsetX_world * sinY;
                double temp_px = offsetZ_world * sinY + offsetX_world * cosY;

                // 2. Un-rotate Pitch (X-axis rotation) on Y & Z, reusing our intermediate 'temp_pz'
                double relX = temp_px;
                double relZ = offsetY_world * sinX + temp_pz * cosX;
                double relY = offsetY_world * cosX - temp_pz * sinX;
                // The displacement goes through the same inverse rotation, giving motion in the
                // ring's local frame alongside relX, relY and relZ.
                double temp_vz = dtz * cosY - dtx * sinY;
                double temp_vx = dtz * sinY + dtx * cosY;

                double velX = temp_vx;
                double velZ = dty * sinX + temp_vz * cosX;
                double velY = dty * cosX - temp_vz * sinX;


                // At scale 1 the half width is 1 × 2.2 = 2.2 and the half height is 2.3 × 1.6 / 2
                // = 1.84. The thickness is 0.3 plus 0.5 on foot (0.8 in total) or plus the
                // vehicle's box width when riding.
                double currentHalfWidth = baseHalfWidth * (currentScale + trig_width);
                double currentHeight = (baseHeight * (currentScale + trig_height)) / 2.0;
                double padding = (player.getVehicle() != null) ? targetEntity.getBbWidth() : 0.5;

                double currentThickness = 0.3 + padding;

                // Swept Velocity-Aware Hitbox Check
                boolean collX = Math.max(relX, relX - velX) >= -currentHalfWidth && Math.min(relX, relX - velX) <= currentHalfWidth;
                boolean collY = Math.max(relY, relY - velY) >= -currentHeight && Math.min(relY, relY - velY) <= currentHeight;
                boolean collZ = Math.max(relZ, relZ - velZ) >= -currentThickness && Math.min(relZ, relZ - velZ) <= currentThickness;

                if (collX && collY && collZ) {
                    // An ordinary ring counts only for a racer on its own track and only while
                    // active. It then turns inactive, so staying in or re-entering it adds no more
                    // passes.
                    if (!this.isStart()) {
                        if (this.isPlayerInRace(player) && Objects.equals(this.getPlayerTrackIDCap(player), this.getTrackID()) && this.isActive()) {
                            this.setActive(false);
                            this.level().playSound(null, this.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0F, 1.0F);
                            addPlayerRingAmount(player);
                        }
                    } else {
                        // Players racing another track pass through this start ring with no
                        // effect.
                        if (isPlayerInRace(player) && !Objects.equals(getPlayerTrackIDCap(player), getTrackID())) {
                            continue;
                        }
                        // The player adopts this track ID on touching the start ring, before the
                        // start check, so later ring passes match this track.
                        setPlayerTrackIDCap(player, this.getTrackID());

                        // A race starts only for a player not already racing, and only when
                        // canStartRace finds at least one in-range ring, all of them active.
                        // checkForInactiveRings then recounts maxRingsAmount, so the needed-ring
                        // count copied to the player is current.
                        if (!isPlayerInRace(player) && canStartRace()) {
                            checkForInactiveRings();
                            LogUtils.getLogger().info("Race STARTED; TrackID: " + getTrackID() + ", MaxRings: " + getMaxRingsAmount());
                            setPlayerInRace(player, true);
                            setPlayerNeededRings(player, getMaxRingsAmount());
                            setPlayerMaxTicks(player, getWinTicks());
                            level().playSound(null, blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
                            startRacing();
                        } else if (getPlayerRingAmount(player) > 0 && isPlayerInRace(player)) {
                            LogUtils.getLogger().info("Race FINISHED, TrackID: " + getTrackID());
                            // Ticks are shown as seconds with 20 ticks per second. For example,
                            // 250 ticks gives 250 / 20 = 12 and 10 × 5 = 50, which prints as
                            // "12.50 seconds"; the hundredths keep two digits, so 201 ticks
                            // prints as "10.05 seconds".
                            player.sendSystemMessage(Component.literal("FINISHED Race Track with ID: " + this.getTrackID() + ", Time Taken: " + String.format("%d.%02d", this.getPlayerRacingTicks(player) / 20, (this.getPlayerRacingTicks(player) % 20) * 5) + " seconds"));

                            // A win needs every ring and a time within the limit, or no limit. For
                            // example, with 5 of 5 rings, 400 ticks and a limit of 600 the player
                            // wins; with a limit of -1 only the ring count matters.
                            if (getPlayerRingAmount(player) == getMaxRingsAmount() && (getPlayerRacingTicks(player) <= getWinTicks() || getWinTicks() == -1)) {
                                LogUtils.getLogger().info("Race WON; RingsCollected " + getPlayerRingAmount(player) + ", Time taken: " + getPlayerRacingTicks(player) + ", Player: " + player.getDisplayName());
                                sendFireworks();
                                tryCatchLootTable(player);
                                // Removes the track's other rings and arrows within range before
                                // removing this start ring itself.
                                if (isDestroyOnWin()) {
                                    destroyEverything();
                                    this.discard();
                                }
                            } else {
                                player.sendSystemMessage(Component.literal("Try better next time!"));
                            }
                            level().playSound(null, blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Order matters: stopRace deactivates the track's rings, and then
                            // stopRaceForPlayer sends the final values before the player's race
                            // data is cleared.
                            stopRace();
                            stopRaceForPlayer(player);
                        }
                    }
                }
            }
        }
    }


    /**
     * Skips an empty ID. ResourceLocation.parse throws on a malformed ID, and the catch then logs
     * instead of granting. An exception thrown while granting the loot is caught and logged the
     * same way.
     */
    public void tryCatchLootTable(Player player) {
        if (!Objects.equals(getLootTableID(), "")){
            try {
                ResourceLocation.parse(getLootTableID());
                giveLootTableToWinner(player);
            } catch (Exception e) {
                LogUtils.getLogger().info("Couldn't parse LootTable with ID: " + getLootTableID() + " of a Racing Track " + getTrackID());
            }
        }
    }
    /**
     * Rolls the table on the server and offers each non-empty stack to the inventory. add shrinks
     * the stack by what it stored, so only the remainder is dropped at the player.
     */
    public void giveLootTableToWinner(Player player) {
        if (!player.level().isClientSide && player.level() instanceof ServerLevel serverLevel) {
            ResourceLocation LootTableLocation = ResourceLocation.parse(getLootTableID());
            List<ItemStack> list = getLootTableItemList(serverLevel, LootTableLocation);
            for (ItemStack stack : list) {
                if (stack.isEmpty()) continue;
                boolean added = player.getInventory().add(stack);

                if (!added && !stack.isEmpty()) {
                    player.drop(stack, false, false);
                }
            }
        }
    }
    /**
     * An unknown key gives LootTable.EMPTY, which here becomes an empty list. The table is rolled
     * with the EMPTY parameter set, so it gets no position or player context.
     */
    private List<ItemStack> getLootTableItemList (ServerLevel serverLevel, ResourceLocation LootTableLocation) {
        ResourceKey<LootTable> lootTableKey = ResourceKey.create(Registries.LOOT_TABLE, LootTableLocation);
        LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(lootTableKey);
        if (lootTable == LootTable.EMPTY) {
            return List.of();
        }
        LootParams lootParams = new LootParams.Builder(serverLevel).create(LootContextParamSets.EMPTY);
        return lootTable.getRandomItems(lootParams);
    }

    /**
     * Removes every other ring with this track ID, and every RacingArrowEntity whatever its track,
     * within detection range of this ring. This ring itself is left in place.
     */
    public void destroyEverything() {
        if (!this.level().isClientSide) {
            Level level = this.level();
            double range = this.getDetectionRange();
            // The inflated box is a fast cube query, and the squared-distance checks below trim it
            // to a sphere. With a range of 128, corner entities about 221 blocks away are dropped
            // by the 16384 limit.
            AABB boundingBox = this.getBoundingBox().inflate(range);
            List<RacingRingEntity> trackRings = ((ServerLevel) level).getEntitiesOfClass(RacingRingEntity.class, boundingBox, (otherRing) -> this != otherRing && Objects.equals(otherRing.getTrackID(), this.getTrackID()));
            List<RacingArrowEntity> arrowList = ((ServerLevel) level).getEntitiesOfClass(RacingArrowEntity.class, boundingBox);
            double rangeSq = range * range;
            for (RacingRingEntity ring : trackRings) {
                if (this.distanceToSqr(ring) <= rangeSq) {
                    ring.discard();
                }
            }
            for (RacingArrowEntity arrow : arrowList) {
                if (this.distanceToSqr(arrow) <= rangeSq) {
                    arrow.discard();
                }
            }
        }
    }
    public void sendFireworks(){
        if (!this.level().isClientSide) {
            ItemStack itemstack = new ItemStack(Items.FIREWORK_ROCKET);
            // Large-ball explosion with three colours, no fade colours, and trail and twinkle on;
            // a flight value of 0 gives the shortest flight.
            FireworkExplosion explosion = new FireworkExplosion(FireworkExplosion.Shape.LARGE_BALL, IntList.of(0xE1FEF9, 0xFFFCAD, 0xFFB066), IntList.of(), true, true);
            Fireworks props = new Fireworks(0, List.of(explosion));
            itemstack.set(DataComponents.FIREWORKS, props);
            FireworkRocketEntity firework = new FireworkRocketEntity(this.level(), this.getX(), this.getY(), this.getZ(), itemstack);
            this.level().addFreshEntity(firework);
        }
    }
    public void startRacing(){

    }
    /**
     * Deactivates the track's still-active ordinary rings within range. canStartRace then refuses
     * a new race until prepareTrack runs assembleTrack, which turns them back on.
     */
    public void stopRace(){
        if (!this.level().isClientSide) {
            Level level = this.level();
            double range = this.getDetectionRange();
            AABB boundingBox = this.getBoundingBox().inflate(range);
            List<RacingRingEntity> trackRings = ((ServerLevel) level).getEntitiesOfClass(RacingRingEntity.class, boundingBox, (otherRing) -> this != otherRing && otherRing.isActive() && !otherRing.isStart() && Objects.equals(otherRing.getTrackID(), this.getTrackID()));
            double rangeSq = range * range;
            for (RacingRingEntity ring : trackRings) {
                if (this.distanceToSqr(ring) <= rangeSq) {
                    ring.setActive(false);
                }
            }
        }
    }
    /**
     * Refuses a start if any in-range ordinary ring of this track is inactive, if the track ID is
     * empty, or if no ring is found. On the client it always returns false.
     */
    public boolean canStartRace(){
        if (!this.level().isClientSide) {
            Level level = this.level();
            double range = this.getDetectionRange();
            AABB boundingBox = this.getBoundingBox().inflate(range);
            List<RacingRingEntity> trackRings = ((ServerLevel) level).getEntitiesOfClass(RacingRingEntity.class, boundingBox, (otherRing) -> !otherRing.isStart() && Objects.equals(otherRing.getTrackID(), this.getTrackID()));
            List<RacingRingEntity> ringsInRange = new ArrayList<>();
            double rangeSq = range * range;
            for (RacingRingEntity ring : trackRings) {
                if (this.distanceToSqr(ring) <= rangeSq) {
                    ringsInRange.add(ring);
                    if (!ring.isActive()) {
                        return false;
                    }
                }
            }
            if (Objects.equals(this.getTrackID(), "")) {
                return false;
            }
            if (!ringsInRange.isEmpty()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Variant for an activation item. It resets the count and then recounts through
     * checkForInactiveRings. If every ring is already active and some exist, the track is reported
     * as prepared and nothing changes. Otherwise assembleTrack reactivates the rings. One item is
     * consumed only if rings were found and the player is not in creative mode.
     */
    public void prepareTrack(Player player, ItemStack stack) {
        if (this.isStart()) {
            if (!Objects.equals(this.getTrackID(), "")) {
                this.setMaxRingsAmount(0);
                if (!checkForInactiveRings()) {
                    if (this.getMaxRingsAmount() > 0) {
                        player.sendSystemMessage(Component.literal("Track with ID " + this.getTrackID() + " is Already prepared for start"));
                        player.sendSystemMessage(Component.literal("run '/ssrr info' for more"));
                        return;
                    }
                }
                assembleTrack();
                if (this.getMaxRingsAmount() > 0) {
                    if (!player.isCreative()){
                        stack.shrink(1);
                    }
                    String CompletionTicks = "none";
                    if (this.getWinTicks() > -1) {
                        // Same tick-to-seconds format as the finish message: a limit of 600 ticks
                        // gives 30 and 0, which prints as "30.00 seconds".
                        CompletionTicks = String.format("%d.%02d", this.getWinTicks() / 20, (this.getWinTicks() % 20) *5) + " seconds";
                    }
                    player.sendSystemMessage(Component.literal("Prepared Track with ID: " + this.getTrackID() + ", Rings Amount: " + this.getMaxRingsAmount() + ", Time Limit: " + CompletionTicks ));
                } else {
                    player.sendSystemMessage(Component.literal("Couldn't find rings with ID " + this.getTrackID() + " around"));
                }
            } else {
                player.sendSystemMessage(Component.literal("Targeted ring has no track ID!"));
            }
        } else {
            player.sendSystemMessage(Component.literal("Targeted ring is not a Starting ring!"));
        }
    }
    /**
     * Same steps as the item variant, but without any cost.
     */
    public void prepareTrack(Player player) {
        if (this.isStart()) {
            if (!Objects.equals(this.getTrackID(), "")) {
                this.setMaxRingsAmount(0);
                if (!checkForInactiveRings()) {
                    if (this.getMaxRingsAmount() > 0) {
                        player.sendSystemMessage(Component.literal("Track with ID " + this.getTrackID() + " is Already prepared for start"));
                        player.sendSystemMessage(Component.literal("run '/ssrr info' for more"));
                        return;
                    }
                }
                assembleTrack();
                if (this.getMaxRingsAmount() > 0) {
                    String CompletionTicks = "none";
                    if (this.getWinTicks() > -1) {
                        CompletionTicks = String.format("%d.%02d", this.getWinTicks() / 20, (this.getWinTicks() % 20) *5) + " seconds";
                    }
                    player.sendSystemMessage(Component.literal("Prepared Track with ID: " + this.getTrackID() + ", Rings: " + this.getMaxRingsAmount() + ", Time Limit: " + CompletionTicks));
                } else {
                    player.sendSystemMessage(Component.literal("Couldn't find rings with ID " + this.getTrackID() + " around"));
                }
            } else {
                player.sendSystemMessage(Component.literal("Targeted ring has no track ID!"));
            }
        } else {
            player.sendSystemMessage(Component.literal("Targeted ring is not a Starting ring!"));
        }
    }
    /**
     * Player-less variant with no messages: it reassembles only when some in-range ring is
     * inactive, and a fully active track is left as it is.
     */
    public void prepareTrack() {
        if (this.isStart()) {
            if (!Objects.equals(this.getTrackID(),"")){
                this.setMaxRingsAmount(0);
                if (checkForInactiveRings()) {
                    assembleTrack();
                }
            }
        }
    }
    /**
     * Returns true if any in-range ordinary ring of this track is inactive. As a side effect it
     * sets maxRingsAmount to the number of such rings. With none found the count is left
     * unchanged, which is 0 after the reset in prepareTrack. On the client it returns false.
     */
    public boolean checkForInactiveRings() {
        if (!this.level().isClientSide) {
            Level level = this.level();
            double range = this.getDetectionRange();
            AABB boundingBox = this.getBoundingBox().inflate(range);
            List<RacingRingEntity> trackRings = ((ServerLevel) level).getEntitiesOfClass(RacingRingEntity.class, boundingBox, (otherRing) -> !otherRing.isStart() && Objects.equals(otherRing.getTrackID(), this.getTrackID()));
            List<RacingRingEntity> ringsInRange = new ArrayList<>();
            double rangeSq = range * range;
            for (RacingRingEntity ring : trackRings) {
                if (this.distanceToSqr(ring) <= rangeSq) {
                    ringsInRange.add(ring);
                }
            }
            if (!ringsInRange.isEmpty()) {
                this.setMaxRingsAmount(ringsInRange.size());
            }
            for (RacingRingEntity ring : ringsInRange) {
                if (!ring.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Reactivates every in-range ordinary ring of this track and sets maxRingsAmount to their
     * count, so a race can start and each ring can be counted once again.
     */
    public void assembleTrack() {
        if (!this.level().isClientSide) {
            Level level = this.level();
            double range = this.getDetectionRange();
            AABB boundingBox = this.getBoundingBox().inflate(range);
            List<RacingRingEntity> trackRings = ((ServerLevel) level).getEntitiesOfClass(RacingRingEntity.class, boundingBox, (otherRing) -> !otherRing.isStart() && Objects.equals(otherRing.getTrackID(), this.getTrackID()));
            List<RacingRingEntity> ringsInRange = new ArrayList<>();
            double rangeSq = range * range;
            for (RacingRingEntity ring : trackRings) {
                if (this.distanceToSqr(ring) <= rangeSq) {
                    ringsInRange.add(ring);
                    // Updated on each match, so the count is current even part-way through; the
                    // final value equals the size set after the loop.
                    this.setMaxRingsAmount(ringsInRange.size());
                    ring.setActive(true);
                }
            }
            if (!ringsInRange.isEmpty()) {
                this.setMaxRingsAmount(ringsInRange.size());
            }
            LogUtils.getLogger().info("TRACK ASSEMBLED, TrackID: " + this.getTrackID() + ", MaxRingAmount: " + this.getMaxRingsAmount());
        }
    }

    // data attachments

    public String getPlayerTrackIDCap (Player player) {
        // Each helper below reads or writes one value of the player's racing data attachment, the
        // per-player race state that tick checks and updates.
        return player.getData(ModAttachments.RACING_DATA).getTrackID();
    }
    public void setPlayerTrackIDCap (Player player, String trackID) {
        player.getData(ModAttachments.RACING_DATA).setTrackID(trackID);
    }
    public void addPlayerRingAmount (Player player) {
        // Adds one to the rings the player has passed; tick calls it once per newly deactivated
        // ring.
        player.getData(ModAttachments.RACING_DATA).setRingsCompleted(player.getData(ModAttachments.RACING_DATA).getRingsCompleted() + 1);
    }
    public void resetPlayerRingAmount (Player player) {
        player.getData(ModAttachments.RACING_DATA).setRingsCompleted(0);
    }
    public void resetPlayerRaceTicks (Player player) {
        player.getData(ModAttachments.RACING_DATA).setRacingTicks(0);
    }
    public int getPlayerRingAmount (Player player) {
        return player.getData(ModAttachments.RACING_DATA).getRingsCompleted();
    }
    public boolean isPlayerInRace (Player player) {
        return player.getData(ModAttachments.RACING_DATA).isInRace();
    }
    public void setPlayerInRace (Player player, Boolean inRace) {
        player.getData(ModAttachments.RACING_DATA).setInRace(inRace);
    }
    public int getPlayerNeededRings (Player player) {
        return player.getData(ModAttachments.RACING_DATA).getRingsNeeded();
    }
    public void setPlayerNeededRings (Player player, int rings) {
        player.getData(ModAttachments.RACING_DATA).setRingsNeeded(rings);
    }
    public int getPlayerRacingTicks (Player player) {
        return player.getData(ModAttachments.RACING_DATA).getRacingTicks();
    }
    public void setPlayerMaxTicks (Player player, int ticks) {
        player.getData(ModAttachments.RACING_DATA).setMaxTicks(ticks);
    }
    /**
     * Sends the final ticks, ring counts and time limit to a server player, with the last packet
     * argument false, and only then clears the race data. Doing these in the other order would
     * send the cleared values.
     */
    public void stopRaceForPlayer (Player player) {
        PlayerRacingData data = player.getData(ModAttachments.RACING_DATA);
        if (player instanceof ServerPlayer serverPlayer) {
            ModMessages.sendToPlayer(new RacingTickPacket(data.getRacingTicks(), data.getRingsCompleted(), data.getRingsNeeded(), data.getMaxTicks(), false), serverPlayer);
        }
        data.stopRace();
    }
}
