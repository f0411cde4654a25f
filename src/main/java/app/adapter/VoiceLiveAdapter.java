/*
 * Feeds a RecyclerView with voice-live entries, each showing an id, a name, a class and a
 * Glide-loaded logo with rounded corners. Each view holder looks up its views once and, if a
 * VoiceLiveClickListener is already set, passes clicks on with the holder's current adapter
 * position. setListener has to be called before holders are created, since holders built earlier
 * keep no click handler.
 */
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class VoiceLiveAdapter extends RecyclerView.Adapter<VoiceLiveAdapter.VoiceLiveHolder> {


    public final Context context;
    public final List<VoiceLiveBean> voiceLives;
    /**
     * Read once per holder in its constructor and again on each click.
     */
    public VoiceLiveClickListener listener;


    public VoiceLiveAdapter(Context context, List<VoiceLiveBean> voiceLives) {
        this.context = context;
        this.voiceLives = voiceLives;
    }

    public interface VoiceLiveClickListener {
        void onItemClick(View view, int position);
    }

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
            // The position is taken at click time so it follows moves since binding. RecyclerView
            // reports NO_POSITION (-1) when the holder has no current adapter position, and that
            // value reaches the listener as is.
            int position = getAdapterPosition();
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

        // String.valueOf turns the id into text, because an int passed directly to setText would
        // be taken as a string resource id.
        holder.liveIdView.setText(String.valueOf(liveBean.getLiveId()));
        holder.liveNameView.setText(liveBean.getLiveName());

        holder.liveClassView.setText(liveBean.getLiveClass());

        // With an empty URL no load is started; any pending load is cleared and the default logo is shown.
        if (!TextUtils.isEmpty(liveBean.getLiveImgUrl())) {
            // The 20 pt corner radius is converted to pixels with AutoSize, so the rounding scales
            // with the screen, and the default logo serves as the placeholder while loading.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_live_logo)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 20)));
            Glide.with(context).load(new GlideUrl(liveBean.getLiveImgUrl())).apply(options).into(holder.logoView);
        } else {
            Glide.with(context).clear(holder.logoView);
            holder.logoView.setImageResource(R.drawable.def_live_logo);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return voiceLives == null ? 0 : voiceLives.size();
    }


}
