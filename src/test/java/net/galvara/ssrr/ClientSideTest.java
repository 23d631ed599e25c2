/*
 * Tests the client-facing parts of the mod: config files, the action-bar race timer from
 * RacingTickPacket, animated textures and render cutoffs, lang-file names and tooltips, and
 * creative-tab contents. Most tests start a server in a temp directory through TestHost, then call
 * public entry points and read results from the client player, the registries or a recording
 * vertex sink. The frame helper renders an entity once and returns the texture file name it used.
 */
package net.galvara.ssrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.galvara.ssrr.network.ModMessages;
import net.galvara.ssrr.network.RacingTickPacket;
import net.galvara.ssrr.server.ModAttachments;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSideTest {
    @Test // J2
    void configsAreReadFromTheirFiles(@TempDir Path dir) throws Exception {
        // Each row holds the value written and the directory name, which is also the expected
        // value. So 10 is raised to 64, 5000 is lowered to 4096, and a missing file (null) gives
        // 256.
        for (String[] c : new String[][] {{"10", "64"}, {"5000", "4096"}, {null, "256"}}) {
            Path file = dir.resolve(c[1] + "/serverconfig/ssrr-server.toml");
            Files.createDirectories(file.getParent());
            if (c[0] != null) Files.writeString(file, "ringRenderDistance = " + c[0] + "\n");
            TestHost.server(dir.resolve(c[1]));
            assertEquals(Integer.parseInt(c[1]), Config.ringRenderDistance);
            // The file is rewritten with the corrected or default value, not left as typed.
            assertTrue(Files.readString(file).contains("ringRenderDistance = " + c[1]));
        }
        assertTrue(Files.readString(dir.resolve("256/serverconfig/ssrr-server.toml")).contains("# How far would ssrr entities render? (server-side)\n"));
        // The client config sits at the given directory's root, not under serverconfig. A
        // directory without it gives true and then holds a file with the comment.
        Files.writeString(dir.resolve("ssrr-client.toml"), "ShouldRender = false\n");
        ModLoader.loadConfigs(ModConfig.Type.CLIENT, dir);
        assertFalse(ConfigClient.shouldRender);
        ModLoader.loadConfigs(ModConfig.Type.CLIENT, dir.resolve("256"));
        assertTrue(ConfigClient.shouldRender);
        assertTrue(Files.readString(dir.resolve("256/ssrr-client.toml")).contains("# Should racing rings even render? (client-side)\nShouldRender = true"));
    }

    @Test // J11
    void racingTickPacketShowsTheTimeAndSetsTheRaceFlag(@TempDir Path world) throws Exception {
        ServerPlayer player = TestHost.player(TestHost.server(world), 0, 0, 0, 0);
        ModMessages.sendToPlayer(new RacingTickPacket(1247, 2, 5, 2410, true), player);
        // 1247 ticks at 20 per second is 62.35 s, shown as 01:02:35 with hundredths last. The
        // limit of 2410 ticks is 120.5 s, shown as 02:00:50, and 2/5 is rings done out of rings
        // total.
        assertEquals("=01:02:35 / 02:00:50 || 2/5=", TestHost.actionBar().getString());
        assertTrue(Minecraft.getInstance().player.getData(ModAttachments.RACING_DATA).isInRace());
        // A limit of 0 drops the " / limit" part, and false clears the client's race flag.
        ModMessages.sendToPlayer(new RacingTickPacket(40, 5, 5, 0, false), player);
        assertEquals("=00:02:00 || 5/5=", TestHost.actionBar().getString());
        assertFalse(Minecraft.getInstance().player.getData(ModAttachments.RACING_DATA).isInRace());
    }

    @Test
    void timeTextCarriesMinutesPastAnHourAndOmitsNonPositiveLimits(@TempDir Path world) throws Exception {
        ServerPlayer player = TestHost.player(TestHost.server(world), 0, 0, 0, 0);
        // 19 ticks is 0.95 s and 1199 is 59.95 s. 72000 shows as 60 minutes because minutes never
        // roll over into hours. 2000019 is 100000.95 s, which is 1666 min 40.95 s, so minutes can
        // exceed two digits. The limit -20 is not positive and is left out.
        int[][] packets = {{19, 1199}, {1200, 72000}, {2000019, -20}};
        String[] expected = {"=00:00:95 / 00:59:95 || 0/3=", "=01:00:00 / 60:00:00 || 0/3=", "=1666:40:95 || 0/3="};
        for (int i = 0; i < packets.length; i++) {
            ModMessages.sendToPlayer(new RacingTickPacket(packets[i][0], 0, 3, packets[i][1], true), player);
            assertEquals(expected[i], TestHost.actionBar().getString());
        }
    }

    @Test // J22
    void renderersDrawAnimatedTexturesAndHideByConfig(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        RacingRingEntity ring = ModEntities.RACING_RING.get().create(server.overworld());
        RacingArrowEntity arrow = ModEntities.RACING_ARROW.get().create(server.overworld());
        // Tick 12 plus 0.5 is 12.5, and 12.5 / 5 = 2.5 falls in window 2, so (2 mod 3) + 1 gives
        // frame 3.
        assertEquals("racing_ring_active3", frame(ring, 12, 0.5f));
        ring.setActive(false);
        assertEquals("racing_ring_inactive2", frame(ring, 7, 0f));
        // A start ring uses the start set whether it is active or not, so start takes precedence
        // over active.
        ring.setStart(true);
        ring.setActive(true);
        assertEquals("racing_ring_start2", frame(ring, 7, 0f));
        assertEquals("racing_arrow2", frame(arrow, 9, 0.5f));
        for (Entity e : List.of(ring, arrow)) {
            EntityRenderer r = renderers().get(e.getType());
            // A camera 255.9 blocks away still draws the entity and one at 256 does not, so the
            // cutoff is exclusive.
            assertTrue(r.shouldRender(e, null, 0, 255.9, 0));
            assertFalse(r.shouldRender(e, null, 0, 256, 0));
            // The static flag is restored before asserting, so a failure cannot leave rendering
            // switched off for later tests.
            ConfigClient.shouldRender = false;
            boolean shown = r.shouldRender(e, null, 0, 0, 0);
            ConfigClient.shouldRender = true;
            assertFalse(shown);
        }
    }

    @Test
    void framesChangeEveryFiveTicksAndWrapAfterThree(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        RacingRingEntity start = ModEntities.RACING_RING.get().create(server.overworld());
        start.setStart(true);
        start.setActive(false);
        // Times just before and at each five-tick boundary. 4.99 gives frame 1, 5 gives 2, 15
        // wraps back to 1, and 35 is window 7, where 7 mod 3 = 1 gives frame 2.
        float[] at = {4.99f, 5f, 9.99f, 10f, 14.99f, 15f, 35f};
        String frames = "1223312";
        for (Entity e : List.of(ModEntities.RACING_RING.get().create(server.overworld()), start, ModEntities.RACING_ARROW.get().create(server.overworld()))) {
            String name = e == start ? "racing_ring_start" : e instanceof RacingRingEntity ? "racing_ring_active" : "racing_arrow";
            for (int i = 0; i < at.length; i++) {
                // Splits the time into the whole tickCount and partialTick that the renderer
                // combines.
                assertEquals(name + frames.charAt(i), frame(e, (int) at[i], at[i] - (int) at[i]), name + " at " + at[i]);
            }
        }
    }

    @Test // J23
    void wandTooltipsAndNamesComeFromTheLangFile(@TempDir Path world) throws Exception {
        ServerPlayer player = TestHost.player(TestHost.server(world), 0, 0, 0, 0);
        // Reads the lang file from the source tree, so the test must run from the project root.
        JsonObject lang = JsonParser.parseString(Files.readString(Path.of("src/main/resources/assets/ssrr/lang/en_us.json"))).getAsJsonObject();
        for (String id : List.of("racing_ring_item", "racing_arrow_item", "ring_rotation_wand", "ring_scaling_wand", "ring_moving_wand", "ring_naming_wand")) {
            List<String> expected = new ArrayList<>(List.of(lang.get("item.ssrr." + id).getAsString()));
            // Only the four wands add a tooltip line after the name. The two placeable items show
            // the name alone.
            if (id.endsWith("wand")) expected.add(lang.get("item.ssrr." + id + ".tooltip").getAsString());
            List<Component> lines = new ItemStack(item(id)).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
            assertEquals(expected, lines.stream().map(Component::getString).toList());
        }
        for (EntityType<?> type : List.of(ModEntities.RACING_RING.get(), ModEntities.RACING_ARROW.get())) {
            assertEquals(lang.get("entity.ssrr." + BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()).getAsString(), type.getDescription().getString());
        }
    }

    @Test // J24
    void toolsTabGetsTheSixItemsInOrder(@TempDir Path world) throws Exception {
        TestHost.server(world);
        // Tab order is the ring and arrow items first, then the wands in the order naming, moving,
        // scaling, rotating.
        List<Item> expected = List.of("racing_ring_item", "racing_arrow_item", "ring_naming_wand", "ring_moving_wand", "ring_scaling_wand", "ring_rotation_wand").stream().map(ClientSideTest::item).toList();
        assertEquals(expected, tab(CreativeModeTabs.TOOLS_AND_UTILITIES.location()).stream().map(ItemStack::getItem).toList());
        // Two other tabs are checked and must stay empty.
        assertTrue(tab(CreativeModeTabs.BUILDING_BLOCKS.location()).isEmpty());
        assertTrue(tab(CreativeModeTabs.COMBAT.location()).isEmpty());
    }

    private static List<ItemStack> tab(ResourceLocation id) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ssrr", id));
    }

    private static java.util.Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new EntityModelSet()));
    }

    /**
     * Sets tickCount and renders once into a sink that records each render type and counts
     * vertices. It checks for exactly a cutout pass and an energy-swirl pass sharing one texture,
     * then returns that texture's file name without folder or .png. 0xF000F0 is the packed
     * full-bright light value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String frame(Entity entity, int tickCount, float partialTick) {
        entity.tickCount = tickCount;
        List<RenderType> types = new ArrayList<>();
        int[] vertices = {0};
        ((EntityRenderer) renderers().get(entity.getType())).render(entity, 0f, partialTick, new PoseStack(), type -> {
            types.add(type);
            return (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> vertices[0]++;
        }, 0xF000F0);
        // At least one vertex must be drawn, so a renderer that draws nothing fails here.
        assertTrue(vertices[0] > 0);
        assertEquals(List.of("entity_cutout_no_cull", "energy_swirl"), types.stream().map(RenderType::name).toList());
        assertEquals(types.get(0).texture(), types.get(1).texture());
        String path = types.get(0).texture().getPath();
        return path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
    }
}
