// Stand-in for Minecraft: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, DARK_RED, GOLD, YELLOW, GREEN, AQUA, BLUE, LIGHT_PURPLE, BOLD, ITALIC
}
