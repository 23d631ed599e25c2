/*
 * Supplies one PlayerRacingData per holder through the Forge capability system, creating it lazily
 * and saving or loading it as a compound tag. getCapability answers only RACING_CAPS, while
 * serializeNBT and deserializeNBT go through the same lazy creator, so a load that comes before
 * any capability request still fills the single shared instance.
 */
package net.galvara.ssrr.server;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerRacingDataProvider implements ICapabilitySerializable<CompoundTag> {

    public static final ResourceLocation IDS = new ResourceLocation("ssrr", "racingcaps");
    public static final Capability<PlayerRacingData> RACING_CAPS = CapabilityManager.get(new CapabilityToken<>() {});
    private PlayerRacingData racingData = null;
    private final LazyOptional<PlayerRacingData> optional = LazyOptional.of(this::createPlayerRacingCaps);

    /**
     * Builds the data on the first call only and returns that same object afterwards, so the
     * optional, saving and loading all share it.
     */
    private PlayerRacingData createPlayerRacingCaps() {
        if (this.racingData == null) {
            this.racingData = new PlayerRacingData();
        }

        return this.racingData;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Compared by identity, and side is ignored; any other capability gets an empty optional.
        if (cap == RACING_CAPS)
            return optional.cast();

        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        // The data object writes its own fields into this fresh tag.
        createPlayerRacingCaps().saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createPlayerRacingCaps().loadNBTData(nbt);
    }
}
