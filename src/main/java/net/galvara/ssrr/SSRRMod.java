/*
 * Wires the mod into the loader. The constructor registers items, entity types and attachments on
 * the mod bus and registers a server config and a client config. It also adds a game-bus listener
 * that hands command registration to ModCommands each time that event fires.
 */
package net.galvara.ssrr;

import net.galvara.ssrr.entity.ModEntities;
import net.galvara.ssrr.item.ModItems;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.ModCommands;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The mod's start: the loader constructs it with the mod bus, before any registry fires.
 */
@Mod("ssrr")
public class SSRRMod {
    public SSRRMod(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModAttachments.register(modEventBus);
        // The server config is read from the world's serverconfig folder, while the client config
        // is read from the directory passed in, as the config test shows.
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, ConfigClient.SPEC);
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, this::registerCommands);
    }

    /**
     * Passes the build context along with the dispatcher, because arguments that look up
     * registries need it to resolve ids.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher(), event.getBuildContext());
    }
}
