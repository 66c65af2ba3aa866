// Stand-in host helper: the start. Boots the mod, logs in one operator and runs each line of standard input as that player.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

public final class Start {

    private Start() {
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
        ServerPlayer player = host.login(4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            host.command(player, line).forEach(System.out::println);
        }
    }
}
