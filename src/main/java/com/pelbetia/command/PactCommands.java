/*
 * Builds and registers the /pelbetia command tree. The permission check sits on the root literal,
 * so every branch needs operator level 2. Each executor gets the calling player, hands pact and
 * trust changes to TrustManager, then calls PactAttributes.refresh before reading the state back
 * for the chat reply. The int each executor returns is the Brigadier command result: a count of
 * listed entries, 1 for success, 0 for failure, or trust truncated to an int.
 */
package com.pelbetia.command;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.pelbetia.pact.PactAttributes;
import com.pelbetia.pact.PactData;
import com.pelbetia.pact.Spirit;
import com.pelbetia.pact.TrustManager;
import com.pelbetia.pact.TrustState;
import com.pelbetia.registry.PactRegistries;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Server-side pact commands. Operator level 2 for everything.
 *
 * <p>Every command that touches trust goes through {@link com.pelbetia.pact.TrustManager}.
 */
public final class PactCommands {

    /** Suggest every registered spirit id from the spirit registry. */
    private static final SuggestionProvider<CommandSourceStack> SPIRIT_IDS =
            (context, builder) -> SharedSuggestionProvider.suggestResource(
                    context.getSource().registryAccess().registryOrThrow(PactRegistries.SPIRIT).keySet(),
                    builder);

    private PactCommands() {}

    /**
     * Called with the command registration event; the tree is handed to that event's dispatcher at
     * the end.
     */
    public static void register(RegisterCommandsEvent event) {
        // Because requires is on the root, a source below level 2 cannot run any branch. The
        // spirit argument is parsed as a free ResourceLocation, so SPIRIT_IDS only guides typing
        // and ids that are not registered still reach the executors.
        LiteralArgumentBuilder<CommandSourceStack> root =
                Commands.literal("pelbetia").requires(src -> src.hasPermission(2))

                        // /pelbetia spirit list
                        .then(Commands.literal("spirit")
                                .then(Commands.literal("list").executes(PactCommands::listSpirits)))

                        // /pelbetia status
                        .then(Commands.literal("status").executes(PactCommands::status))

                        // /pelbetia pact form <spirit>
                        // /pelbetia pact break <spirit>
                        .then(Commands.literal("pact")
                                .then(Commands.literal("form").then(Commands.argument("spirit", ResourceLocationArgument.id())
                                        .suggests(SPIRIT_IDS)
                                        .executes(c -> form(c, spiritArg(c)))))
                                .then(Commands.literal("break").then(Commands.argument("spirit", ResourceLocationArgument.id())
                                        .suggests(SPIRIT_IDS)
                                        .executes(c -> sever(c, spiritArg(c))))))

                        // /pelbetia trust <spirit> get
                        // /pelbetia trust <spirit> add <amount>
                        .then(Commands.literal("trust")
                                .then(Commands.argument("spirit", ResourceLocationArgument.id())
                                        .suggests(SPIRIT_IDS)
                                        .then(Commands.literal("get").executes(c -> getTrust(c, spiritArg(c))))
                                        .then(Commands.literal("add")
                                                .then(Commands.argument("amount", FloatArgumentType.floatArg())
                                                        .executes(c -> addTrust(c, spiritArg(c),
                                                                FloatArgumentType.getFloat(c, "amount")))))));

        event.getDispatcher().register(root);
    }

    /**
     * Shared by every branch that takes a spirit, and each of them names its argument "spirit";
     * renaming one branch's argument without changing this lookup would make that branch fail when
     * it runs.
     */
    private static ResourceLocation spiritArg(CommandContext<CommandSourceStack> context) {
        return ResourceLocationArgument.getId(context, "spirit");
    }

    // --- spirit management ---------------------------------------------------

    private static int listSpirits(CommandContext<CommandSourceStack> context) {
        CommandSourceStack src = context.getSource();
        Registry<Spirit> spirits = src.registryAccess().registryOrThrow(PactRegistries.SPIRIT);
        // An empty registry is reported as a failure with result 0, so callers that read the
        // result can tell it apart from a listing.
        if (spirits.size() == 0) {
            src.sendFailure(Component.literal("No spirits loaded."));
            return 0;
        }
        // Passing false keeps these lines from being broadcast to other operators, unlike form and
        // break, which pass true.
        src.sendSuccess(() -> Component.literal("Loaded spirits (" + spirits.size() + "):"), false);
        for (Map.Entry<ResourceKey<Spirit>, Spirit> entry : spirits.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            Spirit s = entry.getValue();
            src.sendSuccess(() -> Component.literal("  " + id
                    + "  school=" + s.school()
                    + "  constraints=" + s.constraints().size()
                    + "  affinities=" + s.affinities().size()), false);
        }
        // The result equals the number of spirit lines printed under the header, e.g. three loaded
        // spirits return 3.
        return spirits.size();
    }

    // --- status --------------------------------------------------------------

    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player,
        // such as the server console, and Brigadier reports that as the command error.
        ServerPlayer player = context.getSource().getPlayerOrException();
        PactData data = TrustManager.data(player);

        // Shows active pacts against available slots, e.g. "Pacts 2/3".
        context.getSource().sendSuccess(() -> Component.literal(
                "Pacts " + data.activePacts().size() + "/" + data.slots()), false);

        // data.all() also feeds the severed rows printed below, so this branch is reached only
        // when the player has no recorded state with any spirit, not merely no active pact.
        if (data.all().isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("  (none)"), false);
            return 0;
        }

        // Each row is built inside a lambda, so id and state are copied into per-iteration locals
        // that the lambda can capture.
        for (Map.Entry<ResourceLocation, TrustState> entry : data.all().entrySet()) {
            ResourceLocation id = entry.getKey();
            TrustState state = entry.getValue();
            context.getSource().sendSuccess(() -> Component.literal(
                    "  " + id
                    + "  " + (state.active() ? "ACTIVE" : "severed")
                    + "  trust=" + String.format("%.1f", state.trust()) + "/" + state.cap()
                    + "  tier=" + state.tier().getSerializedName()
                    + "  violations=" + state.violations()
                    + "  severances=" + state.severances()), false);
        }
        return data.all().size();
    }

    // --- pact form / break ---------------------------------------------------

    private static int form(CommandContext<CommandSourceStack> context, ResourceLocation spirit)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        // The spirit is checked first, so an unknown id gets its own message instead of falling
        // through to the slot failure below.
        if (TrustManager.spirit(player, spirit).isEmpty()) {
            context.getSource().sendFailure(Component.literal("No such spirit: " + spirit));
            return 0;
        }

        // Every false return from TrustManager.form is shown as "No free pact slot."
        if (!TrustManager.form(player, spirit)) {
            context.getSource().sendFailure(Component.literal("No free pact slot."));
            return 0;
        }

        // Attributes are refreshed only after a successful form; both failure paths return before
        // reaching this point.
        PactAttributes.refresh(player);
        // Passing true broadcasts the message to other operators as well as the sender.
        context.getSource().sendSuccess(
                () -> Component.literal("Pact formed with " + spirit), true);
        return 1;
    }

    private static int sever(CommandContext<CommandSourceStack> context, ResourceLocation spirit)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Attributes are recomputed from the state left by sever before the reply is built.
        TrustManager.sever(player, spirit);
        PactAttributes.refresh(player);

        // Read the state back to report the cap after severing.
        TrustState after = TrustManager.data(player).state(spirit);
        // The cap shown comes from the state read back after sever, so it reflects whatever change
        // severing made to it.
        context.getSource().sendSuccess(
                () -> Component.literal("Pact with " + spirit + " severed. Trust cap is now "
                        + after.cap()), true);
        return 1;
    }

    // --- trust ---------------------------------------------------------------

    private static int getTrust(CommandContext<CommandSourceStack> context, ResourceLocation spirit)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Only reads state. The reply prints trust to two decimals, while status prints one.
        TrustState state = TrustManager.data(player).state(spirit);

        context.getSource().sendSuccess(() -> Component.literal(
                spirit + "  trust=" + String.format("%.2f", state.trust())
                        + "/" + state.cap()
                        + "  tier=" + state.tier().getSerializedName()
                        + "  active=" + state.active()), false);
        // The result is trust cast to int, which truncates toward zero: 7.9 gives 7 and -2.5 gives
        // -2.
        return (int) state.trust();
    }

    /**
     * floatArg is built without bounds, so amount can be any float, negative ones included.
     */
    private static int addTrust(CommandContext<CommandSourceStack> context, ResourceLocation spirit,
                                float amount) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        TrustManager.addTrust(player, spirit, amount);
        PactAttributes.refresh(player);

        // The state is read back after addTrust and the refresh, so the reply shows the stored
        // trust and tier rather than a sum worked out here.
        TrustState state = TrustManager.data(player).state(spirit);
        context.getSource().sendSuccess(() -> Component.literal(
                spirit + "  trust=" + String.format("%.2f", state.trust())
                        + "/" + state.cap()
                        + "  tier=" + state.tier().getSerializedName()), false);
        // As with get, the result is the new trust truncated to an int.
        return (int) state.trust();
    }
}
