/*
 * Binds the views of the activity_xplus_launcher layout to typed final fields in one pass. inflate
 * builds the tree detached from any parent, adds it to the parent if asked, and hands the root to
 * bind. bind resolves twenty-nine children by id in a fixed order; if any is absent it throws with
 * that id's resource name. Otherwise it passes them all, with the root cast to FrameLayout, to the
 * constructor. Once built, the object holds only references and never looks views up again, so the
 * bound tree must not swap out these views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.MyScrollView;
import com.melneza.nbplayer.view.ScaleRecyclerView;

public final class XplusLauncherBinding {
    /**
     * The same view passed to bind, cast to FrameLayout only when the object is constructed.
     */
    public final FrameLayout rootView;
    /**
     * The field name matches the resource id Scrollly exactly, capital S included, and is typed as
     * MyScrollView.
     */
    public final MyScrollView Scrollly;
    public final ImageView alefyAdi;
    public final ImageButton clean;
    public final TextView date;
    public final ImageView homeLeftLogo;
    public final ImageView img;
    public final ImageButton lock;
    public final ImageButton marjor;
    public final TextView name;
    public final ImageButton net;
    /**
     * The onHome 1, 2 and 3 fields form three image and name pairs; each of the six views is
     * looked up on its own, and a layout lacking any one of them fails bind.
     */
    public final ImageView onHome1Img;
    public final TextView onHome1Name;
    public final ImageView onHome2Img;
    public final TextView onHome2Name;
    public final ImageView onHome3Img;
    public final TextView onHome3Name;
    /**
     * The four onHomeIcon containers are found by their own ids, separately from the pairs above,
     * so bind does not check that a pair sits inside a particular container.
     */
    public final RelativeLayout onHomeIcon1;
    public final RelativeLayout onHomeIcon2;
    public final RelativeLayout onHomeIcon3;
    public final RelativeLayout onHomeIconDiy;
    public final ImageButton set;
    public final ScaleRecyclerView showAppRecycle;
    public final ImageButton theme;
    public final TextView time;
    public final ImageButton tips;
    public final ImageView xplusIvBg;
    /**
     * These three covers are typed as plain View, so any view class carrying their ids passes the
     * lookup.
     */
    public final View xplusViewAppListCover;
    public final View xplusViewTop3Cover;
    public final View xplusViewTop4Cover;

    /**
     * Stores all thirty references as given and checks none; only bind guarantees that each one
     * was found and has the declared type.
     */
    public XplusLauncherBinding(FrameLayout rootView, MyScrollView Scrollly,
            ImageView alefyAdi, ImageButton clean, TextView date,
            ImageView homeLeftLogo, ImageView img, ImageButton lock,
            ImageButton marjor, TextView name, ImageButton net,
            ImageView onHome1Img, TextView onHome1Name,
            ImageView onHome2Img, TextView onHome2Name,
            ImageView onHome3Img, TextView onHome3Name,
            RelativeLayout onHomeIcon1, RelativeLayout onHomeIcon2,
            RelativeLayout onHomeIcon3, RelativeLayout onHomeIconDiy,
            ImageButton set, ScaleRecyclerView showAppRecycle,
            ImageButton theme, TextView time, ImageButton tips,
            ImageView xplusIvBg, View xplusViewAppListCover,
            View xplusViewTop3Cover, View xplusViewTop4Cover) {
        this.rootView = rootView;
        this.Scrollly = Scrollly;
        this.alefyAdi = alefyAdi;
        this.clean = clean;
        this.date = date;
        this.homeLeftLogo = homeLeftLogo;
        this.img = img;
        this.lock = lock;
        this.marjor = marjor;
        this.name = name;
        this.net = net;
        this.onHome1Img = onHome1Img;
        this.onHome1Name = onHome1Name;
        this.onHome2Img = onHome2Img;
        this.onHome2Name = onHome2Name;
        this.onHome3Img = onHome3Img;
        this.onHome3Name = onHome3Name;
        this.onHomeIcon1 = onHomeIcon1;
        this.onHomeIcon2 = onHomeIcon2;
        this.onHomeIcon3 = onHomeIcon3;
        this.onHomeIconDiy = onHomeIconDiy;
        this.set = set;
        this.showAppRecycle = showAppRecycle;
        this.theme = theme;
        this.time = time;
        this.tips = tips;
        this.xplusIvBg = xplusIvBg;
        this.xplusViewAppListCover = xplusViewAppListCover;
        this.xplusViewTop3Cover = xplusViewTop3Cover;
        this.xplusViewTop4Cover = xplusViewTop4Cover;
    }

    /**
     * Returns the root of the bound tree; when inflate ran with attachToParent false, this view
     * has no parent yet.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater creates no LayoutParams for the root, so its layout_
     * attributes apply only once some container adds it.
     */
    public static XplusLauncherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static XplusLauncherBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's root, the view bind
        // needs, rather than the parent. Passing parent only supplies matching LayoutParams. A
        // true flag with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_xplus_launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of a tree holding all twenty-nine ids; a null rootView ends in
     * NullPointerException whichever step touches it first.
     */
    public static XplusLauncherBinding bind(View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // id is reassigned before every lookup, so after a break it names the view that was not
        // found. For example, if the first twenty-eight succeed and xplus_view_top4Cover is
        // absent, all earlier references are dropped and the message ends in
        // id/xplus_view_top4Cover. If Scrollly itself is missing, only that first lookup runs.
        missingId: {
            id = com.melneza.nbplayer.R.id.Scrollly;
            // findChildViewById is generic, so the result is cast to MyScrollView at this
            // assignment; a view with this id of another class throws ClassCastException rather
            // than producing the missing-view message.
            MyScrollView Scrollly = ViewBindings.findChildViewById(rootView, id);
            if (Scrollly == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.alefy_adi;
            ImageView alefyAdi = ViewBindings.findChildViewById(rootView, id);
            if (alefyAdi == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.clean;
            ImageButton clean = ViewBindings.findChildViewById(rootView, id);
            if (clean == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.homeLeftLogo;
            ImageView homeLeftLogo = ViewBindings.findChildViewById(rootView, id);
            if (homeLeftLogo == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.lock;
            ImageButton lock = ViewBindings.findChildViewById(rootView, id);
            if (lock == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.marjor;
            ImageButton marjor = ViewBindings.findChildViewById(rootView, id);
            if (marjor == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.net;
            ImageButton net = ViewBindings.findChildViewById(rootView, id);
            if (net == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome1Img;
            ImageView onHome1Img = ViewBindings.findChildViewById(rootView, id);
            if (onHome1Img == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome1Name;
            TextView onHome1Name = ViewBindings.findChildViewById(rootView, id);
            if (onHome1Name == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome2Img;
            ImageView onHome2Img = ViewBindings.findChildViewById(rootView, id);
            if (onHome2Img == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome2Name;
            TextView onHome2Name = ViewBindings.findChildViewById(rootView, id);
            if (onHome2Name == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome3Img;
            ImageView onHome3Img = ViewBindings.findChildViewById(rootView, id);
            if (onHome3Img == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHome3Name;
            TextView onHome3Name = ViewBindings.findChildViewById(rootView, id);
            if (onHome3Name == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHomeIcon1;
            // The container lookups for onHomeIcon1 to onHomeIconDiy follow the same pattern; each
            // must be a RelativeLayout or the assignment fails its cast.
            RelativeLayout onHomeIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (onHomeIcon1 == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHomeIcon2;
            RelativeLayout onHomeIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (onHomeIcon2 == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHomeIcon3;
            RelativeLayout onHomeIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (onHomeIcon3 == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.onHomeIconDiy;
            RelativeLayout onHomeIconDiy = ViewBindings.findChildViewById(rootView, id);
            if (onHomeIconDiy == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.set;
            ImageButton set = ViewBindings.findChildViewById(rootView, id);
            if (set == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.showAppRecycle;
            // ScaleRecyclerView is cast here like the others; a plain RecyclerView under this id
            // would fail with ClassCastException.
            ScaleRecyclerView showAppRecycle = ViewBindings.findChildViewById(rootView, id);
            if (showAppRecycle == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.theme;
            ImageButton theme = ViewBindings.findChildViewById(rootView, id);
            if (theme == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.tips;
            ImageButton tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.xplus_iv_bg;
            ImageView xplusIvBg = ViewBindings.findChildViewById(rootView, id);
            if (xplusIvBg == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.xplus_view_appListCover;
            // Plain View, so this lookup cannot fail its cast; only absence of the id stops bind
            // here, and the same holds for the two cover lookups below.
            View xplusViewAppListCover = ViewBindings.findChildViewById(rootView, id);
            if (xplusViewAppListCover == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.xplus_view_top3Cover;
            View xplusViewTop3Cover = ViewBindings.findChildViewById(rootView, id);
            if (xplusViewTop3Cover == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.xplus_view_top4Cover;
            View xplusViewTop4Cover = ViewBindings.findChildViewById(rootView, id);
            if (xplusViewTop4Cover == null) {
                break missingId;
            }

            // The root cast to FrameLayout runs only after every child is found; a root of another
            // class passes all twenty-nine checks and then throws ClassCastException.
            return new XplusLauncherBinding((FrameLayout) rootView, Scrollly, alefyAdi, clean, date,
                    homeLeftLogo, img, lock, marjor, name, net, onHome1Img, onHome1Name, onHome2Img,
                    onHome2Name, onHome3Img, onHome3Name, onHomeIcon1, onHomeIcon2, onHomeIcon3,
                    onHomeIconDiy, set, showAppRecycle, theme, time, tips, xplusIvBg,
                    xplusViewAppListCover, xplusViewTop3Cover, xplusViewTop4Cover);
        }
        // Reached only through a break. getResourceName converts the failed id to
        // package:type/entry form. The exception is a NullPointerException even though nothing
        // null is dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
