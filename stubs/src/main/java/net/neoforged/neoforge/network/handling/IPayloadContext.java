// Stand-in for NeoForge: the context a payload handler runs in.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {

    /** Runs the work on the receiving side's main thread (here: at once, on this thread). */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
