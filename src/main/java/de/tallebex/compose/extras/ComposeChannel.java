/*
 * Gives each record class its own Fabric play payload type and a reflective codec, creating both
 * lazily in entryFor and caching them per class. The codec writes the record's components in
 * declaration order with no names or tags, and decoding reads them in the same order and passes
 * them to the canonical constructor. So both ends must agree on each record's component order and
 * types. serverbound and clientbound register the cached type and codec with Fabric's payload
 * registries, while sendToPlayer and ComposeChannelClient wrap outgoing records in WrappedPayload
 * with the same cached entry.
 */
package de.tallebex.compose.extras;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Typed networking per {@link Record}: each record class gets its own payload id
 * under the channel base id ({@code base/<lowercased-record-name>}) and a
 * reflection-derived {@link StreamCodec} — no hand-written codecs.
 *
 * <p>Supported record component types: {@code int}, {@code long}, {@code float},
 * {@code double}, {@code boolean}, {@link String}, any enum, and
 * {@link Identifier}.
 */
public final class ComposeChannel {
    /**
     * Holds one Entry per record class, so every later lookup returns the same payload type and
     * codec object that was registered.
     */
    final Map<Class<?>, Entry> entries = new HashMap<>();
    private final Identifier base;

    private ComposeChannel(Identifier base) {
        this.base = base;
    }

    public static ComposeChannel create(Identifier base) {
        return new ComposeChannel(base);
    }

    /**
     * The payload id keeps the base namespace and appends the lower-cased simple class name to the
     * base path, e.g. base mymod:net and record PingRequest give mymod:net/pingrequest.
     */
    Entry entryFor(Class<?> recordClass) {
        return entries.computeIfAbsent(recordClass, cls -> {
            Identifier payloadId = Identifier.fromNamespaceAndPath(base.getNamespace(),
                    base.getPath() + "/" + cls.getSimpleName().toLowerCase(Locale.ROOT));
            CustomPacketPayload.Type<WrappedPayload> type =
                    new CustomPacketPayload.Type<>(payloadId);
            // The decode lambda needs the Entry it belongs to, but the Entry can only be built
            // after the codec, so this one-slot array lets the lambda pick it up once it is filled
            // in below.
            Entry[] holder = new Entry[1]; // decoder runs later, the entry exists by then
            StreamCodec<RegistryFriendlyByteBuf, WrappedPayload> codec = StreamCodec.of(
                    (buf, payload) -> writeRecord(buf, payload.record()),
                    buf -> new WrappedPayload(holder[0], readRecord(buf, cls)));
            Entry entry = new Entry(type, codec);
            holder[0] = entry;
            return entry;
        });
    }

    /** Server side: register a handler for a client-to-server packet of this record. */
    public <R extends Record> ComposeChannel serverbound(Class<R> recordClass,
                                                         BiConsumer<R, ServerPlayer> handler) {
        // Registers the type and codec for client-to-server traffic, then installs a receiver that
        // gives the handler the decoded record and the sending player.
        Entry entry = entryFor(recordClass);
        PayloadTypeRegistry.serverboundPlay().register(entry.type(), entry.codec());
        // The cast holds because the codec for this entry always builds an instance of the same
        // record class.
        ServerPlayNetworking.registerGlobalReceiver(entry.type(), (payload, context) ->
                handler.accept(recordClass.cast(payload.record()), context.player()));
        return this;
    }

    /**
     * Client + server side: register the server-to-client packet of this record.
     * Call on both sides; client handlers are attached separately via
     * {@link ComposeChannelClient#handler}.
     */
    public <R extends Record> ComposeChannel clientbound(Class<R> recordClass) {
        // The second entryFor call returns the entry cached by the first, so the type and codec
        // passed here belong together.
        PayloadTypeRegistry.clientboundPlay().register(
                entryFor(recordClass).type(), entryFor(recordClass).codec());
        return this;
    }

    /** Server side: send a record to one player. */
    public void sendToPlayer(ServerPlayer player, Record record) {
        // The entry is looked up by the record's runtime class. A record class not seen before
        // gets a new entry here, but registering its payload type is still up to clientbound.
        ServerPlayNetworking.send(player,
                new WrappedPayload(entryFor(record.getClass()), record));
    }

    // --- Reflection codec -------------------------------------------------------------

    static void writeRecord(RegistryFriendlyByteBuf buf, Object record) {
        // Components are written in declaration order, e.g. record Ping(int id, String name)
        // writes a var-int id and then a UTF string name.
        for (RecordComponent component : record.getClass().getRecordComponents()) {
            Object value;
            try {
                Method accessor = component.getAccessor();
                // Making the accessor accessible lets the codec read records that are not public.
                accessor.setAccessible(true);
                value = accessor.invoke(record);
            } catch (Exception exception) {
                throw new IllegalStateException(
                        "Failed to read record component " + component.getName(), exception);
            }
            writeValue(buf, component.getType(), value);
        }
    }

    static Object readRecord(RegistryFriendlyByteBuf buf, Class<?> recordClass) {
        RecordComponent[] components = recordClass.getRecordComponents();
        Object[] args = new Object[components.length];
        Class<?>[] types = new Class<?>[components.length];
        // Reads values in the same order writeRecord wrote them and records each component type,
        // so the canonical constructor can be looked up by that exact parameter list.
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            args[i] = readValue(buf, types[i]);
        }
        try {
            Constructor<?> constructor = recordClass.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception exception) {
            throw new IllegalStateException(
                    "Failed to construct record " + recordClass.getName(), exception);
        }
    }

    /**
     * Each supported type accepts both its primitive and boxed form, because the component type
     * can be either. readValue must handle the same types in the same encodings.
     */
    static void writeValue(RegistryFriendlyByteBuf buf, Class<?> type, Object value) {
        if (type == int.class || type == Integer.class) {
            buf.writeVarInt((Integer) value);
        } else if (type == long.class || type == Long.class) {
            buf.writeVarLong((Long) value);
        } else if (type == float.class || type == Float.class) {
            buf.writeFloat((Float) value);
        } else if (type == double.class || type == Double.class) {
            buf.writeDouble((Double) value);
        } else if (type == boolean.class || type == Boolean.class) {
            buf.writeBoolean((Boolean) value);
        } else if (type == String.class) {
            buf.writeUtf((String) value);
        } else if (type == Identifier.class) {
            // An Identifier is sent as its string form and parsed back on read.
            buf.writeUtf(value.toString());
        } else if (type.isEnum()) {
            // Enums travel as ordinals, so both ends need the same constant order. Reordering the
            // constants changes which value arrives.
            buf.writeVarInt(((Enum<?>) value).ordinal());
        } else {
            throw new IllegalArgumentException(
                    "Unsupported record component type: " + type.getName());
        }
    }

    static Object readValue(RegistryFriendlyByteBuf buf, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return buf.readVarInt();
        } else if (type == long.class || type == Long.class) {
            return buf.readVarLong();
        } else if (type == float.class || type == Float.class) {
            return buf.readFloat();
        } else if (type == double.class || type == Double.class) {
            return buf.readDouble();
        } else if (type == boolean.class || type == Boolean.class) {
            return buf.readBoolean();
        } else if (type == String.class) {
            return buf.readUtf();
        } else if (type == Identifier.class) {
            // tryParse returns null for a string that is not a valid identifier, so a malformed
            // value becomes a null component instead of an exception.
            return Identifier.tryParse(buf.readUtf());
        } else if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            int ordinal = buf.readVarInt();
            // Rejects ordinals outside the enum, e.g. for an enum with three constants, ordinal 3
            // or -1 throws.
            if (ordinal < 0 || ordinal >= constants.length) {
                throw new IllegalArgumentException(
                        "Invalid ordinal " + ordinal + " for enum " + type.getName());
            }
            return constants[ordinal];
        } else {
            throw new IllegalArgumentException(
                    "Unsupported record component type: " + type.getName());
        }
    }

    /**
     * Pairs a payload type with its codec; entryFor creates exactly one per record class.
     */
    record Entry(CustomPacketPayload.Type<WrappedPayload> type,
                 StreamCodec<RegistryFriendlyByteBuf, WrappedPayload> codec) {
    }

    /**
     * Carries its Entry so that type() can report the per-record payload type, while the record
     * itself stays untyped until a receiver casts it.
     */
    record WrappedPayload(Entry entry, Object record) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return entry.type();
        }
    }
}
