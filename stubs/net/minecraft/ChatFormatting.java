// Stand-in of Minecraft's ChatFormatting: the chat colours in use.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public int getColor() { return color; }
}
