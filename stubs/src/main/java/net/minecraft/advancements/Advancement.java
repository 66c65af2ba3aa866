// Stand-in for Minecraft: an advancement, reduced to the criteria that complete it.
package net.minecraft.advancements;

import java.util.List;

public record Advancement(List<String> criteria) {
}
