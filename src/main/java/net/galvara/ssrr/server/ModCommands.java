/*
 * Builds the "ssrr" command tree. Each subcommand edits a racing ring or racing arrow entity,
 * spawns a new one, gives the caller edit items, or stops a player's race. register wires every
 * branch to one private handler. Most handlers resolve the calling player and a single target
 * entity, check the target's type, and then either call one of that entity's setters or send the
 * player a plain message. Most errors from resolving the source, entity or arguments go to fail,
 * which reports the message and returns 0. The handlers keep no state of their own; every change
 * lands on the target entity or on the player's attached racing data.
 */
package net.galvara.ssrr.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.network.ModMessages;
import net.galvara.ssrr.network.RacingTickPacket;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ModCommands {
    /**
     * Computes suggestions on every request from the loot table keys currently in the server's
     * reloadable registries, so tables loaded by a data pack reload appear without registering the
     * command again. suggestResource narrows them to keys matching the partly typed text. This is
     * only a hint: setRewardLoot still accepts any well-formed id, listed or not.
     */
    public static final SuggestionProvider<CommandSourceStack> SUGGEST_LOOT_TABLE =
            (context, builder) -> {
                // Get all registered loot tables from the server
                Collection<ResourceLocation> keys = context.getSource().getServer().reloadableRegistries().getKeys(Registries.LOOT_TABLE);
                return SharedSuggestionProvider.suggestResource(keys, builder);
            };
    /**
     * Takes the CommandBuildContext because ItemArgument resolves item ids and components against
     * the registries it carries. Optional trailing arguments are modelled by putting executes at
     * several depths of one chain. For example, spawnRing runs with nothing, with scale, with
     * scale and blockPos, or with scale, blockPos, AngleX and AngleY. Stopping after AngleX alone
     * is a parse error, because that node has no executes. Numeric bounds are enforced by the
     * parser before any handler runs: setSize takes -1 to 48 (3*16) and setCompletionTicks takes
     * -1 to 128000 (16*8000).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,CommandBuildContext context) {
        // The root requires only level 0, so any source reaches it. Only setRewardLoot,
        // resetRewardLoot, testRewardLoot, shouldDestroyOnWin, canRepeat, setActivationItem,
        // resetActivationItem, spawnRing and spawnArrow put a level 2 check on their literal.
        // stopRace puts its level 2 check on the target argument instead, so that command can only
        // be completed at level 2.
        dispatcher.register(
                        Commands.literal("ssrr").requires(
                                        source -> source.hasPermission(0)
                                )
                                .then(Commands.literal("setRewardLoot").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", ResourceLocationArgument.id()).suggests(SUGGEST_LOOT_TABLE)
                                                        .executes(ModCommands::setRewardLoot)
                                                )
                                        )
                                )
                                .then(Commands.literal("setDetectionRange")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", FloatArgumentType.floatArg(10.0f,1024.0f))
                                                     .executes(ModCommands::setDetectionRange)
                                                )
                                        )
                                )
                                .then(Commands.literal("resetRewardLoot").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::resetRewardLoot)
                                        )
                                )
                                .then(Commands.literal("testRewardLoot").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::testRewardLoot)
                                        )
                                )
                                .then(Commands.literal("setTrackID")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", StringArgumentType.string())
                                                        .executes(ModCommands::setTrackID)
                                                )
                                        )
                                ).then(Commands.literal("setStart")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", BoolArgumentType.bool())
                                                        .executes(ModCommands::setStart)
                                                )
                                        )
                                ).then(Commands.literal("shouldDestroyOnWin").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", BoolArgumentType.bool())
                                                        .executes(ModCommands::shouldDestroyOnWin)
                                                )
                                        )
                                ).then(Commands.literal("canRepeat").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", BoolArgumentType.bool())
                                                        .executes(ModCommands::canRepeat)
                                                )
                                        )
                                ).then(Commands.literal("stopRace")
                                        .then(Commands.argument("target", EntityArgument.entity()).requires(
                                                source -> source.hasPermission(2)
                                                ).executes(ModCommands::stopRace)
                                        )
                                ).then(Commands.literal("setActive")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", BoolArgumentType.bool())
                                                        .executes(ModCommands::setActive)
                                                )
                                        )
                                ).then(Commands.literal("setCompletionTicks")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", IntegerArgumentType.integer(-1,16*8000))
                                                        .executes(ModCommands::setCompletionTicks)
                                                )
                                        )
                                ).then(Commands.literal("setSize")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", FloatArgumentType.floatArg(-1,3*16))
                                                        .executes(ModCommands::setSize)
                                                )
                                        )
                                ).then(Commands.literal("setActivationItem").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("value", ItemArgument.item(context))
                                                        .executes(ModCommands::setActivationItem)
                                                )
                                        )
                                ).then(Commands.literal("resetActivationItem").requires(
                                                source -> source.hasPermission(2)
                                        ).then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::resetActivationItem)
                                        )
                                ).then(Commands.literal("setRingRot")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("AngleX", FloatArgumentType.floatArg(0,360))
                                                        .then(Commands.argument("AngleY", FloatArgumentType.floatArg(0,360))
                                                               .executes(ModCommands::setRotation)
                                                        )
                                                )
                                        )
                                ).then(Commands.literal("setArrowRot")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .then(Commands.argument("AngleX", FloatArgumentType.floatArg(0,360))
                                                        .then(Commands.argument("AngleY", FloatArgumentType.floatArg(0,360))
                                                                .then(Commands.argument("AngleZ", FloatArgumentType.floatArg(0,360))
                                                                    .executes(ModCommands::setArrowRotation)
                                                                )
                                                        )
                                                )
                                        )
                                ).then(Commands.literal("info")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::getInfo)
                                        )
                                ).then(Commands.literal("assemble")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::assemble)
                                        )
                                ).then(Commands.literal("spawnRing").requires(
                                                source -> source.hasPermission(2)
                                        ).executes(ModCommands::spawnRingCommandContext)
                                        .then(Commands.argument("scale",FloatArgumentType.floatArg()).executes(ModCommands::spawnRingCommandContext)
                                                .then(Commands.argument("blockPos", BlockPosArgument.blockPos()).executes(ModCommands::spawnRingCommandContext)
                                                        .then(Commands.argument("AngleX", FloatArgumentType.floatArg(0,360))
                                                                .then(Commands.argument("AngleY", FloatArgumentType.floatArg(0,360))
                                                                        .executes(ModCommands::spawnRingCommandContext)
                                                                )
                                                        )
                                                )
                                        )
                                ).then(Commands.literal("spawnArrow").requires(
                                                source -> source.hasPermission(2)
                                        ).executes(ModCommands::spawnArrowCommandContext)
                                        .then(Commands.argument("scale",FloatArgumentType.floatArg()).executes(ModCommands::spawnArrowCommandContext)
                                                .then(Commands.argument("blockPos", BlockPosArgument.blockPos()).executes(ModCommands::spawnArrowCommandContext)
                                                        .then(Commands.argument("AngleX", FloatArgumentType.floatArg(0,360))
                                                                .then(Commands.argument("AngleY", FloatArgumentType.floatArg(0,360))
                                                                        .then(Commands.argument("AngleZ", FloatArgumentType.floatArg(0,360))
                                                                                .executes(ModCommands::spawnArrowCommandContext)
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                ).then(Commands.literal("moveRing")
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ModCommands::moveRingCommandContext)
                                                .then(Commands.argument("blockPos",BlockPosArgument.blockPos())
                                                        .executes(ModCommands::moveRingCommandContext)
                                                )
                                        )
                                ).then(Commands.literal("giveEditItems")
                                        .executes(ModCommands::giveEditItems)
                                ).then(Commands.literal("giveNamedIDChanger")
                                        .then(Commands.argument("trackID", StringArgumentType.string())
                                                .executes(ModCommands::giveNamedTrackIDChanger)
                                        )
                                )
        );
    }
    /**
     * Tells the source why the command did nothing, such as a console source or a target that
     * matches no entity, and reports the command as failed.
     */
    private static int fail(CommandContext<CommandSourceStack> context, Exception e){
        // Uses the exception's message as the failure text; for a CommandSyntaxException this is
        // the Brigadier error, such as a selector that found no entity. Returning 0 hands the
        // dispatcher a zero result for this run.
        context.getSource().sendFailure(Component.literal(e.getMessage()));
        return 0;
    }
    /**
     * Gives the caller the four edit tools as default stacks. A console source fails in
     * getPlayerOrException and goes to fail before anything is built.
     */
    private static int giveEditItems(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer player = context.getSource().getPlayerOrException();
            List<ItemStack> itemsToGive = List.of(
                    ModItems.RING_MOVE_ITEM.get().getDefaultInstance(),
                    ModItems.RING_NAME_ITEM.get().getDefaultInstance(),
                    ModItems.RING_SCALE_ITEM.get().getDefaultInstance(),
                    ModItems.RING_ROTATOR_ITEM.get().getDefaultInstance()
            );
            for (ItemStack item : itemsToGive) {
                // An item whose default instance is empty has nothing to give, so it is neither
                // added nor dropped.
                if (item.isEmpty()) continue;

                // Inventory.add can move part of the stack into slots and lower its count in
                // place, so afterwards item holds only what was not stored.
                boolean wasAdded = player.getInventory().add(item);

                // Drops only when add reports failure and something is left in the stack. This way
                // a full inventory does not lose the tool, and a stack that was stored is not also
                // dropped.
                if (!wasAdded && !item.isEmpty()) {
                    player.drop(item, false, false);
                }
            }
        }catch(CommandSyntaxException e){
            return fail(context, e);
        }
        return 0;
    }
    /**
     * Gives one ring-name tool whose custom name is the typed trackID, so the ID travels on the
     * stack itself. The argument is a Brigadier string, so an ID with spaces must be quoted, e.g.
     * giveNamedIDChanger "Lake Loop".
     */
    private static int giveNamedTrackIDChanger(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer player = context.getSource().getPlayerOrException();
            ItemStack item = new ItemStack(ModItems.RING_NAME_ITEM.get());
            String trackID = StringArgumentType.getString(context,"trackID");
            item.set(DataComponents.CUSTOM_NAME, Component.literal(trackID));
            // Uses the same add-then-drop rule as giveEditItems, so leftovers go to the ground
            // rather than being lost.
            boolean wasAdded = player.getInventory().add(item);

            if (!wasAdded && !item.isEmpty()) {
                player.drop(item, false, false);
            }
        }catch(CommandSyntaxException e){
            return fail(context, e);
        }
        return 0;
    }
    /**
     * Moves a ring to a block position, or to the source's own position when blockPos was left
     * out; the tree runs this handler in both forms. Like the other ring editors, it needs a
     * player source and exactly one target. A target that is not a ring only gets a message, and
     * the command still returns 1.
     */
    private static int moveRingCommandContext(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            // EntityArgument.entity() admits a single entity; getEntity throws when the selector
            // matches none, and that error reaches fail.
            Entity entity = EntityArgument.getEntity(context,"target");
            BlockPos pos;
            try{
                // Brigadier throws when an argument is absent from the parsed context, and that is
                // how this handler tells the short form from the long one.
                pos = BlockPosArgument.getBlockPos(context,"blockPos");
            } catch(Exception e){
                // BlockPos.containing floors each coordinate, e.g. a source at (10.7, 64.0, -3.2)
                // gives (10, 64, -4).
                pos = BlockPos.containing(context.getSource().getPosition());
            }
            if(entity instanceof RacingRingEntity ring){
                // The ring is placed on the block's integer corner coordinates, not its centre,
                // and keeps its current yaw and pitch.
                ring.moveTo(pos.getX(),pos.getY(),pos.getZ(),ring.getYRot(),ring.getXRot());
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Serves all four spawnRing forms by giving each missing argument a default: the block under
     * the player, scale 1, and both angles 0.
     */
    private static int spawnRingCommandContext(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            BlockPos pos;
            try{
                pos = BlockPosArgument.getBlockPos(context,"blockPos");
            } catch(Exception e){
                // getOnPos is the block beneath the player's feet, so a bare spawnRing puts the
                // ring there.
                pos = serverPlayer.getOnPos();
            }
            float scale;
            try{
                // The scale argument has no bounds in the tree, unlike setSize's -1 to 48, so a
                // spawn can set any float.
                scale = FloatArgumentType.getFloat(context,"scale");
            } catch(Exception e){
                scale = 1.f;
            }
            float AngleX = 0;
            float AngleY = 0;
            // Both angles are read in one try, so a missing AngleX also skips AngleY and leaves
            // both at 0; the tree only allows them together anyway.
            try{
                AngleX = FloatArgumentType.getFloat(context,"AngleX");
                AngleY = FloatArgumentType.getFloat(context,"AngleY");
            } catch(Exception ignore){}
            ServerLevel level;
            try{
                 // The cast fails only if the player's level is not a ServerLevel, and that case
                 // returns 0 without a message.
                 level = (ServerLevel) serverPlayer.level();
            } catch(Exception e){
                return 0;
            }
            RacingRingEntity ring = new RacingRingEntity(level,serverPlayer);
            // Copies yaw from the player and sets pitch to 0; the ring's own AngleX and AngleY are
            // set separately below.
            ring.moveTo(pos.getX(),pos.getY(),pos.getZ(),serverPlayer.getYRot(),0);
            ring.setAngleX(AngleX);
            ring.setAngleY(AngleY);
            ring.setScale(scale);
            // Every setter runs before addFreshEntity, so the ring enters the level already
            // carrying its scale and angles.
            level.addFreshEntity(ring);
            return 1;
        } catch(Exception e){
            return fail(context, e);
        }
    }
    /**
     * Follows the same steps as spawnRingCommandContext with a third angle. The tree executes here
     * only with no angles or with all three, so AngleZ is never read without the other two.
     */
    private static int spawnArrowCommandContext(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            BlockPos pos;
            try{
                pos = BlockPosArgument.getBlockPos(context,"blockPos");
            } catch(Exception e){
                pos = serverPlayer.getOnPos();
            }
            float scale;
            try{
                scale = FloatArgumentType.getFloat(context,"scale");
            } catch(Exception e){
                scale = 1.f;
            }
            float AngleX = 0;
            float AngleY = 0;
            float AngleZ = 0;
            try{
                AngleX = FloatArgumentType.getFloat(context,"AngleX");
                AngleY = FloatArgumentType.getFloat(context,"AngleY");
                AngleZ = FloatArgumentType.getFloat(context,"AngleZ");
            } catch(Exception ignore){}
            ServerLevel level;
            try{
                level = (ServerLevel) serverPlayer.level();
            } catch(Exception e){
                return 0;
            }
            RacingArrowEntity arrow = new RacingArrowEntity(level,serverPlayer);
            arrow.moveTo(pos.getX(),pos.getY(),pos.getZ(),serverPlayer.getYRot(),0);
            arrow.setAngleX(AngleX);
            arrow.setAngleY(AngleY);
            arrow.setAngleZ(AngleZ);
            // The scale is unbounded here as well, because the spawnArrow tree uses the same bare
            // floatArg.
            arrow.setScale(scale);
            level.addFreshEntity(arrow);
            return 1;
        } catch(Exception e){
            return fail(context, e);
        }
    }
    /**
     * Clears the activation item by storing the empty string, which getInfo reports as NotSet.
     */
    private static int resetActivationItem(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            if(entity instanceof RacingRingEntity ring){
                ring.setActivationItem("");
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Unlike the ring editors, this never asks for a player source, so it also runs from the
     * console. It acts only when the target is a Player.
     */
    private static int stopRace(CommandContext<CommandSourceStack> context) {
        Entity entity;
        try {
            entity = EntityArgument.getEntity(context, "target");
        }catch(CommandSyntaxException e){
            return fail(context, e);
        }
        if (entity instanceof Player player) {
            // Race progress lives in the player's attached racing data, so stopRace changes it
            // there rather than on any ring.
            PlayerRacingData data = player.getData(ModAttachments.RACING_DATA);
            data.stopRace();
            if (player instanceof ServerPlayer serverPlayer) {
                // Only a ServerPlayer has a connection to send to. The packet carries the tick
                // count, ring counts and max ticks read after stopRace, with false as the final
                // flag, so the client gets the values as they stand after the stop.
                ModMessages.sendToPlayer(new RacingTickPacket(
                        data.getRacingTicks(),
                        data.getRingsCompleted(),
                        data.getRingsNeeded(),
                        data.getMaxTicks(),
                        false
                ), serverPlayer);
            }
            return 1;
        }
        // A target that is not a player returns 0 and gets no message.
        return 0;
    }
    /**
     * Stores the chosen item as the string produced by ItemInput.serialize, which holds the item
     * id and any components typed with it.
     */
    private static int setActivationItem(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            ItemInput itemInput = ItemArgument.getItem(context, "value");
            // Serialization needs the source's registry access to write components. It runs before
            // the type check, so a failure here reaches fail even for a target that is not a ring.
            String formattedItem = itemInput.serialize(context.getSource().registryAccess());
            if(entity instanceof RacingRingEntity ring){
                ring.setActivationItem(formattedItem);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * The parser already limits range to 10 through 1024, so the ring only ever receives values in
     * that span from here.
     */
    private static int setDetectionRange(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            float range = FloatArgumentType.getFloat(context, "value");

            if(entity instanceof RacingRingEntity ring){
                ring.setDetectionRange(range);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Backs setRingRot. Both angles are limited by the parser to 0 through 360 and are written
     * only to rings; arrows go through setArrowRotation.
     */
    private static int setRotation(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            float AngleX = FloatArgumentType.getFloat(context, "AngleX");
            float AngleY = FloatArgumentType.getFloat(context, "AngleY");

            if(entity instanceof RacingRingEntity ring){
                ring.setAngleX(AngleX);
                ring.setAngleY(AngleY);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Arrow counterpart of setRotation with a third angle. Here return 1 sits inside the try,
     * which gives the same result as the other editors.
     */
    private static int setArrowRotation(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            float AngleX = FloatArgumentType.getFloat(context, "AngleX");
            float AngleY = FloatArgumentType.getFloat(context, "AngleY");
            float AngleZ = FloatArgumentType.getFloat(context, "AngleZ");

            if(entity instanceof RacingArrowEntity arrow){
                arrow.setAngleX(AngleX);
                arrow.setAngleY(AngleY);
                arrow.setAngleZ(AngleZ);
            } else{
                // A ring or any other entity only gets this message; its angles are left
                // unchanged.
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing arrow"));
            }
            return 1;
        } catch(Exception e){
            return fail(context, e);
        }
    }
    /**
     * Needs no player source. It calls prepareTrack only on a ring whose start flag is set; any
     * other target returns 0 without a message.
     */
    private static int assemble(CommandContext<CommandSourceStack> context){
        Entity entity;
        try{
            entity = EntityArgument.getEntity(context,"target");
        } catch(CommandSyntaxException e){
            return fail(context, e);
        }
        if(entity instanceof RacingRingEntity ring && ring.isStart()) {
            ring.prepareTrack();
            return 1;
        }
        return 0;
    }
    /**
     * Prints the ring's settings as system messages to the calling player rather than as feedback
     * to the command source.
     */
    private static int getInfo(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            if(entity instanceof RacingRingEntity ring){
                // Objects.equals turns the empty string into NotSet; a null value does not equal
                // "", so it would print as null.
                String TrackID = Objects.equals(ring.getTrackID(), "") ? "NotSet" : ring.getTrackID();
                String LootTableID = Objects.equals(ring.getLootTableID(), "") ? "NotSet" : ring.getLootTableID();
                String ActivationItemID = Objects.equals(ring.getActivationItem(), "") ? "NotSet" : ring.getActivationItem();
                serverPlayer.sendSystemMessage(Component.literal("Current Data of this Racing Ring: "));
                serverPlayer.sendSystemMessage(Component.literal("TrackID: "+TrackID+", Size: "+ring.getScale()+", CompletionTicks: "+ring.getWinTicks()+", Can Repeat: "+ring.isRepeating()));
                serverPlayer.sendSystemMessage(Component.literal("Rotation AngleX"+ring.getAngleX()+", AngleY: "+ring.getAngleY()));
                // Only a start ring prints its completion ring count, loot table, activation item,
                // destroy-on-win flag and detection range; any other ring prints its active flag
                // instead.
                if(ring.isStart()) {
                    serverPlayer.sendSystemMessage(Component.literal("isStart: "+ring.isStart()+", CompletionRings: "+ring.getMaxRingsAmount()));
                    serverPlayer.sendSystemMessage(Component.literal("LootTableID: "+LootTableID+", Activation Item: "+ActivationItemID));
                    serverPlayer.sendSystemMessage(Component.literal("Should Destroy On Win"+ring.isDestroyOnWin()+
                            "Detection Range: "+ring.getDetectionRange()));
                } else{
                    serverPlayer.sendSystemMessage(Component.literal("isStart: "+ring.isStart()+", Active: "+ring.isActive()));
                }
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Each boolean handler from here passes the parsed true or false straight to one ring setter.
     * getBool returns a primitive that is boxed into Boolean and unboxed again on the call.
     */
    private static int shouldDestroyOnWin(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Boolean value = BoolArgumentType.getBool(context, "value");

            if(entity instanceof RacingRingEntity ring){
                ring.setDestroyOnWin(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * The start flag set here decides which lines getInfo prints and whether assemble does
     * anything.
     */
    private static int setStart(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Boolean value = BoolArgumentType.getBool(context, "value");

            if(entity instanceof RacingRingEntity ring){
                ring.setStart(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Sets the active flag that getInfo reports for rings that are not start rings.
     */
    private static int setActive(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Boolean value = BoolArgumentType.getBool(context, "value");

            if(entity instanceof RacingRingEntity ring){
                ring.setActive(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Writes the repeat flag through setRepeating; getInfo reads it back as Can Repeat.
     */
    private static int canRepeat(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Boolean value = BoolArgumentType.getBool(context, "value");

            if(entity instanceof RacingRingEntity ring){
                ring.setRepeating(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * string() accepts one word or a quoted phrase, so a track ID containing spaces must be
     * quoted.
     */
    private static int setTrackID(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            String value = StringArgumentType.getString(context,"value");

            if(entity instanceof RacingRingEntity ring){
                ring.setTrackID(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Calls the ring's tryCatchLootTable with the calling player as the argument; the branch needs
     * level 2 and a player source.
     */
    private static int testRewardLoot(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");

            if(entity instanceof RacingRingEntity ring){
                ring.tryCatchLootTable(serverPlayer);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Storing the empty string clears the loot table id, which getInfo then shows as NotSet.
     */
    private static int resetRewardLoot(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");

            if(entity instanceof RacingRingEntity ring){
                ring.setLootTableID("");
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * Stores the id as namespace:path via ResourceLocation.toString, e.g.
     * minecraft:chests/simple_dungeon. The argument is checked only for syntax, so an id with no
     * matching loot table is stored as well.
     */
    private static int setRewardLoot(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            ResourceLocation loot = ResourceLocationArgument.getId(context,"value");

            if(entity instanceof RacingRingEntity ring){
                ring.setLootTableID(loot.toString());
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * The parser keeps value within -1 to 48. The parsed float is boxed into Float and unboxed
     * again for setScale.
     */
    private static int setSize(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Float value = FloatArgumentType.getFloat(context,"value");

            if(entity instanceof RacingRingEntity ring){
                ring.setScale(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
    /**
     * The parser keeps value within -1 to 128000. These are the ticks getInfo prints as
     * CompletionTicks.
     */
    private static int setCompletionTicks(CommandContext<CommandSourceStack> context){
        try{
            ServerPlayer serverPlayer = context.getSource().getPlayerOrException();
            Entity entity = EntityArgument.getEntity(context,"target");
            Integer value = IntegerArgumentType.getInteger(context,"value");

            if(entity instanceof RacingRingEntity ring){
                ring.setWinTicks(value);
            } else{
                serverPlayer.sendSystemMessage(Component.literal("Targeted entity is not a racing ring"));
            }
        } catch(Exception e){
            return fail(context, e);
        }
        return 1;
    }
}
