/*
 * Gives every player entity a PactData store that persists across saves and carries over when the
 * player is cloned. The capability type is registered with Forge, and a Provider holding a fresh
 * PactData is attached to each Player entity. That provider encodes and decodes the data through
 * PactData's codec under a "pacts" key. On clone, data is copied from the old entity's instance
 * into the new one.
 */
package com.pelbetia.registry;

import com.pelbetia.PelbeTia;
import com.pelbetia.pact.PactData;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "pelbetia")
public final class PactCapability {

    public static final Capability<PactData> PACT_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    private static final ResourceLocation ID = PelbeTia.id("pact_data");

    private PactCapability() {}

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        event.register(PactData.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the provider, so other entities never receive this provider.
        if (event.getObject() instanceof Player) {
            event.addCapability(ID, new Provider());
        }
    }

    @SubscribeEvent
    public static void copyOnClone(PlayerEvent.Clone event) {
        // The original player's capabilities are already invalidated; revive them briefly to copy the data over.
        event.getOriginal().reviveCaps();
        // Data is copied only when both entities expose the capability; otherwise the new player
        // keeps an empty PactData.
        event.getOriginal().getCapability(PACT_DATA).ifPresent(old -> event.getEntity().getCapability(PACT_DATA).ifPresent(fresh -> fresh.copyFrom(old)));
        // Restores the invalidated state that reviveCaps lifted.
        event.getOriginal().invalidateCaps();
    }

    private static final class Provider implements ICapabilitySerializable<CompoundTag> {

        private final PactData data = new PactData();
        /**
         * Every lookup through this handle yields the same data instance.
         */
        private final LazyOptional<PactData> handle = LazyOptional.of(() -> data);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
            // Hands out the handle only for PACT_DATA, on any side; other capabilities get empty.
            return PACT_DATA.orEmpty(capability, handle);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            // Encoding errors are logged; a partial result is still stored, and with none the tag
            // has no "pacts" entry.
            PactData.CODEC.encodeStart(NbtOps.f_128958_, data).resultOrPartial(PelbeTia.LOGGER::error).ifPresent(encoded -> tag.m_128365_("pacts", encoded));
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            Tag encoded = tag.m_128423_("pacts");
            // With no saved entry, the data keeps its freshly created state.
            if (encoded == null) {
                return;
            }

            // Parsed values are copied into the existing instance rather than replacing it, so the
            // handle keeps pointing at live data.
            PactData.CODEC.parse(NbtOps.f_128958_, encoded).resultOrPartial(PelbeTia.LOGGER::error).ifPresent(data::copyFrom);
        }
    }
}
