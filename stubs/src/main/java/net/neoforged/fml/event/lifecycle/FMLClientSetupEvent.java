// Stand-in for NeoForge's FMLClientSetupEvent: client setup; enqueued work runs on the main thread
// after the event has been handled.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        // NeoForge completes it after the task runs.
        return CompletableFuture.completedFuture(null);
    }

    public List<Runnable> enqueuedWork() {
        return work;
    }
}
