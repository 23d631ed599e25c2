/*
 * Defines one integer server option, the ring render distance (default 256, clamped to 64–4096),
 * and copies its value into a public static field whenever the mod's config events fire.
 */
package net.galvara.ssrr;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "ssrr", bus = EventBusSubscriber.Bus.MOD)
public class Config{
    private static final ModConfigSpec.Builder BUILDER=new ModConfigSpec.Builder();

    private static final ModConfigSpec.IntValue RING_RENDER_DISTANCE=BUILDER
            .comment("How far would ssrr entities render? (server-side)")
            .defineInRange("ringRenderDistance",256,64,4096);

    static final ModConfigSpec SPEC=BUILDER.build();
    public static int ringRenderDistance;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event){
        // Both config classes receive every config event, so the spec identity check limits this
        // handler to its own file.
        if(event.getConfig().getSpec()==SPEC){
            ringRenderDistance=RING_RENDER_DISTANCE.get();
        }
    }
}
