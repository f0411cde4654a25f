/*
 * Shows voice search video results in a RecyclerView as rounded thumbnails with their length. Each
 * bind loads the thumbnail URL through Glide with a placeholder. Each holder fixes its cell size
 * and, if a listener was set before the holder was created, reports clicks with the adapter
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.VoiceYouTubeBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class VoiceYoutubeAdapter extends RecyclerView.Adapter<VoiceYoutubeAdapter.VoiceYoutubeViewHolder> {
    public List<VoiceYouTubeBean> videos;
    public Context context;
    /**
     * The listener is read when each view holder is constructed, so it must be set before the
     * RecyclerView creates holders. Holders made earlier never get a click handler.
     */
    public OnItemClickListener listener;

    public VoiceYoutubeAdapter(Context context, List<VoiceYouTubeBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VoiceYoutubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_voice_youtube, parent, false);
        return new VoiceYoutubeViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(VoiceYoutubeViewHolder holder, int position) {
        VoiceYouTubeBean video = videos.get(position);

        // getLength is shown exactly as given, with no formatting here.
        holder.durationText.setText(video.getLength());

        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk,
        // def_youtube shows until the load finishes, and the corner radius is 20 pt converted to
        // pixels.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.def_youtube)
                .transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 20)));
        Glide.with(context).load(new GlideUrl(video.getThumbnailUrl()))
                .apply(options)
                .into(holder.thumbnail);
    }

    public class VoiceYoutubeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView durationText;

        public VoiceYoutubeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.voiceYoutubeItem_iv_img);
            durationText = (TextView) itemView.findViewById(R.id.voiceYoutubeItem_tv_duration);
            // The cell is fixed at 374 by 209.30 pt, close to a 16:9 frame, and the size is
            // written into the layout params that inflation created.
            itemView.getLayoutParams().width = AutoSizeUtils.pt2px(context, 374);
            itemView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 209.30f);
            if (listener != null) {
                itemView.setOnClickListener(v -> {
                    // getAdapterPosition is read at click time, so a recycled holder reports the
                    // row it shows now.
                    listener.onItemClick(v, getAdapterPosition());
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
