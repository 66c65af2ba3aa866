// Stand-in for Minecraft: one player's advancement progress; completions are logged.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerAdvancements {

    private static final Logger LOGGER = LoggerFactory.getLogger("Advancements");

    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    /** Advancements completed, in order. */
    public final List<ResourceLocation> completed = new ArrayList<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress(holder.value().criteria()));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        boolean granted = p.grantProgress(criterion);
        // Completing only records and logs the id; Minecraft also grants the advancement's rewards
        // and may announce it.
        if (granted && !wasDone && p.isDone()) {
            completed.add(holder.id());
            LOGGER.info("Advancement made: {}", holder.id());
        }
        return granted;
    }
}
