// Replacement for the emoji keyboard library com.zejian.emotionkeyboard (not served by any
// registry): the chat input bar. A text field with an emoji row and a send button, or a
// hold-to-talk button that records a voice message into the voice directory.
package com.zejian.emotionkeyboard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zejian.emotionkeyboard.utils.LogUtils;

import java.io.File;
import java.util.UUID;

public class EmotionMainFragment extends Fragment {

    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    /** The one emoji set there is: Unicode emoji, shown by SpanStringUtils. */
    public static final int EMOTION_CLASSIC_TYPE = 0;

    private static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😘", "😎", "🤔", "😢", "😭", "😡",
            "👍", "👏", "🙏", "💪", "❤", "🌹", "🎉", "🎂", "☀", "🌙"};

    public interface OnSendListener {
        void onSendText(String text);

        void onSendEditTextClick();

        void onAudioFinishRecorder(float voiceTime, String voiceFileName);
    }

    private OnSendListener onSendListener;
    private String voiceDirectory;
    private View contentView;
    private EditText editText;
    private View emojiRow;
    private MediaRecorder recorder;
    private File recording;
    private long recordStart;

    public static Fragment newInstance(Class<? extends Fragment> fragmentClass, Bundle args) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The screen's content above the bar; it gives the window for closing the soft keyboard. */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setVoiceSecondDirectoryPath(String path) {
        voiceDirectory = path;
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public int getEmotionType() {
        return EMOTION_CLASSIC_TYPE;
    }

    /** Back closes an open emoji row first. */
    public boolean isInterceptBackPress() {
        if (emojiRow != null && emojiRow.getVisibility() == View.VISIBLE) {
            emojiRow.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bar);
        Button voiceToggle = button(bar, "🎤", 0);
        editText = new EditText(context);
        editText.setMaxLines(4);
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button talk = button(bar, "Hold to talk", 1);
        talk.setVisibility(View.GONE);
        Button emojiToggle = button(bar, "☺", 0);
        Button send = button(bar, "Send", 0);

        LinearLayout emojis = new LinearLayout(context);
        for (String emoji : EMOJI) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(26);
            item.setPadding(12, 8, 12, 8);
            item.setOnClickListener(v -> editText.getText().replace(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()),
                    Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), emoji));
            emojis.addView(item);
        }
        HorizontalScrollView row = new HorizontalScrollView(context);
        row.addView(emojis);
        row.setVisibility(View.GONE);
        root.addView(row);
        emojiRow = row;
        if (getArguments() != null && getArguments().getBoolean(HIDE_BAR_EDITTEXT_AND_BTN)) {
            bar.setVisibility(View.GONE);
        }

        voiceToggle.setOnClickListener(v -> {
            boolean voice = talk.getVisibility() != View.VISIBLE;
            talk.setVisibility(voice ? View.VISIBLE : View.GONE);
            editText.setVisibility(voice ? View.GONE : View.VISIBLE);
            send.setVisibility(voice ? View.GONE : View.VISIBLE);
            voiceToggle.setText(voice ? "⌨" : "🎤");
            row.setVisibility(View.GONE);
            hideKeyboard();
        });
        emojiToggle.setOnClickListener(v -> {
            row.setVisibility(row.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            hideKeyboard();
        });
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                row.setVisibility(View.GONE);
                if (onSendListener != null) {
                    onSendListener.onSendEditTextClick();
                }
            }
            return false;
        });
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (!text.trim().isEmpty() && onSendListener != null) {
                onSendListener.onSendText(text);
                editText.setText("");
            }
        });
        talk.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecording();
                talk.setText("Release to send");
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                talk.setText("Hold to talk");
            }
            return true;
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording(false);
    }

    private void startRecording() {
        try {
            File directory = new File(voiceDirectory);
            directory.mkdirs();
            recording = new File(directory, UUID.randomUUID().toString().replace("-", "") + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            LogUtils.e("cannot record: " + e);
            release();
            recording = null;
            Toast.makeText(getContext(), "Cannot record", Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops recording; a kept recording of at least a second goes to the listener, anything else is deleted. */
    private void stopRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        float seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        release();
        if (keep && seconds >= 1 && onSendListener != null) {
            onSendListener.onAudioFinishRecorder(seconds, recording.getPath());
        } else {
            recording.delete();
            if (keep) {
                Toast.makeText(getContext(), "Too short", Toast.LENGTH_SHORT).show();
            }
        }
        recording = null;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void hideKeyboard() {
        View anchor = contentView != null ? contentView : editText;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
    }

    private Button button(LinearLayout bar, String text, float weight) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setAllCaps(false);
        bar.addView(button, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return button;
    }
}
