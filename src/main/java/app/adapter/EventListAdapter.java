/*
 * Binds a list of match events to rows that show a title, two teams with names and Glide-loaded
 * logos, a time with an optional channel, and a split score. The row layout depends on
 * MyApp.userName: "XPRO" gets major_event_item and every other value gets epg_event_item, and both
 * layouts are read through the same view ids. setEvents replaces the whole list and refreshes the
 * view. getCount and getItem treat a null list as empty.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.MajorBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class EventListAdapter extends BaseAdapter {

    public List<MajorBean.DataBean.EventListBean> events;
    public Context context;

    public EventListAdapter(Context context, List<MajorBean.DataBean.EventListBean> events) {
        this.events = events;
        this.context = context;
    }

    @Override
    public MajorBean.DataBean.EventListBean getItem(int position) {
        return events == null ? null : events.get(position);
    }

    public void setEvents(List<MajorBean.DataBean.EventListBean> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventHolder holder;
        // A holder is reused only when the recycled view carries a tag; otherwise a fresh row is
        // inflated and its views are looked up.
        if (convertView != null && convertView.getTag() != null) {
            holder = (EventHolder) convertView.getTag();
        } else {
            if ("XPRO".equals(MyApp.userName)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.major_event_item, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.epg_event_item, parent, false);
            }
            // Every row is 150 pt high, converted to pixels through AutoSize.
            convertView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 150);
            holder = new EventHolder();
            holder.teamOneLogo = (ImageView) convertView.findViewById(R.id.teamOneLogo);
            holder.teamTwoLogo = (ImageView) convertView.findViewById(R.id.teamSecondLogo);
            holder.majorName = (TextView) convertView.findViewById(R.id.majorName);
            holder.teamOneName = (TextView) convertView.findViewById(R.id.teamOneName);
            holder.teamTwoName = (TextView) convertView.findViewById(R.id.teamSecondName);
            holder.majorTime = (TextView) convertView.findViewById(R.id.majorTime);
            holder.leftScore = (TextView) convertView.findViewById(R.id.leftScore);
            holder.rightScore = (TextView) convertView.findViewById(R.id.rightScore);
        }
        // The nested getters are called without null checks, so each event must carry event
        // information for both teams, a time and a score.
        MajorBean.DataBean.EventListBean item = events.get(position);
        holder.majorName.setText(item.getTitle());
        holder.teamOneName.setText(item.getEvent_information().getA().getName().trim());
        holder.teamTwoName.setText(item.getEvent_information().getB().getName().trim());
        // The channel is appended only when it is non-empty: time "19:30" with channel "Sports"
        // gives "19:30 -> Sports", and an empty channel leaves "19:30".
        holder.majorTime.setText(item.getEvent_time().trim() + (TextUtils.isEmpty(item.getChannel()) ? "" : (" -> " + item.getChannel())));


        // Logos load with the application context, so the requests follow the application
        // lifecycle rather than an activity's. The team placeholder shows until each image
        // arrives.
        com.bumptech.glide.Glide.with(MyApp.getInstance().getApplicationContext())
                .load(item.getEvent_information().getA().getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.team_logo_def)
                .dontTransform()
                .into(holder.teamOneLogo);

        com.bumptech.glide.Glide.with(MyApp.getInstance().getApplicationContext())
                .load(item.getEvent_information().getB().getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.team_logo_def)
                .dontTransform()
                .into(holder.teamTwoLogo);

        // The score is split on ':', so "2 : 1" gives "2" and "1" after trimming. A string with no
        // colon, an empty string, or "2:" (split drops trailing empty parts) yields one element,
        // so both sides show "-".
        String[] score = item.getScore().split(":");
        if (score.length > 1) {
            holder.leftScore.setText(score[0].trim());
            holder.rightScore.setText(score[1].trim());
        } else {
            holder.leftScore.setText("-");
            holder.rightScore.setText("-");
        }
        return convertView;
    }

    public class EventHolder {
        public ImageView teamOneLogo;
        public ImageView teamTwoLogo;
        public TextView majorName;
        public TextView teamOneName;
        public TextView teamTwoName;
        public TextView majorTime;
        public TextView leftScore;
        public TextView rightScore;

    }

}
