/*
 * Shows player settings as four spinners: source (in the audio-track spinner), resolution, video
 * codec and subtitle. onCreate inflates the layout, sizes and positions the window, then fills the
 * spinners. Source and subtitle use the constructor's arrays and indexes, while resolution and
 * codec use string-array resources and take their starting position from SpUtil. Each spinner
 * reports a change to SelectionListener by position, skipping the first selection event after
 * setup. Only the codec choice is written back to SpUtil in this class.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;

import app.ui.binding.PlayMenuBinding;

import app.base.BaseDialog;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class PlayerSettingsDialog extends BaseDialog {

    /**
     * Receives zero-based positions. Source and subtitle positions index the arrays passed to the
     * constructor, and resolution and codec positions index the string-array resources.
     */
    public interface SelectionListener {
        void onSourceSelected(int index);

        void onResolutionSelected(int index);

        void onCodecSelected(int index);

        void onSubtitleSelected(int index);
    }

    public final Context context;
    public final SelectionListener listener;

    /**
     * Replaced with a one-item "Default" array when it holds a single empty name.
     */
    public String[] sources;
    public final int sourceIndex;

    public String[] subtitles;
    public final int subtitleIndex;

    public PlayMenuBinding binding;

    /**
     * Each flag stays true from setup until its spinner's first onItemSelected, which Spinner
     * delivers for the initial selection. That call clears the flag instead of notifying the
     * listener.
     */
    public boolean ignoreSourceEvent, ignoreResolutionEvent, ignoreSubtitleEvent, ignoreCodecEvent;

    /** Where the codec choice is read and stored: Live's key unless the opening screen sets its own. */
    public String codecKey = "VEVsV1JWOUVSVU5QUkVV";

    public PlayerSettingsDialog(Context context, String[] sources, String[] subtitles,
                                int sourceIndex, int subtitleIndex, SelectionListener listener) {
        super(context);
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
        this.sources = sources;
        this.subtitles = subtitles;
        this.sourceIndex = sourceIndex;
        this.subtitleIndex = subtitleIndex;
        this.listener = listener;
    }

    public final void populateSpinners() {
        // With fewer than two entries there is nothing to choose, so the spinner is disabled, made
        // unfocusable and given the greyed selector.
        if (sources.length < 2) {
            if (sources.length == 1 && TextUtils.isEmpty(sources[0]))
                sources = new String[]{"Default"};
            binding.spinnerAudioTrack.setFocusable(false);
            binding.spinnerAudioTrack.setEnabled(false);
            binding.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            binding.spinnerAudioTrack.setFocusable(true);
            binding.spinnerAudioTrack.setEnabled(true);
            binding.spinnerAudioTrack.setBackgroundResource(R.drawable.selector_player_spinner);
        }

        if (subtitles.length < 2) {
            if (subtitles.length == 1 && TextUtils.isEmpty(subtitles[0]))
                subtitles = new String[]{"Default"};
            binding.spinnerSubtitle.setFocusable(false);
            binding.spinnerSubtitle.setEnabled(false);
            binding.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            binding.spinnerSubtitle.setFocusable(true);
            binding.spinnerSubtitle.setEnabled(true);
            binding.spinnerSubtitle.setBackgroundResource(R.drawable.selector_player_spinner);
        }

        // The flags are raised before any adapter or selection is set, so the callbacks caused by
        // setup are skipped.
        ignoreResolutionEvent = true;
        ignoreSourceEvent = true;
        ignoreSubtitleEvent = true;
        ignoreCodecEvent = true;

        String[] playerResolution = context.getResources().getStringArray(R.array.player_resolution);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_spinner, playerResolution);
        binding.spinnerResolution.setAdapter(adapter);

        // The stored resolution is only read here. A new choice goes to the listener and is not
        // saved by this class.
        binding.spinnerResolution.setSelection(SpUtil.getInt2("VEVsV1JWOWFUMDlO", 0));
        binding.spinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreResolutionEvent)
                    listener.onResolutionSelected(position);
                ignoreResolutionEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] videoCodecOptions = context.getResources().getStringArray(R.array.player_video_codec);
        ArrayAdapter<String> codecAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, videoCodecOptions);
        binding.spinnerVideoCodec.setAdapter(codecAdapter);

        binding.spinnerVideoCodec.setSelection(SpUtil.getInt2(codecKey, 0));
        binding.spinnerVideoCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreCodecEvent) {
                    listener.onCodecSelected(position);
                    // Persisted under the key read above, so the next dialog opens on this choice
                    // (after the listener, which compares the stored value with the new one).
                    SpUtil.putInt(codecKey, position);
                }
                ignoreCodecEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> audioTracksAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, sources);
        binding.spinnerAudioTrack.setAdapter(audioTracksAdapter);
        // Starts on the index given to the constructor, and the same applies to subtitleIndex
        // below.
        binding.spinnerAudioTrack.setSelection(sourceIndex);
        binding.spinnerAudioTrack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreSourceEvent)
                    listener.onSourceSelected(position);
                ignoreSourceEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> subtitlesAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, subtitles);
        binding.spinnerSubtitle.setAdapter(subtitlesAdapter);
        binding.spinnerSubtitle.setSelection(subtitleIndex);
        binding.spinnerSubtitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreSubtitleEvent)
                    listener.onSubtitleSelected(position);
                ignoreSubtitleEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void updateWindowLayout() {
        // Makes the container view visible before the window is sized and positioned.
        binding.container.setVisibility(View.VISIBLE);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Width is the AutoSize screen width minus 208 pt, and height is 162 pt.
            params.width = AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(context, 208);
            params.height = AutoSizeUtils.pt2px(context, 162);
            int shiftBy = 0;
            if (AndroidUtils.hasNavigationBar(BaseActivity.getInstance()))
                shiftBy = AndroidUtils.getNavigationBarHeight(context);
            // The vertical offset is -140 pt in pixels, minus the navigation bar height when
            // BaseActivity's instance reports a bar. For example, with a 48 px bar it is
            // pt2px(-140) - 48.
            params.y = AutoSizeUtils.pt2px(context, -140) - shiftBy;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Both calls use binding, so they must follow the inflate above.
        updateWindowLayout();
        populateSpinners();
    }
}
