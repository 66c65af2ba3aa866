package com.pelbetia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import standin.Host;

/** The stand-in host booted once for all tests (registries are global), and fresh players in it. */
public final class TestWorld {

    public static final Host HOST = Host.boot();

    private TestWorld() {
    }

    public static ServerLevel overworld() {
        return HOST.server.overworld();
    }

    /** A new operator at spawn, by day, in clear weather. */
    public static ServerPlayer player() {
        overworld().setDayTime(1000);
        overworld().setWeather(false, false);
        return HOST.login(4);
    }

    public static ResourceLocation spirit(String path) {
        return PelbeTia.id(path);
    }
}
