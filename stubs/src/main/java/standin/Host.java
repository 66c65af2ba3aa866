// Stand-in host helper: boots the mod as the loader and game would, starts the server, logs players in and ticks the world.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {

    public final IEventBus modBus = BusBuilder.builder().build();
    public final Object mod;
    public final MinecraftServer server;

    private Host() throws ReflectiveOperationException {
        Vanilla.bootStrap();
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class)
                .newInstance(modBus, new ModContainer(modClass.getAnnotation(Mod.class).value()));
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) {
            modBus.post(new RegisterEvent(registry));
        }
        // Only RegisterEvent, the datapack registry, payload and client registration events are
        // posted here; NeoForge's startup also posts NewRegistryEvent, FMLCommonSetupEvent and the
        // client setup event, so listeners for those never run.
        DataPackRegistryEvent.NewRegistry datapack = modBus.post(new DataPackRegistryEvent.NewRegistry());
        modBus.post(new RegisterPayloadHandlersEvent());
        ClientHost.registerClient(modBus);

        loadTags();
        RegistryAccess access = new RegistryAccess();
        datapack.declared().forEach(d -> access.add(load(d)));
        server = new MinecraftServer(access);
        ClasspathData.list("data", "advancement", ".json").forEach((id, file) -> {
            List<String> criteria = new ArrayList<>(read(file).getAsJsonObject().getAsJsonObject("criteria").keySet());
            server.getAdvancements().add(new AdvancementHolder(id, new Advancement(criteria)));
        });
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Boots the mod and starts the server; data comes from the classpath and the given datapack folders. */
    public static Host boot(Path... packs) {
        for (Path pack : packs) {
            ClasspathData.addPack(pack);
        }
        try {
            return new Host();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Logs a player in at the overworld's spawn, (0.5, 64, 0.5). */
    public ServerPlayer login(int permissionLevel) {
        // No PlayerEvent.PlayerLoggedInEvent is posted, whereas NeoForge posts it when a player
        // joins, so its handlers do not run on login, respawn or rejoin.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), permissionLevel);
        player.setPos(0.5, 64, 0.5);
        server.overworld().addFreshEntity(player);
        ClientHost.login(player);
        return player;
    }

    /** Runs a typed command line as the player and returns what it sent back. */
    public List<String> command(ServerPlayer player, String line) {
        var source = player.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(source, line);
        return source.output;
    }

    /** A player's use of the block at pos with the main hand, as the game runs it: item use, then the plain use. */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), pos);
        // Unlike vanilla's ServerPlayerGameMode, the item is tried even while the player sneaks
        // with items in hand, and a non-pass result that does not consume becomes FAIL, where
        // vanilla returns the item result's own InteractionResult (PASS for
        // SKIP_DEFAULT_BLOCK_INTERACTION).
        ItemInteractionResult itemResult = state.useItemOn(player.getMainHandItem(), player.level(), player, InteractionHand.MAIN_HAND, hit);
        if (itemResult != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            return itemResult.consumesAction() ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        return state.useWithoutItem(player.level(), player, hit);
    }

    /** A creative tab's items, built from display parameters that carry the server's registries. */
    public List<ItemStack> tabItems(ResourceLocation tab) {
        CreativeModeTab found = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
        found.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess()));
        return found.getDisplayItems();
    }

    /**
     * One server tick: time advances, every entity ticks (players then post PlayerTickEvent.Post), the
     * dead that are not players are removed, then ServerTickEvent.Post.
     */
    public void tick() {
        // Only the Post tick events are posted; NeoForge also posts ServerTickEvent.Pre and
        // PlayerTickEvent.Pre, which nothing here fires.
        for (Level level : server.getAllLevels()) {
            level.advanceTime();
            for (Entity entity : level.getAllEntities()) {
                entity.tick();
                if (entity instanceof ServerPlayer player) {
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                } else if (!entity.isAlive()) {
                    level.removeEntity(entity);
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    /** Adds an entity made for the level at the position. */
    public <T extends Entity> T spawn(Function<Level, T> factory, Level level, double x, double y, double z) {
        T entity = factory.apply(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A melee hit: the target takes the player's attack damage from the player. */
    public boolean attack(ServerPlayer player, LivingEntity target) {
        // Only the damage is dealt: vanilla Player.attack also scales by attack strength, adds
        // enchantment damage, critical hits, sweeping and knockback, and NeoForge posts
        // AttackEntityEvent first.
        return target.hurt(player.damageSources().playerAttack(player), (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Iron's cast path for a player: the pre-cast event (cancellable), the on-cast event, then the spell. */
    public boolean cast(ServerPlayer player, String spellId, int spellLevel) {
        AbstractSpell spell = SpellRegistry.getSpell(spellId);
        if (spell == null) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new SpellPreCastEvent(player, spellId, spell.getSchoolType())).isCanceled()) {
            return false;
        }
        NeoForge.EVENT_BUS.post(new SpellOnCastEvent(player, spell.getSchoolType()));
        spell.onCast(player.level(), spellLevel, player, CastSource.SPELLBOOK, new MagicData());
        return true;
    }

    /** After death: a new player at spawn that takes what the old one's attachments copy on death. */
    public ServerPlayer respawn(ServerPlayer dead) {
        // No PlayerEvent.Clone or PlayerRespawnEvent is posted, though NeoForge's
        // PlayerList.respawn posts both.
        ServerPlayer player = login(dead.permissionLevel);
        player.restoreFrom(dead, false);
        dead.level().removeEntity(dead);
        return player;
    }

    /** Saves a player's data and loads it into a newly logged-in player, as leaving and joining again does. */
    public ServerPlayer rejoin(ServerPlayer player) {
        JsonObject saved = player.saveWithoutId(new JsonObject());
        player.level().removeEntity(player);
        ServerPlayer loaded = login(player.permissionLevel);
        loaded.load(saved);
        return loaded;
    }

    private static <T> Registry<T> load(DataPackRegistryEvent.NewRegistry.Declared<T> declared) {
        ResourceKey<Registry<T>> key = declared.key();
        Codec<T> codec = declared.codec();
        ResourceLocation name = key.location();
        String folder = name.getNamespace().equals("minecraft") ? name.getPath() : name.getNamespace() + "/" + name.getPath();
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        for (Map.Entry<ResourceLocation, Path> file : ClasspathData.list("data", folder, ".json").entrySet()) {
            T value = codec.parse(JsonOps.INSTANCE, read(file.getValue())).getOrThrow(message -> new IllegalStateException(
                    "Failed to parse " + file.getKey() + " (" + file.getValue() + ") in registry " + name + ": " + message));
            registry.register(ResourceKey.create(key, file.getKey()), value);
        }
        return registry;
    }

    /** Item, block, fluid and biome tags from data/<ns>/tags/<registry>/. */
    private static void loadTags() {
        // Only these four registries get tags here, whereas vanilla loads tags for every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.FLUID, BuiltInRegistries.BIOME)) {
            bindTags(registry);
        }
    }

    private static <T> void bindTags(Registry<T> registry) {
        ClasspathData.list("data", "tags/" + registry.key().location().getPath(), ".json").forEach((tag, file) -> {
            List<ResourceLocation> members = new ArrayList<>();
            // Each value is read as a plain id: vanilla tag files may also hold #tag references
            // and objects with id and required, and a replace flag, none of which this handles; a
            // tag file in a later pack also replaces an earlier one here instead of being merged
            // with it as vanilla does unless replace is set.
            read(file).getAsJsonObject().getAsJsonArray("values").forEach(v -> members.add(ResourceLocation.parse(v.getAsString())));
            registry.bindTag(TagKey.create(registry.key(), tag), members);
        });
    }

    private static JsonElement read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class beside the mod's neoforge.mods.toml, loaded without initialising it. */
    private static List<Class<?>> modClasses() throws ClassNotFoundException {
        ClassLoader loader = Host.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        }
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = ClasspathData.toPath(toml.toURI()).getParent().getParent();
            List<String> names;
            try (Stream<Path> walk = Files.walk(root)) {
                names = walk.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.endsWith(".class") && !n.contains("-")).sorted().toList();
            }
            for (String name : names) {
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                if (!Modifier.isAbstract(c.getModifiers()) || c.isAnnotationPresent(EventBusSubscriber.class)) {
                    classes.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
