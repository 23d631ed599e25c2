/*
 * Registers the "racing_data" attachment type, which stores one PlayerRacingData per holder.
 * Because it is serializable, its NBT is saved and loaded with the holder.
 */
package net.galvara.ssrr.server;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "ssrr");
    /**
     * Holders without stored data get a fresh PlayerRacingData with the default values.
     */
    public static final Supplier<AttachmentType<PlayerRacingData>> RACING_DATA = ATTACHMENT_TYPES.register(
            "racing_data",
            () -> AttachmentType.serializable(PlayerRacingData::new).build()
    );
    public static void register(IEventBus eventBus){
        ATTACHMENT_TYPES.register(eventBus);
    }
}
