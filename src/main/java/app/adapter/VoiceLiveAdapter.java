package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.VoiceLiveBean;

import i2.j_2;

import image.ImageLoader;
import image.ImageUrl;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import p2.h0_2;

import x2.g_2;

/**
 * RecyclerView adapter for voice-live entries: id, name, class and logo.
 */
public class VoiceLiveAdapter extends RecyclerView.Adapter<VoiceLiveAdapter.VoiceLiveHolder> {


    public final Context context;
    public final List<VoiceLiveBean> voiceLives;
    public VoiceLiveClickListener listener;


    public VoiceLiveAdapter(Context context, List<VoiceLiveBean> voiceLives) {
        this.context = context;
        this.voiceLives = voiceLives;
    }

    public interface VoiceLiveClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Set this before holders are created. Each holder checks the listener only in its
     * constructor, so earlier holders get no click handler.
     */
    public void setListener(VoiceLiveClickListener listener) {
        this.listener = listener;
    }

    public class VoiceLiveHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView liveIdView;
        public final TextView liveNameView;

        public final TextView liveClassView;


        public VoiceLiveHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.voiceLiveItem_iv_logo);
            liveIdView = itemView.findViewById(R.id.voiceLiveItem_tv_liveId);
            liveNameView = itemView.findViewById(R.id.voiceLiveItem_tv_liveName);
            liveClassView = itemView.findViewById(R.id.voiceLiveItem_tv_liveClass);
            if (listener != null) {
                itemView.setOnClickListener(v -> onItemClicked(v));
            }
        }

        private void onItemClicked(View v) {
            int position = k();
            listener.onItemClick(v, position);
        }
    }


    @Override
    public VoiceLiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_live, parent, false);
        return new VoiceLiveHolder(inflate);
    }


    @Override
    public void onBindViewHolder(VoiceLiveHolder holder, int position) {
        VoiceLiveBean liveBean = voiceLives.get(position);

        // String.valueOf makes this the CharSequence overload of setText rather than the int one.
        holder.liveIdView.setText(String.valueOf(liveBean.getLiveId()));
        holder.liveNameView.setText(liveBean.getLiveName());

        holder.liveClassView.setText(liveBean.getLiveClass());

        // With an empty URL no load is started, and the logo view keeps whatever it last showed.
        if (!TextUtils.isEmpty(liveBean.getLiveImgUrl())) {
            g_2 options = new g_2().e(j_2.a)
                    .W(R.drawable.def_live_logo)
                    .j0(new h0_2(AutoSizeUtils.pt2px(context, 20)));
            ImageLoader.with(context).u(new ImageUrl(liveBean.getLiveImgUrl())).a(options).A0(holder.logoView);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty. onBindViewHolder reads the list unchecked, relying on only
        // counted positions being bound.
        return voiceLives == null ? 0 : voiceLives.size();
    }


}
