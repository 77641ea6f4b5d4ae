/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): decodes nothing. prepareAsync reads the
 * source (a file path, or a URI: file/content through the resolver, http through URL) on a worker thread, takes
 * the video size and duration from the MP4 header (mvhd, tkhd) and reports prepared, buffered and the size on
 * the caller's looper; a source it can't read or parse reports an error. Playing runs on that looper's clock and
 * reports completion at the end. Keeps the playing/paused/stopped state and the options.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike ijkplayer, nothing is decoded, drawn or heard in this stub: setDisplay, setVolume and
 * native_setLogLevel ignore their arguments, and prepareAsync reads the whole source into memory
 * before anything is reported, where ijkplayer streams it through FFmpeg.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, COMPLETED = 6;

    final Map<String, Long> options = new HashMap<>();
    int state = IDLE;
    String path;
    Uri uri;
    Context context;
    Handler handler;
    int width, height;
    long duration, position, startedAt;
    boolean renderingStarted;
    OnPreparedListener onPrepared;
    OnCompletionListener onCompletion;
    OnInfoListener onInfo;
    OnSeekCompleteListener onSeekComplete;
    OnBufferingUpdateListener onBufferingUpdate;
    OnErrorListener onError;
    OnVideoSizeChangedListener onVideoSizeChanged;

    final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = COMPLETED;
            if (onCompletion != null) {
                onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        state = PREPARING;
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                long[] header = null;
                try {
                    header = readHeader(readSource());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final long[] found = header;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourceRead(found);
                    }
                });
            }
        }, "ijk-prepare").start();
    }

    void onSourceRead(long[] header) {
        if (state != PREPARING) {
            return;
        }
        if (header == null) {
            state = IDLE;
            if (onError != null) {
                onError.onError(this, 1, 0); // MEDIA_ERROR_UNKNOWN
            }
            return;
        }
        width = (int) header[0];
        height = (int) header[1];
        duration = header[2];
        position = 0;
        state = PREPARED;
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
        if (onBufferingUpdate != null) {
            // ijkplayer reports buffering percentages as data arrives; here a single 100 follows
            // prepared, since the whole source is already in memory.
            onBufferingUpdate.onBufferingUpdate(this, 100);
        }
        if (onVideoSizeChanged != null) {
            // The sample aspect ratio is always 1/1 here, where ijkplayer passes the stream's own.
            onVideoSizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
        }
        Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        if (state == PREPARED && (startOnPrepared == null || startOnPrepared != 0)) {
            start();
        }
    }

    byte[] readSource() throws IOException {
        InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            in = new URL(uri.toString()).openStream();
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** {width, height, duration ms} from the movie header and the first track header with a picture; null if none. */
    static long[] readHeader(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Only MP4 header boxes are searched for, so a source in another container that ijkplayer
        // would play gives null here and ends at the error listener.
        int movie = indexOf(bytes, "mvhd", 0);
        if (movie < 0 || movie + 36 > bytes.length) {
            return null;
        }
        boolean version1 = bytes[movie + 4] == 1;
        long timescale = buffer.getInt(movie + (version1 ? 24 : 16)) & 0xffffffffL;
        long units = version1 ? buffer.getLong(movie + 28) : buffer.getInt(movie + 20) & 0xffffffffL;
        for (int track = indexOf(bytes, "tkhd", 0); track >= 0; track = indexOf(bytes, "tkhd", track + 4)) {
            int size = track + (bytes[track + 4] == 1 ? 92 : 80);
            if (size + 8 <= bytes.length && buffer.getInt(size) != 0 && timescale != 0) {
                return new long[]{buffer.getInt(size) >>> 16, buffer.getInt(size + 4) >>> 16, units * 1000 / timescale};
            }
        }
        return null;
    }

    static int indexOf(byte[] bytes, String type, int from) {
        byte[] wanted = type.getBytes(StandardCharsets.US_ASCII);
        outer:
        for (int i = from; i + wanted.length <= bytes.length; i++) {
            for (int j = 0; j < wanted.length; j++) {
                if (bytes[i + j] != wanted[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public void start() {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
        // Rendering start comes on the first start with no frame drawn, whereas ijkplayer sends it
        // when the first video frame is shown; reset clears the flag, so a new source reports it
        // again.
        if (!renderingStarted && onInfo != null) {
            renderingStarted = true;
            onInfo.onInfo(this, 3, 0); // MEDIA_INFO_VIDEO_RENDERING_START
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state >= PREPARED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        if (handler != null) {
            handler.removeCallbacks(completion);
        }
        state = IDLE;
        path = null;
        uri = null;
        position = duration = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onInfo = null;
        onSeekComplete = null;
        onBufferingUpdate = null;
        onError = null;
        onVideoSizeChanged = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        return state == STARTED ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
        // ijkplayer reports seek completion later from its player thread; here the listener runs
        // inside seekTo, before it returns.
        if (onSeekComplete != null) {
            onSeekComplete.onSeekComplete(this);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    /** The stand-in plays no subtitles, so no timed text is ever reported. */
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
