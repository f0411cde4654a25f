/*
 * Lists content categories by name and takes the name and code from one of two field sets,
 * depending on whether MyApp.account.useOurServer is set. The constructor loads the names that
 * carry a lock icon from VodPlayback, for movies (0) or series (1), and setLockedNames replaces
 * them and refreshes. getView styles rows by the AppBuildInfo flags, and selection highlighting
 * and lock icons apply only under either IPTV theme.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.data.DataIndexType;
import com.melneza.nbplayer.view.ITextView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

public class TypeListAdapter extends BaseAdapter {
    public final Context context;
    public final List<DataIndexType> dataList;

    /**
     * -1 selects no row. setSelectedPosition stores the index without refreshing, so callers must
     * notify the adapter for the highlight to move.
     */
    public int selectedPosition = -1;
    public List<String> lockedNames;//部分分类显示锁定图标

    public TypeListAdapter(Context context, int isMovie0Series1, List<DataIndexType> dataIndexTypeList) {
        this.context = context;
        this.dataList = dataIndexTypeList;
        this.lockedNames = VodPlayback.getCategoryNames(isMovie0Series1);

    }

    public String getCode(int position) {
        // Returns the name code when the account uses its own server and the category id
        // otherwise, matching the field set that getItem uses for the name.
        return MyApp.account.useOurServer ? dataList.get(position).getName_Code() : dataList.get(position).categoryId;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public void setLockedNames(List<String> lockedNames) {
        this.lockedNames = lockedNames;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return MyApp.account.useOurServer ? dataList.get(i).getName() : dataList.get(i).categoryName;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TypeHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.type_listitem, null);
            holder = new TypeHolder(view);
            view.setTag(holder);
        } else {
            holder = (TypeHolder) view.getTag();
        }
        if (MyApp.account.useOurServer) holder.typeName.setText(dataList.get(position).getName());
        else
            holder.typeName.setText(dataList.get(position).categoryName);
        if (AppBuildInfo.enlargeTypeList) {
            holder.typeName.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
            holder.typeName.setPadding(AutoSizeUtils.pt2px(context, 30), AutoSizeUtils.pt2px(context, 10), AutoSizeUtils.pt2px(context, 30), AutoSizeUtils.pt2px(context, 10));
        }
        // Without an ad shown, the row background is replaced with the selector drawable.
        if (!AppBuildInfo.adShown) {
            view.setBackgroundResource(R.drawable.selector_transparent_corners0_white70);
        }
        if (AppBuildInfo.isLegacyIptvTheme || AppBuildInfo.isIptvTheme) {
            // Under either IPTV theme, the selected row gets a colour-state-list text colour when
            // an ad is shown and a fixed background colour when not. Unselected rows are reset to
            // a transparent background and white text.
            if (selectedPosition == position && AppBuildInfo.adShown) {
                holder.typeName.setTextColor(androidx.core.content.ContextCompat.getColorStateList(context, R.color.selector_color_orange_to_white));
            } else if (selectedPosition == position) {
                holder.typeName.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            } else {
                holder.typeName.setBackgroundColor(Color.TRANSPARENT);
                holder.typeName.setTextColor(Color.WHITE);
            }
            // Matched against categoryName; when AppBuildInfo.cachedFlag is set, the unlock icon
            // is drawn instead of the lock.
            if (lockedNames.contains(dataList.get(position).categoryName)) {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, AppBuildInfo.cachedFlag ? R.drawable.ic_unlock : R.drawable.ic_lock);
                if (drawable != null) {
                    // setCompoundDrawables needs explicit bounds, so the icon is sized to a 35 pt
                    // square and placed to the right of the text with 15 pt spacing.
                    int size = AutoSizeUtils.pt2px(context, 35);
                    drawable.setBounds(0, 0, size, size);
                    holder.typeName.setCompoundDrawables(null, null, drawable, null);
                    int padding = AutoSizeUtils.pt2px(context, 15);
                    holder.typeName.setCompoundDrawablePadding(padding);
                }
            } else {
                // Cleared for unlocked rows so that a recycled row does not keep an icon from a
                // locked category.
                holder.typeName.setCompoundDrawables(null, null, null, null);
            }
        }
        return view;
    }

    public class TypeHolder {
        public ITextView typeName;

        public TypeHolder(View view) {
            typeName = (ITextView) view.findViewById(R.id.type_name);
        }
    }


}
