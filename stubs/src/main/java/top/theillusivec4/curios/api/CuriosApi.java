// Stand-in for Curios API: players' curio slots; the host equips a stack in a slot whose item tag (curios:<slot>) holds it.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {

    private static final Map<LivingEntity, List<SlotResult>> SLOTS = new WeakHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }
        List<SlotResult> slots = SLOTS.computeIfAbsent(entity, e -> new ArrayList<>());
        return Optional.of(filter -> slots.stream().filter(slot -> filter.test(slot.stack())).toList());
    }

    /** Host action: puts the stack in the entity's next slot of that type; false when the item is not valid there. */
    public static boolean equip(LivingEntity entity, String slot, ItemStack stack) {
        if (!stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", slot)))) {
            return false;
        }
        return SLOTS.computeIfAbsent(entity, e -> new ArrayList<>()).add(new SlotResult(stack));
    }
}
