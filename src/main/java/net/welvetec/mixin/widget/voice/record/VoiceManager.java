/*
 * One shared instance records from the microphone into an AAC .m4a file under a given folder and
 * plays the kept file back with a ManagedMediaPlayer. A main-looper handler runs tick once a
 * second while recording and not paused, counting seconds and reporting volume and time; pause,
 * stop and cancel remove it. path names the latest file: it is set when a recording starts and
 * cleared when recording fails, is too short or is cancelled, and startPlay and finish read it.
 */
package net.welvetec.mixin.widget.voice.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

/**
 * 录音与回放. startVoiceRecord records AAC into a new .m4a file of the given folder and reports
 * every second (recDoing) with the volume (recVoiceGrade). stopVoiceRecord ends it: shorter than
 * the minimum time it is thrown away (recCancel), otherwise kept (recPause). startPlay plays the
 * kept file; finish hands it over (recFinish); cancelVoiceRecord throws it away (recCancel).
 */
public class VoiceManager {
    private static VoiceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private ManagedMediaPlayer player;
    private VoiceRecordCallBack recordCallBack;
    private VoicePlayCallBack playCallBack;
    private String path;
    /**
     * Counted by tick, not measured, so a recording stopped at 1.9 s has 1 second.
     */
    private long seconds;
    /**
     * recording stays true while paused.
     */
    private boolean recording, paused;
    /**
     * With the default 1, a stop before the first tick (0 seconds) deletes the file.
     */
    private int minTime = 1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording || paused) {
                return;
            }
            seconds++;
            if (recordCallBack != null) {
                int amplitude = recorder.getMaxAmplitude();
                // Decibel-like grade: amplitude 1000 gives 60, 32767 about 90; 0 and 1 give 0,
                // which keeps log10 away from 0.
                recordCallBack.recVoiceGrade(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
                recordCallBack.recDoing(seconds, timeString(seconds));
            }
            // recDoing may have stopped the recording.
            if (recording) {
                // Reposts itself, which makes the one-second loop.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private VoiceManager() {
    }

    public static VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /**
     * Shortest recording in seconds that is kept.
     */
    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        this.recordCallBack = callBack;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        this.playCallBack = callBack;
    }

    private static String timeString(long seconds) {
        // 75 gives "01:15"; minutes are not capped, so 3600 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void startVoiceRecord(String folder) {
        // Playback and any earlier recorder are ended first; the earlier file stays on disk, and
        // only path moves to the new one.
        stopPlay();
        releaseRecorder();
        File dir = new File(folder);
        dir.mkdirs();
        // Named by the current milliseconds.
        path = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
        seconds = 0;
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logs.e("VoiceManager: " + e.getMessage());
            releaseRecorder();
            // Cleared so that startPlay and finish see no file.
            path = null;
            ToastUtils.toastShort("录音失败，请检查录音权限");
            if (recordCallBack != null) {
                recordCallBack.recCancel();
            }
            return;
        }
        recording = true;
        paused = false;
        if (recordCallBack != null) {
            recordCallBack.recStart(true);
        }
        // The first tick comes after one full second, so seconds counts whole seconds.
        handler.postDelayed(tick, 1000);
    }

    public void pauseOrStartVoiceRecord() {
        if (!recording) {
            return;
        }
        if (paused) {
            recorder.resume();
            paused = false;
            // Counting restarts a full second after resuming; the part-second before the pause is
            // dropped.
            handler.postDelayed(tick, 1000);
        } else {
            recorder.pause();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void stopVoiceRecord() {
        if (!recording) {
            return;
        }
        // Cleared first, so a second call returns early.
        recording = false;
        handler.removeCallbacks(tick);
        releaseRecorder();
        // With minTime 3 and two ticks, seconds is 2: the file is deleted and recCancel is called.
        if (seconds < minTime) {
            new File(path).delete();
            path = null;
            ToastUtils.toastShort("录音时间太短");
            if (recordCallBack != null) {
                recordCallBack.recCancel();
            }
        } else if (recordCallBack != null) {
            // path stays set for startPlay and finish.
            recordCallBack.recPause(path);
        }
    }

    /**
     * Ends any recording and throws its file away.
     */
    public void cancelVoiceRecord() {
        // Runs even when not recording, so it also deletes a file already kept by stopVoiceRecord.
        recording = false;
        handler.removeCallbacks(tick);
        releaseRecorder();
        if (path != null) {
            new File(path).delete();
            path = null;
        }
        if (recordCallBack != null) {
            recordCallBack.recCancel();
        }
    }

    private void releaseRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded yet.
            Logs.e("VoiceManager: " + e.getMessage());
        }
        recorder.release();
        // Nulled so that a second release returns early.
        recorder = null;
    }

    /**
     * Ends any recording and hands the kept file to recFinish.
     */
    public void finish() {
        // A recording too short is deleted here and path becomes null, so recFinish is skipped;
        // seconds still holds the count for a kept one.
        stopVoiceRecord();
        if (path != null && new File(path).exists() && recordCallBack != null) {
            recordCallBack.recFinish(seconds, timeString(seconds), path);
        }
    }

    public void startPlay() {
        if (path == null) {
            return;
        }
        if (player == null) {
            player = new ManagedMediaPlayer();
        }
        // reset returns the player to IDLE, so setDataSource is allowed however it was used
        // before.
        player.reset();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playCallBack != null) {
                        playCallBack.playFinish();
                    }
                }
            });
            // Synchronous prepare, so start finds PREPARED.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logs.e("VoiceManager: " + e.getMessage());
            // On failure neither playStart nor the length is reported.
            return;
        }
        if (playCallBack != null) {
            playCallBack.playStart();
            // Duration in ms becomes whole seconds: 4700 gives 4 and "00:04".
            playCallBack.voiceTotalLength(player.getDuration() / 1000, timeString(player.getDuration() / 1000));
        }
    }

    public void stopPlay() {
        if (player != null) {
            // ManagedMediaPlayer skips stop unless prepared, started, paused or completed.
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public interface VoiceRecordCallBack {
        void recStart(boolean startNew);

        void recDoing(long seconds, String timeString);

        void recVoiceGrade(int grade);

        void recCancel();

        void recPause(String path);

        void recFinish(long seconds, String timeString, String path);
    }

    public interface VoicePlayCallBack {
        void playStart();

        void playDoing(long seconds, String timeString);

        void playPause();

        void playFinish();

        void voiceTotalLength(long seconds, String timeString);
    }
}
