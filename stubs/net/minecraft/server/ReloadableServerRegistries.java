// Stand-in of Minecraft's ReloadableServerRegistries: loot tables read from the world's
// datapacks/<pack>/data/<namespace>/loot_table/<path>.json.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables = new TreeMap<>();

        public Holder(Path datapacks) {
            if (!Files.isDirectory(datapacks)) return;
            try (Stream<Path> files = Files.walk(datapacks)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                    Path rel = datapacks.relativize(file);
                    // Only loose files under <pack>/data/<namespace>/loot_table are read;
                    // Minecraft also reads zipped packs and its built-in tables.
                    if (rel.getNameCount() < 5 || !rel.getName(1).toString().equals("data") || !rel.getName(3).toString().equals("loot_table")) continue;
                    String path = rel.subpath(4, rel.getNameCount()).toString().replace(rel.getFileSystem().getSeparator(), "/");
                    // When two packs hold the same id, the one walked last wins.
                    lootTables.put(ResourceLocation.fromNamespaceAndPath(rel.getName(2).toString(), path.substring(0, path.length() - 5)),
                            new LootTable(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }

        public Collection<ResourceLocation> getKeys(ResourceKey<? extends Registry<?>> registryKey) {
            // Other registries give an empty list here.
            return registryKey == Registries.LOOT_TABLE ? lootTables.keySet() : List.of();
        }
    }
}
