/*
 * Builds a small action panel of three buttons next to a given content layout, placed above it
 * when the content sits in the lower half of the screen and below it otherwise. The constructor
 * measures the content's position in the window against the screen size, inflates the panel
 * binding and adds it with margins set to that position. Each button click is forwarded to one
 * method of the ManageListener passed in. If the content layout is null, the view stays empty.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;

import app.ui.binding.UserManageBinding;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class UserListManageView extends RelativeLayout {

    public interface ManageListener {
        void onMove();

        void onDelete();

        void onCancel();
    }

    public UserListManageView(Context context, ConstraintLayout contentLayout, ManageListener listener) {
        super(context);

        if (contentLayout == null) {
            return;
        }

        // The width comes from the AutoSize configuration and the height from the real screen
        // height of the current activity.
        int screenWidth = AutoSizeConfig.getInstance().getScreenWidth();
        int screenHeight = AndroidUtils.getScreenRealHeight(BaseActivity.getInstance());

        int[] pos = new int[2];
        contentLayout.getLocationInWindow(pos);
        int[] dstPos = new int[2];
        if (pos[0] > screenWidth / 2) {
            dstPos[0] = pos[0];
        } else {
            dstPos[0] = pos[0];
        }

        // Show above the content in the lower half of the screen, below it otherwise
        if (pos[1] > screenHeight / 2) {
            // Moves the panel up by its own fixed height of 40 + 50 + 17 = 107 dp, so its bottom
            // edge lines up with the top of the content.
            dstPos[1] = pos[1] - AutoSizeUtils.dp2px(getContext(), 40 + 50 + 17);
        } else {
            dstPos[1] = pos[1] + contentLayout.getHeight();
        }

        UserManageBinding manageBinding = UserManageBinding.inflate(LayoutInflater.from(getContext()));
        manageBinding.userManageLlDelete.setOnClickListener(v -> onFirstButtonClick(listener, v));
        manageBinding.userManageLlEdit.setOnClickListener(v -> onSecondButtonClick(listener, v));
        manageBinding.userManageLlDetails.setOnClickListener(v -> onThirdButtonClick(listener, v));
        View rootView = View.inflate(getContext(), R.layout.view_user_list_manage, null);
        // The panel is half the content's width and the same 107 dp tall that is used for the
        // upward offset.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentLayout.getWidth() / 2, AutoSizeUtils.dp2px(getContext(), 40 + 50 + 17));
        lp.topMargin = dstPos[1];
        lp.leftMargin = dstPos[0];
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoout));
        addView(manageBinding.getRoot(), lp);
    }

    public static void onFirstButtonClick(ManageListener listener, View view) {
        // Handle first button click
        listener.onCancel();
    }

    public static void onSecondButtonClick(ManageListener listener, View view) {
        // Handle second button click
        listener.onDelete();
    }

    public static void onThirdButtonClick(ManageListener listener, View view) {
        // Handle third button click
        listener.onMove();
    }
}
