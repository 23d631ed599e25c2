/*
 * Checks that the mod loads into a fresh test server and registers its content. TestHost.server
 * loads the mod before any assertion runs. The test then looks up, by resource location, six
 * items, both entity types, the racing-data attachment, the tick packet as a play-to-client
 * payload, and an ssrr command at the dispatcher root.
 */
package net.galvara.ssrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.network.RacingTickPacket;
import net.galvara.ssrr.server.ModAttachments;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {
    @Test // J1
    void loaderLoadsTheModWithItsContent(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world);
        assertEquals("ssrr", ModLoader.load(world).getModId());
        for (String item : List.of("racing_ring_item", "racing_arrow_item", "ring_rotation_wand", "ring_scaling_wand", "ring_moving_wand", "ring_naming_wand")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("ssrr", item)), item);
        }
        // assertSame requires the registry entry under each name to be the very object that the
        // mod's holder returns, not just an equal one.
        assertSame(ModItems.RING_NAME_ITEM.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("ssrr:ring_naming_wand")));
        assertSame(ModEntities.RACING_RING.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("ssrr:racing_ring")));
        assertSame(ModEntities.RACING_ARROW.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("ssrr:racing_arrow")));
        assertSame(ModAttachments.RACING_DATA.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse("ssrr:racing_data")));
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(RacingTickPacket.TYPE));
        // Only the root's direct children are searched, so the command must be registered as a
        // top-level literal named ssrr.
        assertTrue(server.getCommands().getDispatcher().getRoot().getChildren().stream().anyMatch(node -> node.getName().equals("ssrr")));
    }
}
