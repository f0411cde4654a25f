/*
 * Gives typed access to activity_xpro_launcher, a RelativeLayout screen. It holds an app list, six
 * entrance tiles, eight image buttons, a background image, title and top-list rows, a progress
 * bar, two inner RelativeLayouts, a scroll view, and date and time texts. inflate produces the
 * root and passes it to bind. bind resolves the children one at a time in a fixed order and wraps
 * each entrance tile in its own EntranceItemBinding. It throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.MyScrollView;
import com.melneza.nbplayer.view.ScaleRecyclerView;

public final class XproLauncherBinding {
  public final RelativeLayout root;

  public final ScaleRecyclerView appList;

  /**
   * The six entrance fields are nested bindings, not raw views, so callers reach a tile through an
   * EntranceItemBinding object.
   */
  public final EntranceItemBinding entrance01;

  public final EntranceItemBinding entrance02;

  public final EntranceItemBinding entrance03;

  public final EntranceItemBinding entrance04;

  public final EntranceItemBinding entrance05;

  public final EntranceItemBinding entrance06;

  public final ImageButton bluetoothButton;

  public final ImageButton cleanButton;

  public final ImageButton epgButton;

  public final ImageButton lockButton;

  public final ImageButton netButton;

  public final ImageButton setButton;

  public final ImageButton themeButton;

  public final ImageButton tipsButton;

  public final ImageView backgroundImage;

  public final LinearLayout titleLayout;

  public final LinearLayout topListLayout;

  public final ProgressBar progressBar;

  public final RelativeLayout aboveMainLayout;

  public final RelativeLayout bottomMainLayout;

  /**
   * rootCopy is the same RelativeLayout object as root, since bind sets both from rootView. It
   * comes from a cast with no lookup, so bind never reports it missing.
   */
  public final RelativeLayout rootCopy;

  public final MyScrollView scrollView;

  public final TextView dateText;

  public final TextView timeText;

  /**
   * The constructor takes 26 arguments whose order must match the call in bind. Many share a type:
   * eight ImageButtons, four RelativeLayouts, six EntranceItemBindings, two LinearLayouts and two
   * TextViews. A swapped pair among them still compiles.
   */
  public XproLauncherBinding(RelativeLayout rootView, ScaleRecyclerView appList,
      EntranceItemBinding entrance01, EntranceItemBinding entrance02,
      EntranceItemBinding entrance03, EntranceItemBinding entrance04,
      EntranceItemBinding entrance05, EntranceItemBinding entrance06,
      ImageButton bluetoothButton, ImageButton cleanButton, ImageButton epgButton,
      ImageButton lockButton, ImageButton netButton, ImageButton setButton,
      ImageButton themeButton, ImageButton tipsButton, ImageView backgroundImage,
      LinearLayout titleLayout, LinearLayout topListLayout, ProgressBar progressBar,
      RelativeLayout aboveMainLayout, RelativeLayout bottomMainLayout, RelativeLayout rootCopy,
      MyScrollView scrollView, TextView dateText, TextView timeText) {
    this.root = rootView;
    this.appList = appList;
    this.entrance01 = entrance01;
    this.entrance02 = entrance02;
    this.entrance03 = entrance03;
    this.entrance04 = entrance04;
    this.entrance05 = entrance05;
    this.entrance06 = entrance06;
    this.bluetoothButton = bluetoothButton;
    this.cleanButton = cleanButton;
    this.epgButton = epgButton;
    this.lockButton = lockButton;
    this.netButton = netButton;
    this.setButton = setButton;
    this.themeButton = themeButton;
    this.tipsButton = tipsButton;
    this.backgroundImage = backgroundImage;
    this.titleLayout = titleLayout;
    this.topListLayout = topListLayout;
    this.progressBar = progressBar;
    this.aboveMainLayout = aboveMainLayout;
    this.bottomMainLayout = bottomMainLayout;
    this.rootCopy = rootCopy;
    this.scrollView = scrollView;
    this.dateText = dateText;
    this.timeText = timeText;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static XproLauncherBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams derived from the XML until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  public static XproLauncherBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the launcher root rather than parent.
    // Attachment is done by addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_xpro_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static XproLauncherBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from any check below skips construction and reaches the throw, with id set to the
    // failed lookup.
    missingId: {
      id = R.id.xpro_bottom_app_list;
      ScaleRecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.xpro_entrance_01;
      // Each entrance tile is first found as a plain View and is wrapped only after its null
      // check. A missing tile is therefore reported here under its own id, while any exception
      // raised inside EntranceItemBinding.bind propagates out of this method unchanged.
      View entrance01 = ViewBindings.findChildViewById(rootView, id);
      if (entrance01 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance01 = EntranceItemBinding.bind(entrance01);

      id = R.id.xpro_entrance_02;
      View entrance02 = ViewBindings.findChildViewById(rootView, id);
      if (entrance02 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance02 = EntranceItemBinding.bind(entrance02);

      id = R.id.xpro_entrance_03;
      View entrance03 = ViewBindings.findChildViewById(rootView, id);
      if (entrance03 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance03 = EntranceItemBinding.bind(entrance03);

      id = R.id.xpro_entrance_04;
      View entrance04 = ViewBindings.findChildViewById(rootView, id);
      if (entrance04 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance04 = EntranceItemBinding.bind(entrance04);

      id = R.id.xpro_entrance_05;
      View entrance05 = ViewBindings.findChildViewById(rootView, id);
      if (entrance05 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance05 = EntranceItemBinding.bind(entrance05);

      id = R.id.xpro_entrance_06;
      View entrance06 = ViewBindings.findChildViewById(rootView, id);
      if (entrance06 == null) {
        break missingId;
      }
      EntranceItemBinding binding_entrance06 = EntranceItemBinding.bind(entrance06);

      // The eight image buttons are checked in id order: bluetooth, clean, epg, lock, net, set,
      // theme, tips. The scan stops at the first absent one, so only that id appears in the
      // message.
      id = R.id.xpro_ib_bluetooth;
      ImageButton bluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_clean;
      ImageButton cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_epg;
      ImageButton epgButton = ViewBindings.findChildViewById(rootView, id);
      if (epgButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_lock;
      ImageButton lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_net;
      ImageButton netButton = ViewBindings.findChildViewById(rootView, id);
      if (netButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_set;
      ImageButton setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_theme;
      ImageButton themeButton = ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }

      id = R.id.xpro_ib_tips;
      ImageButton tipsButton = ViewBindings.findChildViewById(rootView, id);
      if (tipsButton == null) {
        break missingId;
      }

      id = R.id.xpro_iv_bg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.xpro_ll_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.xpro_ll_top_list;
      LinearLayout topListLayout = ViewBindings.findChildViewById(rootView, id);
      if (topListLayout == null) {
        break missingId;
      }

      id = R.id.xpro_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.xpro_rl_above_main;
      RelativeLayout aboveMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboveMainLayout == null) {
        break missingId;
      }

      id = R.id.xpro_rl_bottom_main;
      RelativeLayout bottomMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMainLayout == null) {
        break missingId;
      }

      // This cast runs in the middle of the lookups. A root that is not a RelativeLayout throws
      // ClassCastException before scrollView, dateText and timeText are checked. If the layout has
      // both faults, the cast error is what surfaces.
      RelativeLayout rootCopy = (RelativeLayout) rootView;

      id = R.id.xpro_sl;
      MyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.xpro_tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.xpro_tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The argument order mirrors the constructor parameter by parameter. rootView is cast again
      // here, and rootCopy points to the same object.
      return new XproLauncherBinding((RelativeLayout) rootView, appList, binding_entrance01,
          binding_entrance02, binding_entrance03, binding_entrance04, binding_entrance05,
          binding_entrance06, bluetoothButton, cleanButton, epgButton, lockButton, netButton,
          setButton, themeButton, tipsButton, backgroundImage, titleLayout, topListLayout,
          progressBar, aboveMainLayout, bottomMainLayout, rootCopy, scrollView, dateText, timeText);
    }
    // If the time text were absent, for example, getResourceName would give a name ending in
    // id/xpro_tv_time for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
