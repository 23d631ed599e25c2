/*
 * Tests the /ssrr command tree end to end. Each test starts a server in a temp world, adds a
 * player with a chosen permission level at a fixed spot, and places rings or arrows along y 64. It
 * then runs commands through TestHost as that player and reads entity state, inventory and chat.
 * Successful commands are expected to print nothing, so an empty chat is part of most checks,
 * while rejection tests count exactly one chat line per refused command. Permission tests depend
 * on brigadier hiding op-only nodes below level 2.
 */
package net.galvara.ssrr;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.PlayerRacingData;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * Selects the nearest racing ring to the command source. Each test places at most one ring
     * when using this selector, so it picks that ring.
     */
    private static final String R = " @n[type=ssrr:racing_ring]";

    /**
     * Places the entity at x, 64, 0 with yaw and pitch 0, adds it to the overworld, and returns it
     * with its own type.
     */
    private static <T extends Entity> T add(MinecraftServer server, T entity, double x) {
        entity.moveTo(x, 64, 0, 0, 0);
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    /**
     * Builds a ring on the given track id. An empty id leaves the ring without a track, which the
     * activation test relies on for its last message.
     */
    private static RacingRingEntity ring(MinecraftServer server, double x, String trackID) {
        RacingRingEntity ring = add(server, new RacingRingEntity(ModEntities.RACING_RING.get(), server.overworld()), x);
        ring.setTrackID(trackID);
        return ring;
    }

    /**
     * Runs the commands in order, each as a separate chat command from the player.
     */
    private static void ssrr(ServerPlayer player, String... commands) {
        for (String command : commands) TestHost.run(player, "/ssrr " + command);
    }

    /**
     * Copies the overworld's entities into a list. The spawn test relies on it keeping the order
     * of addition, with the player first.
     */
    private static List<Entity> entities(MinecraftServer server) {
        List<Entity> all = new ArrayList<>();
        server.overworld().getEntities().getAll().forEach(all::add);
        return all;
    }

    /**
     * Compares block positions rather than exact ones. Rings give four values because they have no
     * Z angle, and arrows give five.
     */
    private static List<Object> state(Entity entity) {
        if (entity instanceof RacingRingEntity r) return List.of(r.getScale(), r.blockPosition(), r.getAngleX(), r.getAngleY());
        RacingArrowEntity a = (RacingArrowEntity) entity;
        return List.of(a.getScale(), a.blockPosition(), a.getAngleX(), a.getAngleY(), a.getAngleZ());
    }

    /**
     * Sums counts over every main-inventory stack, so an item spread over several stacks is
     * counted in full.
     */
    private static int count(ServerPlayer player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static String chat(ServerPlayer player) {
        return player.chat.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    @Test // J12
    void settingCommandsSetTheTargetedRing(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        // The ring's track id starts empty so that setTrackID visibly changes it.
        RacingRingEntity ring = ring(server, 3, "");
        RacingArrowEntity arrow = add(server, new RacingArrowEntity(ModEntities.RACING_ARROW.get(), server.overworld()), 5);
        // setTrackID picks the ring by UUID rather than by selector, and the quotes keep the space
        // in "track one".
        ssrr(player, "setTrackID " + ring.getUUID() + " \"track one\"", "setStart" + R + " true", "setActive" + R + " false",
                "canRepeat" + R + " false", "shouldDestroyOnWin" + R + " true", "setCompletionTicks" + R + " 600",
                "setSize" + R + " 2.5", "setDetectionRange" + R + " 64", "setRingRot" + R + " 45 90",
                "setArrowRot @n[type=ssrr:racing_arrow] 10 20 30");
        assertEquals("track one", ring.getTrackID());
        assertTrue(ring.isStart());
        assertFalse(ring.isActive());
        assertFalse(ring.isRepeating());
        assertTrue(ring.isDestroyOnWin());
        assertEquals(600, ring.getWinTicks());
        assertEquals(2.5f, ring.getScale());
        assertEquals(64f, ring.getDetectionRange());
        assertEquals(List.of(45f, 90f), List.of(ring.getAngleX(), ring.getAngleY()));
        assertEquals(List.of(10f, 20f, 30f), List.of(arrow.getAngleX(), arrow.getAngleY(), arrow.getAngleZ()));
        assertEquals("", chat(player));
    }

    @Test // J13
    void activationItemIsStoredThenResetToNone(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        RacingRingEntity ring = ring(server, 3, "");
        ring.setStart(true);
        // The argument is an item id, stored on the ring as its string form.
        ssrr(player, "setActivationItem" + R + " minecraft:diamond");
        assertEquals("minecraft:diamond", ring.getActivationItem());
        // With an activation item set, an empty-hand interaction is refused by naming the item,
        // and this check comes before the missing-track check.
        player.interactOn(ring, InteractionHand.MAIN_HAND);
        assertEquals("Requires minecraft:diamond to activate this Track", TestHost.lastChat(player));
        ssrr(player, "resetActivationItem" + R);
        assertEquals("", ring.getActivationItem());
        player.interactOn(ring, InteractionHand.MAIN_HAND);
        assertEquals("Targeted ring has no track ID!", TestHost.lastChat(player));
    }

    @Test // J14
    void rewardLootIsSuggestedSetTestedAndReset(@TempDir Path world) throws Exception {
        // The tables go in a world datapack under data/race/loot_table/gold, giving the ids
        // race:gold/win and race:gold/none. They are written before TestHost.server so they exist
        // when the world loads.
        Path tables = Files.createDirectories(world.resolve("datapacks/pack/data/race/loot_table/gold"));
        Files.writeString(tables.resolve("win.json"), "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\","
                + "\"name\":\"minecraft:diamond\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":3}]}]}]}");
        Files.writeString(tables.resolve("none.json"), "{\"pools\":[]}");
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        RacingRingEntity ring = ring(server, 3, "");
        var dispatcher = server.getCommands().getDispatcher();
        // Completion after the trailing space must offer exactly the two pack tables.
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse("ssrr setRewardLoot" + R + " ", player.createCommandSourceStack())).join();
        assertEquals(Set.of("race:gold/win", "race:gold/none"), suggestions.getList().stream().map(s -> s.getText()).collect(Collectors.toSet()));
        ssrr(player, "setRewardLoot" + R + " race:gold/win");
        assertEquals("race:gold/win", ring.getLootTableID());
        // Each test roll gives the player three diamonds, so two rolls give 6.
        ssrr(player, "testRewardLoot" + R, "testRewardLoot" + R);
        assertEquals(6, count(player, Items.DIAMOND));
        // An empty table and an unknown id both give nothing and print nothing.
        ssrr(player, "setRewardLoot" + R + " race:gold/none", "testRewardLoot" + R, "setRewardLoot" + R + " race:missing", "testRewardLoot" + R);
        assertEquals(6, count(player, Items.DIAMOND));
        // Only one non-empty stack exists, so the two rolls merged into a single stack of 6.
        assertEquals(1, player.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
        ssrr(player, "resetRewardLoot" + R);
        assertEquals("", ring.getLootTableID());
        assertEquals("", chat(player));
    }

    @Test // J15
    void infoListsTheRingDataAndStartData(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 0, 0.5, 64, 0.5);
        RacingRingEntity ring = ring(server, 3, "t1");
        ring.setScale(2);
        ring.setActive(false);
        ssrr(player, "info" + R);
        // A plain ring's info is four lines. The defaults shown are CompletionTicks -1 and Can
        // Repeat true.
        assertEquals(4, player.chat.size());
        assertTrue(chat(player).contains("TrackID: t1, Size: 2.0, CompletionTicks: -1, Can Repeat: true"), chat(player));
        assertTrue(chat(player).endsWith("isStart: false, Active: false"), chat(player));
        player.chat.clear();
        ring.setStart(true);
        ring.setLootTableID("race:gold/win");
        ssrr(player, "info" + R);
        // A start ring lists two more lines than a plain one. An unset activation item shows as
        // NotSet, and the untouched detection range shows as 128.0.
        assertEquals(6, player.chat.size());
        assertTrue(chat(player).contains("isStart: true, CompletionRings: 0"), chat(player));
        assertTrue(chat(player).contains("LootTableID: race:gold/win, Activation Item: NotSet"), chat(player));
        assertTrue(chat(player).contains("Detection Range: 128.0"), chat(player));
    }

    @Test // J16
    void assembleQuietlyReactivatesTheTrack(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 0, 0.5, 64, 0.5);
        RacingRingEntity start = ring(server, 3, "t1");
        start.setStart(true);
        // Two rings share the start's track t1 and one is on t2. Assemble reactivates only the t1
        // rings and counts them as 2, excluding the start ring itself.
        List<RacingRingEntity> rings = List.of(ring(server, 10, "t1"), ring(server, 20, "t1"), ring(server, 30, "t2"));
        rings.forEach(r -> r.setActive(false));
        ssrr(player, "assemble " + start.getUUID());
        assertEquals(List.of(true, true, false), rings.stream().map(RacingRingEntity::isActive).toList());
        assertEquals(2, start.getMaxRingsAmount());
        assertEquals("", chat(player));
    }

    @Test // J17
    void spawnCommandsTakeEachOptionalArgument(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 7.5, 64, -2.5);
        // Each command adds one more optional part: scale, then position, then the X and Y angles,
        // plus Z for arrows. ~-1 is relative to the player's Z of -2.5, giving -3.5, which is
        // block -4.
        ssrr(player, "spawnRing", "spawnRing 2", "spawnRing 3 1 70 -4", "spawnRing 4 1 70 ~-1 30 60",
                "spawnArrow", "spawnArrow 2", "spawnArrow 3 1 70 -4", "spawnArrow 4 1 70 ~-1 30 60 90");
        List<Entity> all = entities(server);
        // Without a position the entity goes to the block under the player's feet, so the player
        // at 7.5, 64, -2.5 gives 7, 63, -3.
        BlockPos feet = new BlockPos(7, 63, -3), at = new BlockPos(1, 70, -4); // getOnPos: the block under the feet
        assertEquals(List.of(1f, feet, 0f, 0f), state(all.get(1)));
        assertEquals(List.of(2f, feet, 0f, 0f), state(all.get(2)));
        assertEquals(List.of(3f, at, 0f, 0f), state(all.get(3)));
        assertEquals(List.of(4f, at, 30f, 60f), state(all.get(4)));
        assertEquals(List.of(1f, feet, 0f, 0f, 0f), state(all.get(5)));
        assertEquals(List.of(2f, feet, 0f, 0f, 0f), state(all.get(6)));
        assertEquals(List.of(3f, at, 0f, 0f, 0f), state(all.get(7)));
        assertEquals(List.of(4f, at, 30f, 60f, 90f), state(all.get(8)));
        // Nine entities: the player plus the eight spawned.
        assertEquals(9, all.size());
        assertEquals("", chat(player));
    }

    @Test // J18
    void moveRingMovesToThePositionOrTheSource(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 0, 0.5, 64, 0.5);
        RacingRingEntity ring = ring(server, 3, "");
        ring.setAngleY(90);
        ring.setAngleX(45);
        // ~-3 is relative to the player's Z of 0.5, giving -2.5, which is block -3.
        ssrr(player, "moveRing" + R + " 7 70 ~-3");
        assertEquals(new BlockPos(7, 70, -3), ring.blockPosition());
        // After the move, the entity's yaw equals angleY and its pitch equals angleX, so moving
        // keeps the ring's facing.
        assertEquals(List.of(90F, 45F), List.of(ring.getYRot(), ring.getXRot()));
        // With no position the ring goes to the source's own block, 0, 64, 0, and not to the block
        // under the feet as spawning does.
        ssrr(player, "moveRing" + R);
        assertEquals(new BlockPos(0, 64, 0), ring.blockPosition());
    }

    @Test // J19
    void giveCommandsHandOutTheWands(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 0, 0.5, 64, 0.5);
        // Gives one of each of the four wands.
        ssrr(player, "giveEditItems");
        for (Item wand : List.of(ModItems.RING_MOVE_ITEM.get(), ModItems.RING_NAME_ITEM.get(), ModItems.RING_SCALE_ITEM.get(), ModItems.RING_ROTATOR_ITEM.get())) {
            assertEquals(1, count(player, wand));
        }
        ssrr(player, "giveNamedIDChanger \"track one\"");
        // Slots 0 to 3 hold the four wands, so slot 4 holds the named changer given next.
        ItemStack named = player.getInventory().items.get(4);
        assertTrue(named.is(ModItems.RING_NAME_ITEM.get()));
        assertEquals("track one", named.getHoverName().getString());
    }

    @Test // J20
    void stopRaceClearsTheDataAndTellsTheClient(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 2, 0.5, 64, 0.5);
        PlayerRacingData data = player.getData(ModAttachments.RACING_DATA);
        data.setInRace(true);
        data.setTrackID("t1");
        data.setRingsCompleted(2);
        data.setRacingTicks(100);
        // The client copy of the race flag is set by hand, so the check below shows that stopRace
        // clears it remotely.
        Minecraft.getInstance().player.getData(ModAttachments.RACING_DATA).setInRace(true);
        ssrr(player, "stopRace @s");
        assertFalse(data.isInRace());
        assertEquals(List.of("", 0, 0), List.of(data.getTrackID(), data.getRingsCompleted(), data.getRacingTicks()));
        assertFalse(Minecraft.getInstance().player.getData(ModAttachments.RACING_DATA).isInRace());
        // A non-null action bar shows that a tick packet reached the client.
        assertNotNull(TestHost.actionBar());
    }

    @Test
    void argumentsOutOfBoundsOrMalformedAreRefusedWithTheError(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        RacingRingEntity ring = ring(server, 3, "t1");
        // These edge values are all accepted, so size -1, 128000 ticks, range 1024 and angle 360
        // are inclusive bounds.
        ssrr(player, "setSize" + R + " -1", "setCompletionTicks" + R + " 128000", "setDetectionRange" + R + " 1024", "setRingRot" + R + " 360 0");
        assertEquals(List.of(-1f, 128000, 1024f, 360f), List.of(ring.getScale(), ring.getWinTicks(), ring.getDetectionRange(), ring.getAngleX()));
        assertEquals("", chat(player));
        // Each input is just past a bound, of the wrong type, has an extra or missing argument,
        // names an unknown item, uses a negative spawn angle, or is an unknown subcommand. Each
        // must add exactly one error line.
        for (String bad : List.of("setSize" + R + " 48.5", "setSize" + R + " -1.5", "setCompletionTicks" + R + " -2", "setCompletionTicks" + R + " 128001",
                "setDetectionRange" + R + " 9.9", "setRingRot" + R + " 0 361", "setSize" + R + " big", "setSize" + R + " 2 3",
                "setStart" + R + " yes", "setTrackID" + R, "setActivationItem" + R + " minecraft:nothing", "spawnRing 1 0 64 0 -1 0", "nope")) {
            int before = player.chat.size();
            ssrr(player, bad);
            assertEquals(before + 1, player.chat.size(), bad);
        }
        // No refused command changed the ring.
        assertEquals(List.of(-1f, 128000, 1024f, 360f, 0f, false, "t1", ""), List.of(ring.getScale(), ring.getWinTicks(), ring.getDetectionRange(),
                ring.getAngleX(), ring.getAngleY(), ring.isStart(), ring.getTrackID(), ring.getActivationItem()));
        // The failed spawn added nothing, so only the player and the ring remain.
        assertEquals(2, entities(server).size());
    }

    @Test
    void commandsOnAnotherEntityTellThePlayerAndChangeNothing(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        RacingArrowEntity arrow = add(server, new RacingArrowEntity(ModEntities.RACING_ARROW.get(), server.overworld()), 3);
        // Every ring command aimed at the player or at an arrow gets the same refusal, including
        // the final setSize on an arrow.
        List<String> commands = List.of("setTrackID @s x", "setStart @s true", "setActive @s false", "canRepeat @s false",
                "shouldDestroyOnWin @s true", "setCompletionTicks @s 5", "setSize @s 2", "setDetectionRange @s 20", "setRingRot @s 1 2",
                "setActivationItem @s minecraft:diamond", "resetActivationItem @s", "setRewardLoot @s a:b", "resetRewardLoot @s",
                "testRewardLoot @s", "info @s", "moveRing @s 9 9 9", "setSize @n[type=ssrr:racing_arrow] 2");
        ssrr(player, commands.toArray(String[]::new));
        assertEquals(commands.size(), player.chat.size());
        assertTrue(player.chat.stream().allMatch(c -> c.getString().equals("Targeted entity is not a racing ring")), chat(player));
        // moveRing @s 9 9 9 must not move the player either.
        assertEquals(new BlockPos(0, 64, 0), player.blockPosition());
        assertEquals(1f, arrow.getScale());
        // setArrowRot has its own message for anything that is not an arrow.
        ssrr(player, "setArrowRot @s 1 2 3");
        assertEquals("Targeted entity is not a racing arrow", TestHost.lastChat(player));
    }

    @Test
    void aTargetThatMatchesNothingOrAConsoleSourceFailsWithTheReason(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = TestHost.player(server, 4, 0.5, 64, 0.5);
        player.getData(ModAttachments.RACING_DATA).setInRace(true);
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        // No ring exists yet, so the selector matches nothing. execute returns 0 instead of
        // throwing, and the selector's error reaches the player.
        for (String command : List.of("moveRing" + R + " 1 2 3", "setActivationItem" + R + " minecraft:diamond", "stopRace" + R)) {
            assertEquals(0, dispatcher.execute("ssrr " + command, player.createCommandSourceStack()), command);
            assertEquals("No entity was found", TestHost.lastChat(player));
        }
        // A failed stopRace leaves the race flag set.
        assertTrue(player.getData(ModAttachments.RACING_DATA).isInRace());
        RacingRingEntity ring = ring(server, 3, "");
        // A source with no player, at the origin with level 4, gets 0 from moveRing, and the ring
        // stays at 3, 64, 0.
        assertEquals(0, dispatcher.execute("ssrr moveRing" + R + " 1 2 3", new CommandSourceStack(null, Vec3.ZERO, server.overworld(), 4)));
        assertEquals(new BlockPos(3, 64, 0), ring.blockPosition());
    }

    @Test
    void opOnlyCommandsAreRefusedBelowLevelTwo(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        RacingRingEntity ring = ring(server, 3, "t1");
        ring.setLootTableID("race:x");
        ring.setActivationItem("minecraft:diamond");
        // At level 1 the listed op-only commands are hidden, so each one parses as unknown.
        ServerPlayer player = TestHost.player(server, 1, 0.5, 64, 0.5);
        player.getData(ModAttachments.RACING_DATA).setInRace(true);
        List<String> commands = List.of("setRewardLoot" + R + " race:y", "resetRewardLoot" + R, "testRewardLoot" + R, "shouldDestroyOnWin" + R + " true",
                "canRepeat" + R + " false", "stopRace @s", "setActivationItem" + R + " minecraft:air", "resetActivationItem" + R, "spawnRing", "spawnArrow");
        ssrr(player, commands.toArray(String[]::new));
        assertEquals(commands.size(), player.chat.size());
        assertTrue(player.chat.stream().allMatch(c -> c.getString().startsWith("Unknown or incomplete command")), chat(player));
        // Ring fields, the race flag and the entity count (player plus ring) are all unchanged by
        // the refused commands.
        assertEquals(List.of("race:x", "minecraft:diamond", false, true, true, 2), List.of(ring.getLootTableID(), ring.getActivationItem(),
                ring.isDestroyOnWin(), ring.isRepeating(), player.getData(ModAttachments.RACING_DATA).isInRace(),
                entities(server).size()));
        // setTrackID needs no op level, so a level 1 player can still run it.
        ssrr(player, "setTrackID" + R + " t2");
        assertEquals("t2", ring.getTrackID());
        // Level 2 is enough for the op-only commands.
        ssrr(TestHost.player(server, 2, 0.5, 64, 0.5), "canRepeat" + R + " false");
        assertFalse(ring.isRepeating());
    }
}
