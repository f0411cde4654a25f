/*
 * Shows a bottom-anchored, screen-wide dialog with up to two selectable lists, each wired to its
 * own click callback. Callers chain setFirstList and setSecondList before the dialog is first
 * shown, because onCreate inflates the layout and then calls setupLists at once. setupLists builds
 * a list only if its listener is already set. Each built list reveals its title and grid views,
 * gets a SlideUpAdapter that passes clicks straight to the caller's listener, and highlights the
 * index given to the constructor.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.adapter.SlideUpAdapter;

import app.ui.binding.SlideUpBinding;

import com.melneza.nbplayer.R;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import app.base.BaseDialog;

/**
 * 双列表选择弹窗 - 用于同时显示两个列表供用户选择
 */
public final class DoubleListDialog extends BaseDialog {
    public Context context;
    public SlideUpBinding binding;
    public OnItemSelectListener firstListener;
    public OnItemSelectListener secondListener;
    public List<String> firstItems;
    public List<String> secondItems;
    /**
     * Starting highlighted positions, passed unchanged to the adapters in setupLists; clicks in
     * this class do not update them.
     */
    public int firstIndex;
    public int secondIndex;
    public SlideUpAdapter secondAdapter;
    public SlideUpAdapter firstAdapter;

    public DoubleListDialog(Context context, int firstIndex, int secondIndex) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.firstIndex=firstIndex;
        this.secondIndex=secondIndex;
    }

    /**
     * The window width comes from AutoSizeConfig's screen width, so the bottom sheet spans the
     * display. A list whose listener is null gets no adapter, so its adapter field stays null and
     * its views keep the visibility the layout gives them.
     */
    public final void setupLists() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.main_menu_animStyle);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = AutoSizeConfig.getInstance().getScreenWidth();
        getWindow().setAttributes(layoutParams);
        if (null != firstListener) {
            binding.slidingUpTvSubtitle.setVisibility(View.VISIBLE);
            binding.slidingUpGvSubtitle.setVisibility(View.VISIBLE);
            firstAdapter = new SlideUpAdapter(this.context, firstItems, new SlideUpAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    firstListener.onItemClick(view, position);
                }
            });
            binding.slidingUpGvSubtitle.setAdapter(firstAdapter);
            firstAdapter.setSelectedPosition(firstIndex);
        }
        if (null != secondListener) {
            binding.slidingUpTvAudioTrack.setVisibility(View.VISIBLE);
            binding.slidingUpGvAudioTrack.setVisibility(View.VISIBLE);
            secondAdapter = new SlideUpAdapter(this.context, secondItems, new SlideUpAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    secondListener.onItemClick(view, position);
                }
            });
            binding.slidingUpGvAudioTrack.setAdapter(secondAdapter);
            secondAdapter.setSelectedPosition(secondIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=SlideUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupLists();
    }

    public interface OnItemSelectListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the items and listener for the first list and returns this, so the call can be
     * chained with setSecondList before show().
     */
    public DoubleListDialog setFirstList(List<String> playData,@NonNull OnItemSelectListener onItemSelectListener) {
        this.firstItems = playData;
        this.firstListener = onItemSelectListener;
        return this;
    }

    public DoubleListDialog setSecondList(List<String> firstList,@NonNull OnItemSelectListener onItemSelectListener) {
        this.secondItems = firstList;
        this.secondListener = onItemSelectListener;
        return this;
    }
}
