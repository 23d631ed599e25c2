// Stand-in of Brigadier's FloatArgumentType: a float in [min, max].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min, max;

    private FloatArgumentType(float min, float max) { this.min = min; this.max = max; }
    public static FloatArgumentType floatArg() { return floatArg(-Float.MAX_VALUE, Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }
    public static float getFloat(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Float.class); }

    @Override
    public Float parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        float v = r.readFloat();
        if (v >= min && v <= max) return v;
        r.setCursor(start);
        throw new CommandSyntaxException("Float must not be " + (v < min ? "less than " + min : "more than " + max) + ", found " + v);
    }
}
