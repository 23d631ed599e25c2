/*
 * Holds one player's race state: active flag, track ID, elapsed ticks, ring counts and tick limit.
 * It round-trips this state through a CompoundTag. stopRace restores the same values that a new
 * instance starts with.
 */
package net.galvara.ssrr.server;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class PlayerRacingData implements INBTSerializable<CompoundTag> {
    private boolean inRace;
    private String trackID = "";
    private int racingTicks;
    private int ringsCompleted;
    private int ringsNeeded;
    private int maxTrackTicks;
    // GETTERS & SETTERS
    public boolean isInRace() { return this.inRace; }
    public void setInRace(boolean value) { this.inRace = value; }

    /**
     * loadNBTData writes trackID directly and skips the setter, so the getter also maps null to
     * "".
     */
    public String getTrackID() { return this.trackID != null ? this.trackID : ""; }
    public void setTrackID(String value) { this.trackID = value != null ? value : ""; }

    public int getRacingTicks() { return this.racingTicks; }
    public void setRacingTicks(int value) { this.racingTicks = value; }

    public int getRingsCompleted() { return this.ringsCompleted; }
    public void setRingsCompleted(int value) { this.ringsCompleted = value; }

    public int getRingsNeeded() { return this.ringsNeeded; }
    public void setRingsNeeded(int value) { this.ringsNeeded = value; }

    public int getMaxTicks() { return this.maxTrackTicks; }
    public void setMaxTicks(int value) { this.maxTrackTicks = value; }

    /**
     * Each field goes back to its default: false, 0 and an empty track ID. This matches a freshly
     * constructed instance.
     */
    public void stopRace() {
        this.setInRace(false);
        this.setRacingTicks(0);
        this.setRingsCompleted(0);
        this.setRingsNeeded(0);
        this.setMaxTicks(0);
        this.setTrackID("");
    }
    /**
     * "TrackID" is capitalised unlike the other keys. loadNBTData must read the exact same
     * strings, or the value silently reverts to its default.
     */
    public void saveNBTData(CompoundTag nbt) {
        nbt.putInt("racingTicks", this.racingTicks);
        nbt.putInt("maxTicks", this.maxTrackTicks);
        nbt.putInt("ringsCompleted", this.ringsCompleted);
        nbt.putInt("ringsNeeded", this.ringsNeeded);
        nbt.putBoolean("inRace", this.inRace);
        nbt.putString("TrackID", this.getTrackID());
    }

    /**
     * A key missing from the tag reads back as 0, false or "", so older or partial data loads
     * without an error.
     */
    public void loadNBTData(CompoundTag nbt) {
        this.racingTicks = nbt.getInt("racingTicks");
        this.maxTrackTicks = nbt.getInt("maxTicks");
        this.ringsCompleted = nbt.getInt("ringsCompleted");
        this.trackID = nbt.getString("TrackID");
        this.inRace = nbt.getBoolean("inRace");
        this.ringsNeeded = nbt.getInt("ringsNeeded");
    }

    /**
     * The provider is not used. Each call builds a new tag, which saveNBTData fills in.
     */
    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag nbt = new CompoundTag();
        this.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        this.loadNBTData(nbt);
    }
}
