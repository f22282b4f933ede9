/*
 * Mirrors MediaPlayer's state machine in a field that is updated after each successful super call
 * and in the prepared, completion and error callbacks. start, pause and stop check that field and
 * do nothing when the state does not allow them, and isPlaying answers false outside STARTED. The
 * constructor installs the wrapping prepared and completion listeners with no client listener, so
 * asynchronous preparation and completion are tracked even if no client listener is ever set. A
 * call that throws, such as a failing prepare, leaves the state as it was.
 */
package net.welvetec.mixin.widget.voice.play;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MediaPlayer that keeps track of its own state, so that stop, pause, start and isPlaying may be
 * called in any state: a call the state does not allow is skipped instead of failing.
 */
public class ManagedMediaPlayer extends MediaPlayer {
    /**
     * Only STARTED, PREPARED, PAUSED, COMPLETED and ERROR are tested; the rest only block start,
     * pause and stop.
     */
    private enum Status {IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR}

    private Status state = Status.IDLE;

    public ManagedMediaPlayer() {
        super();
        // Passing null still installs the wrappers that update the state.
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // In ERROR, start, pause and stop are all skipped until reset returns the player
                // to IDLE.
                state = Status.ERROR;
                // false: the completion listener is told too.
                return false;
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        state = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        state = Status.INITIALIZED;
    }

    @Override
    public void prepare() throws IOException {
        super.prepare();
        state = Status.PREPARED;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        // Stays PREPARING until the wrapped prepared listener sets PREPARED, so a start made in
        // between is skipped, not queued.
        state = Status.PREPARING;
    }

    @Override
    public void start() {
        // COMPLETED is allowed, so start after the end plays again; IDLE, INITIALIZED, PREPARING,
        // STOPPED and ERROR are skipped.
        if (state == Status.PREPARED || state == Status.STARTED || state == Status.PAUSED || state == Status.COMPLETED) {
            super.start();
            state = Status.STARTED;
        }
    }

    @Override
    public void pause() {
        if (state == Status.STARTED) {
            super.pause();
            state = Status.PAUSED;
        }
    }

    @Override
    public void stop() {
        // A second stop finds STOPPED and is skipped; start stays refused until prepare is called
        // again.
        if (state == Status.PREPARED || state == Status.STARTED || state == Status.PAUSED || state == Status.COMPLETED) {
            super.stop();
            state = Status.STOPPED;
        }
    }

    @Override
    public boolean isPlaying() {
        // Checking the state first answers false without asking the player when it is idle,
        // stopped or in error.
        return state == Status.STARTED && super.isPlaying();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = Status.PREPARED;
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Because onError returns false, an error is followed by this callback; ERROR is
                // kept so start stays refused.
                if (state != Status.ERROR) {
                    state = Status.COMPLETED;
                }
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }
}
