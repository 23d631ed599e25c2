// Stand-in of Minecraft's LootTable: pools of weighted minecraft:item entries, with rolls and an optional
// minecraft:set_count, each a number or a {min, max} range.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    public LootTable(JsonObject json) { this.json = json; }

    /**
     * This ignores params, conditions and every function but set_count, and it draws from
     * ThreadLocalRandom, unlike Minecraft, whose rolls use the context's random source and apply
     * each condition and function.
     */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        JsonArray pools = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) totalWeight += weight(entry.getAsJsonObject());
            for (int roll = number(pool.get("rolls")); roll > 0 && totalWeight > 0; roll--) {
                int pick = ThreadLocalRandom.current().nextInt(totalWeight);
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    pick -= weight(entry);
                    if (pick >= 0) continue;
                    if (ResourceLocation.parse(entry.get("type").getAsString()).getPath().equals("item")) items.add(item(entry));
                    break;
                }
            }
        }
        return items;
    }

    private static ItemStack item(JsonObject entry) {
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject function = f.getAsJsonObject();
                if (ResourceLocation.parse(function.get("function").getAsString()).getPath().equals("set_count")) count = number(function.get("count"));
            }
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())), count);
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private static int number(JsonElement value) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return (int) value.getAsFloat();
        JsonObject range = value.getAsJsonObject();
        int min = (int) range.get("min").getAsFloat();
        return min + ThreadLocalRandom.current().nextInt((int) range.get("max").getAsFloat() - min + 1);
    }
}
