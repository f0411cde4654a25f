/*
 * Lists saved entries of three view types, taken from each UserBean's getType: accounts, file
 * entries and an add entry. Accounts and file entries share one layout with a name and a detail
 * line, while the add entry uses its own layout with no text views to fill. Clicks and long clicks
 * report the holder's adapter position to ItemListener, which must look up the entry itself.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.UserBean;

import app.ads.AppBuildInfo;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final UserAdapter.ItemListener listener;
    public List<UserBean> users;

    public UserAdapter(List<UserBean> users, ItemListener listener) {
        this.users = users;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is also the view type, so onCreateViewHolder and UserViewHolder see the
        // same value.
        return users.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserBean userBean = users.get(position);
        UserViewHolder holder1 = (UserViewHolder) holder;
        int type = userBean.getType();
        // type 0 is an account entry, type 1 a file entry
        switch (type) {
            case 0:
                // The detail line joins a localized account label with the entry's user name.
                holder1.nameView.setText(userBean.getAnyName());
                holder1.userNameView.setText(MyApp.getInstance().getString(R.string.account) + ": " + userBean.getUserName());
                applyItemStyle(holder1);
                break;
            case 1:
                holder1.nameView.setText(userBean.getAnyName());
                // For file entries the detail line shows the stored URL under the file path label.
                holder1.userNameView.setText(MyApp.getInstance().getString(R.string.file_path) + ": " + userBean.getUrl());
                applyItemStyle(holder1);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_account, parent, false);
        // view type 2 is the "add" entry
        if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_account_add, parent, false);
        }
        // The view type is passed on so the holder knows whether the name views exist.
        return new UserViewHolder(itemView, viewType);
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setUsers(List<UserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView userNameView;

        public UserViewHolder(View itemView, int type) {
            super(itemView);
            // The add entry has no text views to look up and no long-click action, so only its
            // click is reported.
            if (type != 2) {
                iconView = itemView.findViewById(R.id.userListItem_iv_icon);
                nameView = itemView.findViewById(R.id.userListItem_tv_anyName);
                userNameView = itemView.findViewById(R.id.userListItem_tv_username);
                itemView.setOnLongClickListener(this::onLongClick);
            }
            itemView.setOnClickListener(this::onClick);
        }

        private boolean onLongClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending,
            // and that value is passed on unchanged.
            int idx = getAdapterPosition();
            return listener.onItemLongClick(view, idx);
        }

        private void onClick(View view) {
            int idx = getAdapterPosition();
            listener.onItemClick(idx);
        }
    }

    /**
     * The background changes only when AppBuildInfo.adShown is set; otherwise the layout's own
     * background stays.
     */
    public final void applyItemStyle(UserViewHolder holder) {
    	if (AppBuildInfo.adShown) {
    		holder.itemView.setBackgroundResource(R.drawable.selector_btn_blue_tv);
    	}
    }
    
    /**
     * Positions are adapter positions, so the listener must find the entry in users itself.
     */
    public interface ItemListener {
        void onItemClick(int position);

        boolean onItemLongClick(View view, int position);
    }

}
