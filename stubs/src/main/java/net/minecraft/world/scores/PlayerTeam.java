// Stand-in for Minecraft: a scoreboard team; members of one team are allies.
package net.minecraft.world.scores;

public record PlayerTeam(String name) {

    public boolean isAlliedTo(PlayerTeam other) {
        return this.equals(other);
    }
}
