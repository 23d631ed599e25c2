// Stand-in of Minecraft's ChatFormatting: the chat colours in use.
package net.minecraft;

public enum ChatFormatting {
    WHITE, RED
}
