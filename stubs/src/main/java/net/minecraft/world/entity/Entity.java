// Stand-in for Minecraft: anything in a level, with position, look, fire, team and data attachments.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {

    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    protected final float width;
    protected final float height;
    public int tickCount;
    private int remainingFireTicks;
    private PlayerTeam team;
    protected final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float getEyeHeight() {
        return height * 0.85f;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit look vector from yaw and pitch, in degrees (yaw 0 looks toward +z). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Vec3 point) {
        return position().distanceToSqr(point);
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public PlayerTeam getTeam() {
        return team;
    }

    public void setTeam(PlayerTeam team) {
        this.team = team;
    }

    public boolean isAlliedTo(Entity other) {
        return team != null && team.isAlliedTo(other.getTeam());
    }

    /**
     * One shared set here; Minecraft takes damage sources from the entity's level.
     */
    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public abstract boolean isAlive();

    /**
     * Only counts ticks and burns fire down; Minecraft's tick also moves the entity, puts fire out
     * in water and deals the fire damage itself.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.create());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    /** Saves the attachments that have a serializer, each through its codec, by attachment id. */
    @SuppressWarnings("unchecked")
    public JsonObject saveWithoutId(JsonObject tag) {
        // Writes JSON with only the attachments, where Minecraft writes an NBT tag with position,
        // motion, rotation, UUID, fire and the rest.
        JsonObject saved = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) {
                saved.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(),
                        ((AttachmentType<Object>) type).codec().encodeStart(JsonOps.INSTANCE, value).getOrThrow());
            }
        });
        tag.add("attachments", saved);
        return tag;
    }

    /** Loads the attachments saveWithoutId wrote. */
    public void load(JsonObject tag) {
        // Restores only attachments, unlike Minecraft's load, which also reads position, UUID and
        // the rest.
        tag.getAsJsonObject("attachments").entrySet().forEach(entry -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
            attachments.put(type, type.codec().parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
        });
    }
}
