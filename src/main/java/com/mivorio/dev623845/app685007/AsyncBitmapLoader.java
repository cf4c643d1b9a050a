package com.mivorio.dev623845.app685007;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves asset bitmaps from a soft-reference memory cache; a cache miss returns null and queues a
 * background load instead.
 */
public class AsyncBitmapLoader {
    private static final String TAG = AsyncBitmapLoader.class.getName();

    public interface  LoadCallback {
        void onBitmapLoaded(BitmapDrawable bitmap);
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, so create must run on a
     * thread with a Looper, and every listener callback runs there.
     */
    private final Handler handler = new Handler();
    private final LoadWorker loaderTask = new LoadWorker();
    /**
     * Weak, so the loader never keeps the Context alive; once it is collected, queued requests are
     * dropped without any callback.
     */
    private WeakReference<Context> contextRef = null;
    final BitmapCache cache;
    private Thread thread;
    private final ArrayList<LoadRequest> pendingRequests;
    /** Set by the worker, under the pendingRequests lock, once it has found the queue empty. */
    private boolean workerDone = false;

    private AsyncBitmapLoader(BitmapCache cache, Context context) {
        this.thread = new Thread(loaderTask);
        this.cache = cache;
        this.pendingRequests = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public static AsyncBitmapLoader create(Context context) {
        return new AsyncBitmapLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Try to load a bitmap or return the cached variant if it is already in the memory cache.
     * When no cache hit occurs for a bitmap, the async loading process will be started.
     * @param assetPath The asset path to load.
     * @param listener A callback to LoadCallback interface.
     */
    public final BitmapDrawable load(String assetPath, LoadCallback listener) {
        // A key can be present while its soft reference is cleared; that case falls through and
        // reloads.
        if (this.cache.contains(assetPath)) {
            Bitmap bmp = this.cache.get(assetPath);
            if (bmp != null)
                return new BitmapDrawable(bmp);
        }

        LoadRequest request = new LoadRequest(assetPath, listener);
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(request);

            // A Thread can start only once, so a finished worker is replaced by a new thread running
            // the same LoadWorker. A worker still in its loop picks up the new request, because it
            // takes the next one under the same lock.
            if (this.thread.getState() == Thread.State.NEW) {
                this.thread.start();
            }
            else if (this.thread.getState() == Thread.State.TERMINATED || this.workerDone) {
                this.workerDone = false;
                this.thread = new Thread(this.loaderTask);
                this.thread.start();
            }
        }

        // Null means the drawable will arrive later through the listener.
        return null;
    }

    /**
     * Worker that loads bitmap information and call listeners for the LoadCallback interface.
     */
    final class LoadWorker implements Runnable  {
        private LoadWorker() {
        }

        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    // Requests are served in FIFO order, taken under the lock that load adds
                    // with; an empty queue marks this worker done there, so load starts another.
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        workerDone = pendingRequests.isEmpty();
                        request = workerDone ? null : pendingRequests.remove(0);
                    }
                    if (request == null)
                        break;

                    // An earlier duplicate request may already have filled the cache, so it is
                    // served without decoding again.
                    if (cache.contains(request.assetPath) && cache.get(request.assetPath) != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (request.listener != null) {
                                    // The value is read again because the soft reference can be
                                    // cleared before the posted runnable runs; in that case no
                                    // callback fires.
                                    Bitmap bmp = cache.get(request.assetPath);
                                    if (bmp != null)
                                        request.listener.onBitmapLoaded(new BitmapDrawable(bmp));
                                }
                            }
                        });
                    }
                    else {
                        Context context = null;
                        if (contextRef != null)
                            context = contextRef.get();

                        if (context != null) {
                            try {
                                InputStream stream = context.getResources().getAssets().open(request.assetPath);
                                try {
                                    // The target size is set once from the screen size; a
                                    // non-positive size leaves it unset, so the next load retries.
                                    if (!BitmapDecoder.isSizeSet()) {
                                        int size = DeviceInfo.getScreenSize();
                                        if (size > 0) {
                                            BitmapDecoder.targetHeight = size;
                                            BitmapDecoder.targetWidth = size;
                                        }
                                    }

                                    final Bitmap bitmap = BitmapDecoder.decode(stream, BitmapDecoder.getWidth(), BitmapDecoder.getHeight());
                                    // A failed decode gives no callback and caches nothing.
                                    if (bitmap != null) {
                                        cache.put(request.assetPath, bitmap);

                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        handler.post(new Runnable() {
                                            public void run() {
                                                if (request.listener != null)
                                                    request.listener.onBitmapLoaded(drawable);
                                            }
                                        });
                                    }
                                } finally {
                                    stream.close();
                                }
                            } catch (IOException e) {
                                // An unreadable asset is skipped silently
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pending load request for the background worker.
     */
    final class LoadRequest {
        final String assetPath;
        final LoadCallback listener;

        public LoadRequest(String assetPath, LoadCallback listener) {
            this.assetPath = assetPath;
            this.listener = listener;
        }
    }

    protected interface BitmapCache {
        Bitmap get(String assetPath);
        void put(String assetPath, Bitmap img);
        boolean contains(String assetPath);
    }

    protected static final class MemoryBitmapCache implements AsyncBitmapLoader.BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps;

        public MemoryBitmapCache() {
            this.bitmaps = new HashMap<>();
        }

        @Override
        public final synchronized Bitmap get(String assetPath) {
            SoftReference<Bitmap> ref = this.bitmaps.get(assetPath);

            // Callers must check contains first, because an unknown key has no reference to call
            // get on.
            return ref.get();
        }

        @Override
        public final synchronized void put(String assetPath, Bitmap img) {
            this.bitmaps.put(assetPath, new SoftReference<>(img));
        }

        @Override
        public final synchronized boolean contains(String assetPath) {
            return this.bitmaps.containsKey(assetPath);
        }
    }
}
