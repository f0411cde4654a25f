/*
 * Episode tile for a video-on-demand list that inflates its own layout and shows text taken from
 * the vev_text XML attribute. It is focusable and clickable, and its background selector depends
 * on AppBuildInfo.adShown. A spectrum icon can be shown and animated to mark an entry, and the
 * displayed text can be replaced later, while the text field keeps the value from the XML
 * attribute.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AppBuildInfo;

import com.melneza.nbplayer.R;

public class VodEpisodeView extends ConstraintLayout {
    public final String text;

    public TextView episodeTextView;

    public VodEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.element_vod_episode, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VodEpisodeView);// Get values in xml
        // This is null when the attribute is absent from the XML.
        text = typedArray.getString(R.styleable.VodEpisodeView_vev_text);
        typedArray.recycle();
        initView();
    }

    public final void initView() {
        setFocusable(true);
        setClickable(true);
        episodeTextView = findViewById(R.id.episode_tv_text);
        episodeTextView.setText(text);
        if (AppBuildInfo.adShown) {
            setBackgroundResource(R.drawable.select_white35_corners10_orange);
        } else {
            setBackgroundResource(R.drawable.select_white35_corners10);
        }
    }

    // Shows and starts the spectrum icon, or hides and stops it
    public void setSpectrumVisible(boolean visible) {
        // The icon is looked up again on every call rather than stored in a field.
        SpectrumView spectrumView = findViewById(R.id.episode_sv_icon);
        if (visible) {
            spectrumView.setVisibility(VISIBLE);
            spectrumView.start();
        } else {
            spectrumView.setVisibility(GONE);
            spectrumView.stop();
        }
    }

    /**
     * Reads the text currently shown, which may differ from the text field after setEpisodeText.
     */
    public String getEpisodeText() {
        return episodeTextView.getText().toString();
    }

    public void setEpisodeText(String episodeText) {
        episodeTextView.setText(episodeText);
    }
}
