/*
 * Turns the screen into a touch remote whose buttons all route their touch events through
 * handleKey. A press highlights the key, vibrates and sends the key name with
 * AndroidUtils.sendDataAsync; direction and volume keys then repeat every 200 ms until release or
 * cancel, which also clears the highlight. The round pad maps the touch position to a direction.
 * The voice key starts the speech recognizer and passes its first result to VoiceActivity. Any
 * pause finishes the screen, except while voiceLaunched shows the recognizer is in front.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppBuildInfo;
import app.ui.binding.RemoteBinding;

import androidx.appcompat.content.res.AppCompatResources;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class RemoteActivity extends BaseActivity {

    public RemoteBinding binding;
    /**
     * Created in initHandler after the listeners are bound; touch handlers only use it once a
     * touch arrives.
     */
    public Handler handler;
    /**
     * Holds only the most recent repeat task, which release, cancel or onDestroy removes.
     */
    public Runnable repeatRunnable;
    private boolean voiceLaunched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RemoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes this screen, except while the voice recognizer runs on top.
        if (!voiceLaunched) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the task stops further repeated key sends once the screen is gone.
        handler.removeCallbacks(repeatRunnable);
        super.onDestroy();
    }

    public final void initViews() {
        setupBackButton();
        bindKeyListeners();
        // The voice key is hidden only for this user name on Xcast builds.
        if ("XPLUS_V3".equals(MyApp.userName) && AppBuildInfo.isXcast) {
            binding.remoteBtnVoice.setVisibility(View.GONE);
        }
    }

    public final void setupBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.remoteBtnBack.setCompoundDrawables(drawable, null, null, null);
        }
        binding.remoteBtnBack.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false means no messages are handled; the handler only runs posted
                // Runnables.
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindKeyListeners() {
        binding.remoteBtnHome.setOnTouchListener(this::onHomeTouch);
        binding.remoteBtnMenu.setOnTouchListener(this::onMenuTouch);
        binding.remoteBtnSoundLess.setOnTouchListener(this::onVolumeDownTouch);
        binding.remoteBtnSoundPlus.setOnTouchListener(this::onVolumeUpTouch);
        binding.remoteBtnOk.setOnTouchListener(this::onOkTouch);
        binding.remoteBtnBackKey.setOnTouchListener(this::onBackTouch);
        binding.remoteBtnVoice.setOnTouchListener(this::onVoiceTouch);
        binding.remoteBtnRound.setOnTouchListener(this::onDpadTouch);
    }

    private boolean onHomeTouch(View v, MotionEvent e) {
        handleKey("home", v, e);
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

    private boolean onMenuTouch(View v, MotionEvent e) {
        handleKey("menu", v, e);
        return false;
    }

    private boolean onVolumeDownTouch(View v, MotionEvent e) {
        handleKey("soundLess", v, e);
        return false;
    }

    private boolean onVolumeUpTouch(View v, MotionEvent e) {
        handleKey("soundplus", v, e);
        return false;
    }

    private boolean onOkTouch(View v, MotionEvent e) {
        handleKey("ok", v, e);
        return false;
    }

    private boolean onBackTouch(View v, MotionEvent e) {
        handleKey("back", v, e);
        return false;
    }

    private boolean onVoiceTouch(View v, MotionEvent e) {
        handleKey("voice", v, e);
        return false;
    }

    // Map the touch position on the round pad to a direction key
    private boolean onDpadTouch(View v, MotionEvent ev) {
        int width = v.getWidth();
        int height = v.getHeight();
        float x = ev.getX();
        float y = ev.getY();
        // The pad is split into fifteenths, with side bands between 4/15 and 11/15 of the height.
        // On a 300 px pad, left means x < 80 with 80 < y < 220. Corners fall to up or down by y
        // alone.
        if (x < (float) (width * 4.0 / 15) && y > (float) (height * 4.0 / 15) && y < (float) (height * 11.0 / 15)) {
            handleKey("left", binding.remoteBtnLeft, ev);
        } else if (x > (float) (width * 11.0 / 15) && y > (float) (height * 4.0 / 15) && y < (float) (height * 11.0 / 15)) {
            handleKey("right", binding.remoteBtnRight, ev);
        } else if (y < (float) (height * 4.0 / 15)) {
            handleKey("up", binding.remoteBtnUp, ev);
        } else if (y > (float) (height * 11.0 / 15)) {
            handleKey("down", binding.remoteBtnDown, ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A center touch only acts on release or cancel. It sends an empty key, which clears
            // the highlight and stops any repeat, while a center press sends nothing.
            handleKey("", binding.remoteBtnUp, ev);
        }
        return false;
    }

    public static Handler getHandler(RemoteActivity activity) {
        return activity.handler;
    }

    public final void handleKey(String key, View v, MotionEvent event) {
        // Release and cancel are treated alike, so a finger sliding off still ends the highlight
        // and the repeat.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                binding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_def);
            } else {
                v.setBackground(null);
                binding.remoteBtnLeft.setBackground(null);
                binding.remoteBtnRight.setBackground(null);
                binding.remoteBtnUp.setBackground(null);
                binding.remoteBtnDown.setBackground(null);
            }
            handler.removeCallbacks(repeatRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                // Non-IPTV builds swap the whole round pad image per direction, while IPTV builds
                // highlight the pressed view itself.
                switch (key) {
                    case "right":
                        binding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_right_fouse);
                        break;
                    case "left":
                        binding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_left_fouse);
                        break;
                    case "down":
                        binding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_down_fouse);
                        break;
                    case "up":
                        binding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_up_fouse);
                        break;
                    default:
                        break;
                }
            } else {
                v.setBackgroundResource(R.drawable.ic_remote_focus);
            }

            // vibrator comes from BaseActivity; each press gives a 100 ms buzz.
            vibrator.vibrate(100);
            if ("voice".equals(key)) {
                startVoiceRecognition();
            } else {
                // Each press sends its key once; for example, "ok" is sent a single time per
                // press.
                AndroidUtils.sendDataAsync(key, null);
                // Only held direction and volume keys start repeating.
                if ("left".equals(key) || "right".equals(key) || "up".equals(key) || "down".equals(key)
                        || "soundLess".equals(key) || "soundplus".equals(key)) {
                    startRepeat(key);
                }
            }
        }
    }

    public final void startRepeat(String key) {
        // The task reschedules itself every 200 ms, starting 200 ms after the press; a one-second
        // hold gives the first send plus about five repeats.
        repeatRunnable = new Runnable() {
            @Override
            public void run() {
                vibrator.vibrate(100);
                AndroidUtils.sendDataAsync(key, null);
                getHandler(RemoteActivity.this).postDelayed(this, 200);
            }
        };
        handler.postDelayed(repeatRunnable, 200);
    }

    public final void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        // A launch is attempted if a recognizer resolves or that package is present; the catch
        // covers the case where none can start.
        if (intent.resolveActivity(getPackageManager()) != null
                || AndroidUtils.isPackageInstalled(this, "com.google.android.tts")) {
            try {
                // Request code 10 is matched in onActivityResult.
                startActivityForResult(intent, 10);
                // Set after a successful start, so the pause caused by the recognizer does not
                // finish this screen.
                voiceLaunched = true;
            } catch (ActivityNotFoundException e) {
                ToastUtil.showShortOnUiThread(R.string.not_supported_voice_tips);
            }
        } else {
            ToastUtil.showShortOnUiThread(R.string.not_supported_voice_tips);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // Cleared for any result of request 10, cancelled ones included, so later pauses close
            // the screen again.
            voiceLaunched = false;
        }
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first, top-ranked recognition result is passed on; an empty list shows a
            // tip instead.
            if (results != null && results.size() > 0) {
                Intent intent = new Intent(this, VoiceActivity.class);
                intent.putExtra("voiceRecognitionResult", results.get(0));
                startActivity(intent);
            } else {
                ToastUtil.showShortOnUiThread(R.string.voice_exception_tips);
            }
        }
    }
}
