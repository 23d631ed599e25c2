// Stand-in of Minecraft's LootParams: a roll's context, of which the stand-in tables need nothing.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    public static class Builder {
        public Builder(ServerLevel level) {}

        public LootParams create(LootContextParamSet params) { return new LootParams(); }
    }
}
