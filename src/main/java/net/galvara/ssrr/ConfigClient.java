/*
 * Defines one client-only boolean option that switches ring and arrow drawing on or off, and
 * copies it into a static field that both renderers' shouldRender checks read.
 */
package net.galvara.ssrr;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid="ssrr", bus=EventBusSubscriber.Bus.MOD, value=Dist.CLIENT)
public class ConfigClient{
    private static final ModConfigSpec.Builder BUILDER=new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue SHOULD_RENDER=BUILDER
            .comment("Should racing rings even render? (client-side)")
            .define("ShouldRender",true);

    static final ModConfigSpec SPEC=BUILDER.build();
    /**
     * A Java boolean field starts false, so this stays false until the first config event for SPEC
     * sets it.
     */
    public static boolean shouldRender;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event){
        if(event.getConfig().getSpec()==SPEC){
            shouldRender=SHOULD_RENDER.get();
        }
    }
}
