// Stand-in host helper: the start. Boots the mod, logs in one operator and runs each line of standard input as that player.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import top.theillusivec4.curios.api.CuriosApi;

public final class Start {

    private final Host host;
    private ServerPlayer player;

    private Start(Host host) {
        this.host = host;
        this.player = host.login(4);
    }

    /** Optional first argument: a datapack folder (data/<ns>/...) loaded after the classpath's data. */
    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
        Host host;
        try {
            host = args.length > 0 && !args[0].isEmpty() ? Host.boot(Path.of(args[0])) : Host.boot();
        } catch (IllegalStateException e) {
            System.out.println("Server failed to start: " + e.getMessage());
            System.exit(1);
            return;
        }
        Start start = new Start(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                start.run(line.trim()).forEach(System.out::println);
            }
        }
    }

    /**
     * A command ("/..."), or a host action ("@..."), what a player does in the game:
     * {@code @place <block> x y z}, {@code @hold main|off <item> [count]}, {@code @select <hotbar slot>}, {@code @use x y z},
     * {@code @tooltip} (of the main hand), {@code @suggest /<partial command>}, {@code @tab <tab>}, {@code @screen} (its draws), {@code @tick n},
     * {@code @pos x y z}, {@code @look <yaw> <pitch>}, {@code @time <day time>}, {@code @weather clear|rain|thunder},
     * {@code @spawn mob|pet x y z}, {@code @equip <curio slot> <item>}, {@code @cast <spell> [level]}, {@code @hit},
     * {@code @heal <amount>}, {@code @die} (and respawn), {@code @rejoin} (saved and loaded), {@code @living},
     * {@code @hud}, {@code @render} (the player's render layers).
     */
    private List<String> run(String line) {
        if (!line.startsWith("@")) {
            return host.command(player, line);
        }
        String[] w = line.substring(1).split(" ");
        switch (w[0]) {
            // Sets the block's default state directly, unlike a player's placement in the game,
            // which goes through BlockItem with getStateForPlacement and setPlacedBy and uses up
            // the held item.
            case "place" -> player.level().setBlockAndUpdate(pos(w, 2),
                    BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[1])).defaultBlockState());
            case "hold" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2]));
                player.setItemInHand(w[1].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                        new ItemStack(item, w.length > 3 ? Integer.parseInt(w[3]) : 1));
            }
            case "use" -> {
                return List.of("use: " + host.useBlock(player, pos(w, 1)) + ", main hand: " + player.getMainHandItem().getHoverName().getString()
                        + " x" + player.getMainHandItem().getCount() + ", offhand: x" + player.getOffhandItem().getCount());
            }
            case "tooltip" -> {
                return player.getMainHandItem().getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                        .stream().map(Component::getString).toList();
            }
            case "tab" -> {
                return host.tabItems(ResourceLocation.parse(w[1])).stream().map(s -> s.getHoverName().getString()).toList();
            }
            case "suggest" -> {
                return host.server.getCommands().getDispatcher().getCompletionSuggestions(
                        line.substring(line.indexOf('/') + 1), player.createCommandSourceStack());
            }
            case "screen" -> {
                return ClientHost.renderScreen();
            }
            case "pos" -> player.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "look" -> {
                player.setYRot(Float.parseFloat(w[1]));
                player.setXRot(Float.parseFloat(w[2]));
            }
            case "time" -> player.level().setDayTime(Long.parseLong(w[1]));
            case "weather" -> player.level().setWeather(!w[1].equals("clear"), w[1].equals("thunder"));
            case "spawn" -> {
                LivingEntity mob = host.spawn(w[1].equals("pet") ? TamableAnimal::new : Mob::new, player.level(),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                if (mob instanceof TamableAnimal pet) {
                    pet.tame(player);
                }
            }
            case "equip" -> {
                return List.of("equipped: " + CuriosApi.equip(player, w[1], new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2])))));
            }
            case "cast" -> {
                return List.of("cast: " + host.cast(player, w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1));
            }
            case "hit" -> {
                return player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(4)).stream().findFirst()
                        .map(mob -> "hit: " + host.attack(player, mob)).map(List::of).orElse(List.of("! Nothing in reach"));
            }
            case "heal" -> {
                float before = player.getHealth();
                player.heal(Float.parseFloat(w[1]));
                return List.of("health " + before + " -> " + player.getHealth());
            }
            case "die" -> {
                // The respawn follows straight after the fatal hit, whereas in the game the player
                // stays dead until the client asks to respawn.
                player.hurt(player.damageSources().generic(), Float.MAX_VALUE);
                player = host.respawn(player);
            }
            case "rejoin" -> player = host.rejoin(player);
            case "living" -> {
                return player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(32)).stream()
                        .map(e -> e.getClass().getSimpleName() + " at " + e.position() + " health " + e.getHealth()
                                + " fire " + e.getRemainingFireTicks() + " " + e.getActiveEffects()).toList();
            }
            case "hud" -> {
                return ClientHost.renderGui();
            }
            case "render" -> {
                return ClientHost.renderPlayer(player);
            }
            case "select" -> player.getInventory().selected = Integer.parseInt(w[1]);
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    host.tick();
                }
            }
            default -> {
                return List.of("! Unknown host action: " + w[0]);
            }
        }
        return List.of();
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }
}
