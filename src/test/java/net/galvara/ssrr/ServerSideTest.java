/*
 * Drives the mod's server-side behaviour in a fresh test world for each test. It places rings and
 * arrows with their items, edits them with the rotation, scale, move and naming wands, and picks
 * them up. It prepares tracks by right-clicking a start ring and runs races by moving the player
 * through ring planes across level ticks. The helpers build these steps: ring spawns a configured
 * ring on the z = 0 plane, pass carries a player across two ticks, hold sets the held item and
 * sneak state before a click, and data reads the racing attachment. Further tests cover saving and
 * loading and the trigger outline particles.
 */
package net.galvara.ssrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.PlayerRacingData;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSideTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * Spawns a ring at (x, 0, 0) with yaw and pitch 0, so the races below cross its plane by
     * moving along z; an empty id gives a ring with no track. The ring is added to the level so
     * that level searches such as all can find it.
     */
    private static RacingRingEntity ring(ServerLevel level, double x, String id, boolean start) {
        RacingRingEntity ring = ModEntities.RACING_RING.get().create(level);
        ring.moveTo(x, 0, 0, 0, 0);
        ring.setTrackID(id);
        ring.setStart(start);
        level.addFreshEntity(ring);
        return ring;
    }

    /** The player at x y z1 for one level tick, then at x y z2 for the next. */
    private static void pass(ServerPlayer player, double x, double y, double z1, double z2) {
        player.teleportTo(x, y, z1);
        // Ticking after each teleport lets the level see the player on each side in turn. The
        // tests below show that a crossing is noticed between one tick's position and the next,
        // not by finding the player inside the box.
        player.serverLevel().tick();
        player.teleportTo(x, y, z2);
        player.serverLevel().tick();
    }

    private static ServerPlayer hold(ServerPlayer player, Item item, boolean sneaking) {
        // A fresh one-item stack replaces whatever was held, and the player is returned so that a
        // click can follow in the same expression.
        player.setItemInHand(HAND, new ItemStack(item));
        player.setShiftKeyDown(sneaking);
        return player;
    }

    private static PlayerRacingData data(Player player) {
        // Also used on the client player in aRaceTimesOut, to read the synced copy of the race
        // state.
        return player.getData(ModAttachments.RACING_DATA);
    }

    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        // A 1000-block cube about the origin takes in every entity these tests spawn, and all of
        // them lie within 60 blocks of it.
        return level.getEntitiesOfClass(type, new AABB(-500, -500, -500, 500, 500, 500));
    }

    /**
     * Uses the item twice from a stack of two against the east face of block (4, 63, 9) and
     * returns the first entity placed. The first use, in survival, must take one item. The second
     * use comes after the switch to creative and must leave the count at 1. Both uses must spawn
     * an entity.
     */
    private static <T extends Entity> T place(Path world, Item item, Class<T> type) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 64, 0);
        p.moveTo(0, 64, 0, 135, 30);
        p.setItemInHand(HAND, new ItemStack(item, 2));
        for (int i = 0; i < 2; i++) {
            p.getItemInHand(HAND).useOn(new UseOnContext(p, HAND, new BlockPos(4, 63, 9), Direction.EAST));
            assertEquals(1, p.getItemInHand(HAND).getCount());
            p.setGameMode(GameType.CREATIVE);
        }
        List<T> placed = all(p.serverLevel(), type);
        assertEquals(2, placed.size());
        // The east face of (4, 63, 9) opens onto block (5, 63, 9), and the entity stands centred
        // on that block in x and z, on its floor.
        assertEquals("(5.5, 63.0, 9.5)", placed.get(0).position().toString());
        assertEquals(135, placed.get(0).getYRot());
        return placed.get(0);
    }

    @Test // J3
    void ringItemPlacesARingFacingThePlayer(@TempDir Path world) throws Exception {
        RacingRingEntity ring = place(world, ModItems.RACING_RING_ITEM.get(), RacingRingEntity.class);
        // Only the player's yaw of 135 is taken; the pitch of 30 set in place is not copied, so
        // angleX stays 0.
        assertEquals(135, ring.getAngleY());
        assertEquals(0, ring.getAngleX());
    }

    @Test // J4
    void arrowItemPlacesAnArrowFacingThePlayer(@TempDir Path world) throws Exception {
        RacingArrowEntity arrow = place(world, ModItems.RACING_ARROW_ITEM.get(), RacingArrowEntity.class);
        assertEquals(135, arrow.getAngleY());
        assertEquals(0, arrow.getAngleX());
    }

    @Test // J5
    void wandsEditARing(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -5);
        RacingRingEntity ring = ring(p.serverLevel(), 0, "", false);
        Item rot = ModItems.RING_ROTATOR_ITEM.get(), scale = ModItems.RING_SCALE_ITEM.get(), move = ModItems.RING_MOVE_ITEM.get();
        // Rotation trace: the right-clicks go +22.5, +22.5, then -22.5 when sneaking, giving a yaw
        // of 22.5. The left-clicks go +22.5, then -22.5 twice when sneaking, giving a pitch of
        // -22.5. The entity's own yRot and xRot follow these angles.
        hold(p, rot, false).interactOn(ring, HAND);
        hold(p, rot, false).interactOn(ring, HAND);
        hold(p, rot, true).interactOn(ring, HAND);
        hold(p, rot, false).attack(ring);
        hold(p, rot, true).attack(ring);
        hold(p, rot, true).attack(ring);
        assertEquals(List.of(22.5F, 22.5F, -22.5F, -22.5F), List.of(ring.getAngleY(), ring.getYRot(), ring.getAngleX(), ring.getXRot()));
        // The ring and the arrow both end on 48 and -1 from different starts: 47 with three
        // right-clicks here, and 47.5 with two on the arrow. The test therefore pins these end
        // values, not a step size.
        ring.setScale(47);
        hold(p, scale, false).interactOn(ring, HAND);
        hold(p, scale, true).interactOn(ring, HAND);
        hold(p, scale, false).interactOn(ring, HAND);
        assertEquals(48, ring.getScale());
        ring.setScale(-0.5F);
        hold(p, scale, true).attack(ring);
        hold(p, scale, false).attack(ring);
        assertEquals(-1, ring.getScale());
        // Even when sneaking, a left-click with a wand edits the ring rather than picking it up;
        // the same click with a plain item removes it.
        assertFalse(ring.isRemoved());
        // The player stands at z -5 facing +z at pitch 0. A right-click leaves the ring in block
        // (0, 0, -1), toward the player. A left-click at pitch -60, looking mostly upward, lifts
        // it into y 1. A left-click at pitch 45 brings it back to z 0.
        hold(p, move, false).interactOn(ring, HAND);
        assertEquals(new BlockPos(0, 0, -1), ring.blockPosition());
        p.setXRot(-60);
        hold(p, move, true).attack(ring);
        assertEquals(new BlockPos(0, 1, -1), ring.blockPosition());
        p.setXRot(45);
        hold(p, move, false).attack(ring);
        assertEquals(new BlockPos(0, 1, 0), ring.blockPosition());
        // A wand named T1 sets the ring's track ID on right-click. A right-click with an unnamed
        // wand then leaves T1 in place. A plain left-click copies T1 onto the held wand as its
        // name, and a sneaking left-click clears the ID.
        ItemStack named = new ItemStack(ModItems.RING_NAME_ITEM.get());
        named.set(DataComponents.CUSTOM_NAME, Component.literal("T1"));
        p.setItemInHand(HAND, named);
        p.interactOn(ring, HAND);
        assertEquals("Set Ring's TrackID to T1", p.actionBar.getString());
        hold(p, ModItems.RING_NAME_ITEM.get(), false).interactOn(ring, HAND);
        assertEquals("T1", ring.getTrackID());
        p.attack(ring);
        assertEquals("T1", p.getItemInHand(HAND).getHoverName().getString());
        hold(p, ModItems.RING_NAME_ITEM.get(), true).attack(ring);
        assertEquals("", ring.getTrackID());
        assertEquals("Reset Ring's TrackID ", p.actionBar.getString());
        assertFalse(ring.isRemoved());
    }

    @Test // J6
    void wandsEditAnArrow(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -5);
        // The arrow is built with the player as an argument, yet it does not start at the player's
        // position, as the move checks below show.
        RacingArrowEntity arrow = new RacingArrowEntity(p.serverLevel(), p);
        p.serverLevel().addFreshEntity(arrow);
        Item rot = ModItems.RING_ROTATOR_ITEM.get(), scale = ModItems.RING_SCALE_ITEM.get(), move = ModItems.RING_MOVE_ITEM.get();
        // Same pattern as the ring: right-clicks turn the yaw, by +22.5 or by -22.5 when sneaking,
        // so the right-clicks give -22.5. Left-clicks turn the pitch the same way, so +22.5,
        // +22.5, -22.5 gives 22.5.
        hold(p, rot, false).interactOn(arrow, HAND);
        hold(p, rot, true).interactOn(arrow, HAND);
        hold(p, rot, true).interactOn(arrow, HAND);
        hold(p, rot, false).attack(arrow);
        hold(p, rot, false).attack(arrow);
        hold(p, rot, true).attack(arrow);
        assertEquals(List.of(-22.5F, 22.5F), List.of(arrow.getAngleY(), arrow.getAngleX()));
        arrow.setScale(47.5F);
        hold(p, scale, false).interactOn(arrow, HAND);
        hold(p, scale, false).interactOn(arrow, HAND);
        assertEquals(48, arrow.getScale());
        arrow.setScale(-0.5F);
        hold(p, scale, true).attack(arrow);
        hold(p, scale, false).attack(arrow);
        assertEquals(-1, arrow.getScale());
        assertFalse(arrow.isRemoved());
        // From block (0, 0, -1), the sneaking left-click at pitch 0 and then the left-click at
        // pitch 60, looking mostly down, end in block (0, -1, 0).
        hold(p, move, false).interactOn(arrow, HAND);
        assertEquals(new BlockPos(0, 0, -1), arrow.blockPosition());
        hold(p, move, true).attack(arrow);
        p.setXRot(60);
        hold(p, move, false).attack(arrow);
        assertEquals(new BlockPos(0, -1, 0), arrow.blockPosition());
    }

    @Test // J7
    void sneakingLeftClickPicksUpRingsAndArrows(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -5);
        ServerLevel level = p.serverLevel();
        RacingArrowEntity arrow = new RacingArrowEntity(level, p);
        arrow.moveTo(-3, 2, 1, 0, 0);
        level.addFreshEntity(arrow);
        RacingRingEntity ring = ring(level, 3, "T", true);
        // Without sneaking, a left-click with a plain item leaves the ring in place.
        hold(p, Items.DIAMOND, false).attack(ring);
        assertFalse(ring.isRemoved());
        for (Entity e : List.<Entity>of(ring, arrow)) {
            hold(p, Items.DIAMOND, true).attack(e);
            assertTrue(e.isRemoved());
        }
        // Each pick-up drops the matching placing item where the entity stood, and the test
        // expects the ring's drop first.
        List<ItemEntity> drops = all(level, ItemEntity.class);
        assertSame(ModItems.RACING_RING_ITEM.get(), drops.get(0).getItem().getItem());
        assertEquals(ring.position().toString(), drops.get(0).position().toString());
        assertSame(ModItems.RACING_ARROW_ITEM.get(), drops.get(1).getItem().getItem());
        assertEquals("(-3.0, 2.0, 1.0)", drops.get(1).position().toString());
    }

    @Test // J8
    void rightClickOnAStartRingPreparesItsTrack(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -5);
        ServerLevel level = p.serverLevel();
        // Track T has a start ring at x 0 and two plain rings at x 10 and 20. The plain rings
        // begin inactive so the test can see preparing turn them back on.
        RacingRingEntity start = ring(level, 0, "T", true), c1 = ring(level, 10, "T", false), c2 = ring(level, 20, "T", false);
        c1.setActive(false);
        c2.setActive(false);
        // 21 ticks at 20 per second gives the 1.05-second limit reported below.
        start.setWinTicks(21);
        start.setActivationItem("minecraft:diamond");
        // Holding anything but the activation item only prints the requirement and prepares
        // nothing.
        hold(p, Items.FIREWORK_ROCKET, false).interactOn(start, HAND);
        assertEquals("Requires minecraft:diamond to activate this Track", TestHost.lastChat(p));
        assertFalse(c1.isActive());
        p.setItemInHand(HAND, new ItemStack(Items.DIAMOND, 2));
        p.interactOn(start, HAND);
        // The rings amount counts the two non-start rings of track T.
        assertEquals("Prepared Track with ID: T, Rings Amount: 2, Time Limit: 1.05 seconds", TestHost.lastChat(p));
        assertTrue(c1.isActive() && c2.isActive());
        p.interactOn(start, HAND);
        // The notice is the second-to-last message, so another chat line follows it.
        assertEquals("Track with ID T is Already prepared for start", p.chat.get(p.chat.size() - 2).getString());
        c2.setActive(false);
        // Across the two survival clicks one diamond was used, and the creative clicks from here
        // on use none, which leaves one.
        p.setGameMode(GameType.CREATIVE);
        // A player still racing on T blocks preparing the track again, so c2 stays inactive until
        // that racer is removed.
        ServerPlayer racer = new ServerPlayer(level, "Racer", 0);
        racer.moveTo(0, 0, 30, 0, 0);
        level.addFreshEntity(racer);
        data(racer).setInRace(true);
        data(racer).setTrackID("T");
        p.interactOn(start, HAND);
        assertFalse(c2.isActive());
        racer.discard();
        p.interactOn(start, HAND);
        assertTrue(c2.isActive());
        assertEquals(1, p.getItemInHand(HAND).getCount());
        int messages = p.chat.size();
        // Right-clicking a ring that is not a start prints nothing.
        p.interactOn(c1, HAND);
        assertEquals(messages, p.chat.size());
        // A start ring whose ID no other ring shares is reported as having no rings around it.
        p.interactOn(ring(level, 40, "Z", true), HAND);
        assertEquals("Couldn't find rings with ID Z around", TestHost.lastChat(p));
        p.interactOn(ring(level, 50, "", true), HAND);
        assertEquals("Targeted ring has no track ID!", TestHost.lastChat(p));
    }

    @Test
    void anActivationItemThatIsNoItemIsStillRequired(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -5);
        RacingRingEntity start = ring(p.serverLevel(), 0, "T", true), c1 = ring(p.serverLevel(), 10, "T", false);
        c1.setActive(false);
        // An ID that names no registered item, or is not a valid ID at all, still blocks
        // activation even with a diamond in hand.
        for (String id : List.of("ssrr:no_such_item", "Not an id!")) {
            start.setActivationItem(id);
            hold(p, Items.DIAMOND, false).interactOn(start, HAND);
            assertEquals("Requires " + id + " to activate this Track", TestHost.lastChat(p));
        }
        assertFalse(c1.isActive());
    }

    @Test // J9
    void racingThroughTheTrackWins(@TempDir Path world) throws Exception {
        // A datapack in the world folder supplies the loot table ssrr:race/win, which gives three
        // diamonds.
        Path table = world.resolve("datapacks/pack/data/ssrr/loot_table/race/win.json");
        Files.createDirectories(table.getParent());
        Files.writeString(table, "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\","
                + "\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":3}]}]}]}");
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -3);
        ServerLevel level = p.serverLevel();
        RacingRingEntity start = ring(level, 0, "T", true), c1 = ring(level, 10, "T", false), c2 = ring(level, 20, "T", false);
        RacingRingEntity other = ring(level, 30, "U", true);
        ring(level, 40, "U", false);
        start.setWinTicks(21);
        start.setLootTableID("ssrr:race/win");
        start.setDestroyOnWin(true);
        // Crossing the start begins the race on T and sets the rings needed to the track's two
        // other rings.
        pass(p, 0, 0, -3, 3);
        assertTrue(data(p).isInRace());
        assertEquals(2, data(p).getRingsNeeded());
        // Crossing from z 3 to -3 counts like crossing from -3 to 3, and the ring just passed
        // turns inactive.
        pass(p, 10, 0, 3, -3);
        assertFalse(c1.isActive());
        assertEquals(1, data(p).getRingsCompleted());
        pass(p, 20, 0, -3, 3);
        // The start ring of track U, crossed mid-race, neither changes the track nor adds to the
        // count.
        pass(p, 30, 0, 3, -3);
        assertEquals("T", data(p).getTrackID());
        assertEquals(2, data(p).getRingsCompleted());
        // 19 ticks plus the two ticks of the final pass make 21 ticks. That is the 1.05 seconds
        // reported and within the limit of 21, so this finish wins.
        data(p).setRacingTicks(19);
        pass(p, 0, 0, -3, 3);
        assertEquals("FINISHED Race Track with ID: T, Time Taken: 1.05 seconds", TestHost.lastChat(p));
        // The win fires a rocket carrying a fireworks component and puts the loot into the first
        // inventory slot.
        assertTrue(all(level, FireworkRocketEntity.class).get(0).getItem().has(DataComponents.FIREWORKS));
        assertSame(Items.DIAMOND, p.getInventory().items.get(0).getItem());
        assertEquals(3, p.getInventory().items.get(0).getCount());
        // With destroy-on-win set, every ring of track T is removed, while track U's start ring
        // stays.
        assertEquals(List.of(true, true, true, false), List.of(start.isRemoved(), c1.isRemoved(), c2.isRemoved(), other.isRemoved()));
        assertFalse(data(p).isInRace());
    }

    @Test
    void aMissedRingOrATimeOverTheLimitLoses(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -3);
        ServerLevel level = p.serverLevel();
        RacingRingEntity start = ring(level, 0, "T", true), c1 = ring(level, 10, "T", false), c2 = ring(level, 20, "T", false);
        start.setWinTicks(5);
        // The race starts on the second tick of the first pass, and the finish comes six ticks
        // later, on the last tick of the fourth pass.
        pass(p, 0, 0, -3, 3);
        pass(p, 10, 0, 3, -3);
        pass(p, 20, 0, -3, 3);
        pass(p, 0, 0, 3, -3);
        // 6 ticks against a limit of 5
        assertEquals("FINISHED Race Track with ID: T, Time Taken: 0.30 seconds", p.chat.get(p.chat.size() - 2).getString());
        assertEquals("Try better next time!", TestHost.lastChat(p));
        c1.setActive(true);
        c2.setActive(true);
        // With a limit of -1, skipping c2 still loses and leaves c2 inactive, and neither loss
        // fires a rocket.
        start.setWinTicks(-1);
        pass(p, 0, 0, -3, 3);
        pass(p, 10, 0, 3, -3);
        pass(p, 0, 0, -3, 3);
        assertEquals("Try better next time!", TestHost.lastChat(p));
        assertFalse(c2.isActive());
        assertTrue(all(level, FireworkRocketEntity.class).isEmpty());
        c1.setActive(true);
        c2.setActive(true);
        // A full lap in the reverse direction, with the limit still -1, finishes, and only this
        // win fires a rocket.
        pass(p, 0, 0, 3, -3);
        pass(p, 10, 0, -3, 3);
        pass(p, 20, 0, 3, -3);
        pass(p, 0, 0, -3, 3);
        assertTrue(TestHost.lastChat(p).startsWith("FINISHED"));
        assertEquals(1, all(level, FireworkRocketEntity.class).size());
    }

    @Test
    void onlyAPassThroughTheRingsPlaneTriggersIt(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 3, 0, -3);
        ring(p.serverLevel(), 0, "T", true);
        ring(p.serverLevel(), 50, "T", false);
        // x 3 lies outside the half-width, y 3 passes above the ring, and z -3 to -1 never reaches
        // the plane, so none of these passes starts a race.
        pass(p, 3, 0, -3, 3);
        pass(p, 0, 3, 3, -3);
        pass(p, 0, 0, -3, -1);
        assertFalse(data(p).isInRace());
        // 2 is within the half-width 2.2; no tick finds the player inside the box
        pass(p, 2, 0, -10, 10);
        assertTrue(data(p).isInRace());
    }

    @Test
    void aRiderTriggersTheRingThroughItsVehicle(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 20, 0, 0);
        ring(p.serverLevel(), 0, "T", true);
        ring(p.serverLevel(), 50, "T", false);
        // An empty item entity serves as the vehicle. Only the vehicle is moved across the plane,
        // yet the crossing counts for its rider.
        Entity vehicle = new ItemEntity(p.serverLevel(), 0, 0, -3, ItemStack.EMPTY);
        p.serverLevel().addFreshEntity(vehicle);
        p.startRiding(vehicle);
        p.serverLevel().tick();
        vehicle.teleportTo(0, 0, 3);
        p.serverLevel().tick();
        assertTrue(data(p).isInRace());
    }

    @Test
    void noRaceStartsWithoutACompleteTrackInRange(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -3);
        ServerLevel level = p.serverLevel();
        // The ring pair with an empty ID never forms a track.
        ring(level, 0, "", true);
        ring(level, 5, "", false);
        // Track B's rings lie 40 and 50 blocks from its start, a distance of 50 forms a track
        // elsewhere in these tests. So the inactive ring at x 60 is what keeps B from starting.
        ring(level, 10, "B", true);
        ring(level, 50, "B", false);
        ring(level, 60, "B", false).setActive(false);
        RacingRingEntity c = ring(level, 20, "C", true);
        c.setDetectionRange(5);
        // inside the inflated box, 7.1 blocks away
        ring(level, 25, "C", false).moveTo(25, 0, 5, 0, 0);
        pass(p, 0, 0, -3, 3);
        pass(p, 10, 0, 3, -3);
        pass(p, 20, 0, -3, 3);
        assertFalse(data(p).isInRace());
        // Range 8 exceeds the distance √(5² + 5²) ≈ 7.07 to the second C ring, so the same
        // crossing now starts the race; range 5 fell short.
        c.setDetectionRange(8);
        pass(p, 20, 0, 3, -3);
        assertTrue(data(p).isInRace());
    }

    @Test // J10
    void aRaceTimesOut(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, -3);
        RacingRingEntity start = ring(p.serverLevel(), 0, "T", true);
        ring(p.serverLevel(), 10, "T", false);
        start.setWinTicks(3);
        pass(p, 0, 0, -3, 3);
        // client is the client player's copy of the race state, which follows the server's.
        PlayerRacingData data = data(p), client = data(Minecraft.getInstance().player);
        p.serverLevel().tick();
        assertEquals(1, data.getRacingTicks());
        assertTrue(client.isInRace());
        for (int i = 0; i < 3; i++) {
            p.serverLevel().tick();
        }
        // With a limit of 3, the race is still on at 4 ticks and times out on the fifth; then
        // every field is reset on both sides.
        assertEquals(4, data.getRacingTicks());
        assertTrue(data.isInRace());
        p.serverLevel().tick();
        assertEquals("LOST Race with ID: T; Time out!", TestHost.lastChat(p));
        assertEquals(List.of(false, "", 0, 0), List.of(data.isInRace(), data.getTrackID(), data.getRacingTicks(), data.getMaxTicks()));
        assertFalse(client.isInRace());
    }

    @Test // J21
    void ringsArrowsAndPlayersKeepTheirSettingsThroughSaving(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, 0);
        ServerLevel level = p.serverLevel();
        RacingRingEntity ring = ring(level, 1.5, "T", true);
        ring.setScale(2.5F);
        ring.setAngleY(45);
        ring.setAngleX(-22.5F);
        ring.setActive(false);
        ring.setMaxRingsAmount(3);
        ring.setWinTicks(200);
        ring.setLootTableID("ssrr:race/win");
        ring.setRepeating(false);
        ring.setActivationItem("minecraft:diamond");
        ring.setDestroyOnWin(true);
        ring.setDetectionRange(64);
        RacingRingEntity r = ModEntities.RACING_RING.get().create(level);
        // A round trip through saveWithoutId and load into a fresh ring must keep the position and
        // every setting. It must also bring yRot and xRot back equal to the angles.
        r.load(ring.saveWithoutId(new CompoundTag()));
        assertEquals(List.of(1.5, 2.5F, 45F, 45F, -22.5F, -22.5F, false, "T", true, 3, 200, "ssrr:race/win", false, "minecraft:diamond", true, 64F),
                List.of(r.getX(), r.getScale(), r.getAngleY(), r.getYRot(), r.getAngleX(), r.getXRot(), r.isActive(), r.getTrackID(), r.isStart(),
                        r.getMaxRingsAmount(), r.getWinTicks(), r.getLootTableID(), r.isRepeating(), r.getActivationItem(), r.isDestroyOnWin(), r.getDetectionRange()));
        RacingArrowEntity arrow = new RacingArrowEntity(level, p);
        arrow.setScale(3);
        arrow.setAngleY(90);
        arrow.setAngleX(22.5F);
        arrow.setAngleZ(45);
        RacingArrowEntity a = ModEntities.RACING_ARROW.get().create(level);
        // The arrow keeps its scale and all three angles.
        a.load(arrow.saveWithoutId(new CompoundTag()));
        assertEquals(List.of(3F, 90F, 22.5F, 45F), List.of(a.getScale(), a.getAngleY(), a.getAngleX(), a.getAngleZ()));
        PlayerRacingData d = data(p);
        d.setInRace(true);
        d.setTrackID("T");
        d.setRacingTicks(40);
        d.setRingsCompleted(2);
        d.setRingsNeeded(3);
        d.setMaxTicks(100);
        ServerPlayer loaded = new ServerPlayer(level, "Dev", 4);
        // The racing attachment is stored with the player's data, so a new player loaded from that
        // data reports the same race.
        loaded.load(p.saveWithoutId(new CompoundTag()));
        d = data(loaded);
        assertEquals(List.of(true, "T", 40, 2, 3, 100), List.of(d.isInRace(), d.getTrackID(), d.getRacingTicks(), d.getRingsCompleted(), d.getRingsNeeded(), d.getMaxTicks()));
    }

    @Test // J26
    void triggerOutlineDrawsDustAlongTheBoxEdges(@TempDir Path world) throws Exception {
        ServerPlayer p = TestHost.player(TestHost.server(world), 4, 0, 0, 0);
        RacingRingEntity ring = ring(p.serverLevel(), 5, "", false);
        ring.moveTo(5, 2, 7, 0, 0);
        ring.setAngleY(90);
        ring.debugRenderTriggerBounds(2, 1.2, 0.6, 1.0, 2.3, 1.6, 10);
        List<Vec3> dust = p.serverLevel().particles;
        // Each particle must lie on one of the faces x = 4.2 or x = 5.8, and on that face's
        // outline, where |z − 7| reaches 3.2 or |y − 3| reaches 2.99. The size check fixes how
        // many such points are drawn.
        assertEquals(88, dust.size());
        // yaw 90: width 3.2 along z, height 2.99 about y 3, thickness 0.8 along x
        for (Vec3 d : dust) {
            double w = Math.abs(d.z - 7), h = Math.abs(d.y - 3);
            assertEquals(0.8, Math.abs(d.x - 5), 1e-6);
            assertTrue(w < 3.2 + 1e-6 && h < 2.99 + 1e-6, d::toString);
            assertTrue(Math.abs(w - 3.2) < 1e-6 || Math.abs(h - 2.99) < 1e-6, d::toString);
        }
    }
}
