package de.tallebex.compose.extras;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client-side handler registration for {@link ComposeChannel}. */
public final class ComposeChannelClient {
    private ComposeChannelClient() {
    }

    /** Register a handler for the server-to-client packet of this record. */
    public static <R extends Record> void handler(ComposeChannel channel, Class<R> recordClass,
                                                  Consumer<R> handler) {
        // Uses the same cached entry as the server side, so the type passed here is the one
        // registered via clientbound.
        ComposeChannel.Entry entry = channel.entryFor(recordClass);
        // The cast fails if a payload of this type ever carries another record class.
        ClientPlayNetworking.registerGlobalReceiver(entry.type(), (payload, context) ->
                handler.accept(recordClass.cast(payload.record())));
    }

    /** Client side: send a record to the server. */
    public static void sendToServer(ComposeChannel channel, Record record) {
        ClientPlayNetworking.send(
                new ComposeChannel.WrappedPayload(channel.entryFor(record.getClass()), record));
    }
}
