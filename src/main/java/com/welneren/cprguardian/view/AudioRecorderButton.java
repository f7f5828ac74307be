/*
 * A touch drives everything. Down shows the release label, calls the start callback and begins
 * recording; up or cancel restores the label and stops. recorder, recording and recordStart are
 * shared between the start and stop steps, and a null recorder means nothing is being recorded.
 * The file is deleted after a cancelled gesture, after a stop that throws, or when the recording
 * is under one second; only the too-short case shows a toast.
 */
package com.welneren.cprguardian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话：records AMR while held, into the current device's voice directory, under a new unique
 * name. Releasing on the button hands a recording of at least a second to the finish callback.
 */
public class AudioRecorderButton extends AppCompatButton {

    /**
     * Non-null only between a successful start and its stop. release() nulls it, and stopRecording
     * then skips the gesture whose start failed.
     */
    private MediaRecorder recorder;
    private File recording;
    /**
     * elapsedRealtime is monotonic, so a change of the wall clock during recording does not skew
     * the length.
     */
    private long recordStart;
    private AudioStartRecorderCallBack startRecorderCallBack;
    private AudioFinishRecorderCallBack finishRecorderCallBack;

    public interface AudioStartRecorderCallBack {
        void onStart();
    }

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartRecorderCallBack(AudioStartRecorderCallBack startRecorderCallBack) {
        this.startRecorderCallBack = startRecorderCallBack;
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack finishRecorderCallBack) {
        this.finishRecorderCallBack = finishRecorderCallBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.label_release_to_send);
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.label_hold_to_talk);
                // Only ACTION_UP keeps the file. ACTION_CANCEL, for example when a parent takes
                // over the gesture, discards it.
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming after DOWN. Moves are
        // ignored, so sliding off the button does not stop recording.
        return true;
    }

    private void startRecording() {
        if (startRecorderCallBack != null) {
            // Called before the recorder is set up, so it runs even when recording then fails.
            startRecorderCallBack.onStart();
        }
        try {
            File directory = new File(ToolsClassNew.getVoiceSecondDirectoryPath(
                    SharedPref.getInstance(getContext()).getInt("Id", -1) + ""));
            directory.mkdirs();
            // The name is a random UUID without dashes (32 hex digits) plus .amr, so recordings
            // never overwrite each other.
            recording = new File(directory, UUID.randomUUID().toString().replace("-", "") + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start. Setting them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            XLog.e("录音失败 " + e);
            release();
        }
    }

    private void stopRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        // The length is taken before stop, so the time spent stopping is not counted. Example:
        // down at 10 000 ms and up at 10 850 ms gives 0.85 s, which is deleted with the toast.
        float seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000f;
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as a release
            // right after the press; the file is then dropped without a toast.
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        release();
        if (keep && seconds >= 1) {
            if (finishRecorderCallBack != null) {
                finishRecorderCallBack.onFinish(seconds, recording.getPath());
            }
        } else {
            recording.delete();
            if (keep) {
                Toast.makeText(getContext(), R.string.label_record_too_short, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
