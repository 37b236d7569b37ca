/*
 * Works in one of two modes chosen by the constructor. The provider constructor stores a
 * ReaderThread and a WriterThread; start opens their streams and launches their threads,
 * setCallback hands both the same callback, and close stops them, writer first. The no-arg
 * constructor reuses the four fields as a pool of 10, an adjacency map, a result list and a set of
 * in-progress marks for topologicalVisit. Each method casts the fields to the types of one mode
 * only, so calling a method of the other mode fails with a ClassCastException.
 */
package app.pipeline;

import app.pipeline.callback.Callback;
import app.pipeline.provider.InputProvider;
import app.pipeline.provider.OutputProvider;
import app.pipeline.stage.PipelineStage;
import app.pipeline.stream.ReaderThread;
import app.pipeline.stream.WriterThread;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

/**
 * Serves either as a reader/writer pair (provider constructor) or as a dependency graph
 * (no-arg constructor), in which case the fields hold the pool, adjacency map, result list and marks.
 */
public final class MediaPipeline implements PipelineStage {
    public Object inputProvider;
    public Object outputProvider;
    public Object reader;
    public Object writer;

    public MediaPipeline(final OutputProvider outputProvider, final InputProvider inputProvider) {
        this.outputProvider = outputProvider;
        this.inputProvider = inputProvider;
        this.reader = new ReaderThread(outputProvider, inputProvider);
        this.writer = new WriterThread((OutputProvider)this.outputProvider);
    }

    public final void close() {
        final Object object = this.writer;
        if (object != null) {
            final WriterThread writerThread = (WriterThread)object;
            Objects.requireNonNull(writerThread);
            try {
                // The writer's stream is closed before its shutdown call; the finally block clears
                // the stream even when closing or shutting down throws.
                final OutputStream outputStream = writerThread.outputStream;
                if (outputStream != null) {
                    outputStream.close();
                }
                writerThread.shutdown();
            }
            catch (IOException | InterruptedException ex) {
                ex.printStackTrace();
            }
            finally {
                writerThread.outputStream = null;
            }
        }
        final Object object2 = this.reader;
        if (object2 != null) {
            final ReaderThread readerThread = (ReaderThread)object2;
            Objects.requireNonNull(readerThread);
            try {
                final Thread thread = readerThread.thread;
                // The reader thread is interrupted and joined only when it is alive and not
                // already interrupted; stopRequested is set before the interrupt so the thread can
                // see it.
                if (thread != null && thread.isAlive() && !readerThread.thread.isInterrupted()) {
                    readerThread.stopRequested = true;
                    readerThread.thread.interrupt();
                    readerThread.thread.join();
                }
                readerThread.shutdown();
            }
            catch (InterruptedException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Depth-first post-order visit: each key is appended only after all of its dependencies from
     * the adjacency map. arrayList holds finished keys and set holds keys on the current path, so
     * meeting a key that is still on the path means a cycle. Example: with A→[B] and B→[C],
     * visiting A appends C, B, A. Keys already finished return at once, so shared dependencies
     * appear only once.
     */
    public final void topologicalVisit(final Object key, final ArrayList arrayList, final HashSet set) {
        if (arrayList.contains(key)) {
            return;
        }
        if (set.contains(key)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        set.add(key);
        // Only valid in graph mode, where outputProvider holds the adjacency map; a key with no
        // entry has no dependencies.
        final ArrayList list = (ArrayList)((SimpleArrayMap)this.outputProvider).get(key);
        if (list != null) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                this.topologicalVisit(list.get(i), arrayList, set);
            }
        }
        set.remove(key);
        arrayList.add(key);
    }

    public final void start() {
        final Object object = this.writer;
        if (object != null) {
            final WriterThread writerThread = (WriterThread)object;
            // The output stream is reopened on every start, but a writer thread is only created
            // when none exists yet.
            writerThread.outputStream = writerThread.provider.openOutputStream();
            if (writerThread.thread == null) {
                writerThread.stopRequested = false;
                writerThread.thread = new Thread(writerThread.runnable, "writer thread");
                writerThread.thread.start();
            }
        }
        final Object object2 = this.reader;
        if (object2 != null) {
            final ReaderThread readerThread = (ReaderThread)object2;
            readerThread.inputStream = readerThread.provider.openInputStream();
            // setCallback must run before start, or this check throws NullPointerException.
            Objects.requireNonNull(readerThread.callback);
            // Each start gives the reader a fresh 4096-byte heap buffer.
            readerThread.buffer = ByteBuffer.allocate(4096);
            final Thread thread = readerThread.thread;
            // A new reader thread replaces one that has finished, unlike the writer, which is only
            // started when its thread field is null.
            if (thread == null || !thread.isAlive()) {
                readerThread.thread = new Thread(readerThread.runnable, "reader thread");
                readerThread.stopRequested = false;
                readerThread.thread.start();
            }
        }
    }

    @Override
    public final Object setCallback(final Callback callback) {
        final Object object = this.writer;
        if (object != null) {
            final WriterThread writerThread = (WriterThread)object;
            Objects.requireNonNull(writerThread);
            writerThread.callback = callback;
        }
        final Object object2 = this.reader;
        if (object2 != null) {
            final ReaderThread readerThread = (ReaderThread)object2;
            Objects.requireNonNull(readerThread);
            readerThread.callback = callback;
        }
        // Returns this pipeline so calls can be chained.
        return this;
    }

    public MediaPipeline() {
        this.inputProvider = new Pools.SimplePool<>(10);
        this.outputProvider = new SimpleArrayMap<>();
        this.writer = new ArrayList<>();
        this.reader = new HashSet<>();
    }
}
