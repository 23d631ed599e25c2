// Stand-in of Minecraft's LootParams: the level a table is rolled in.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) { this.level = level; }

        public LootParams create(LootContextParamSet params) { return new LootParams(level); }
    }
}
