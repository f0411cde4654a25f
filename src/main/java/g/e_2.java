/*
 * Bridges an action mode to an ActionBarContextView and an ActionMode.Callback. The constructor
 * builds a MenuBuilder and sets this object as its callback, so a tapped item reaches
 * onActionItemClicked, and invalidate passes that same menu to onPrepareActionMode. Title,
 * subtitle and the title-optional flag are kept in the context view, not here. Only the custom
 * view is held here, and only weakly.
 */
package g;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an {@link ActionBarContextView}, backed by its own menu.
 */
public class e_2 extends ActionMode implements MenuBuilder.Callback {
    public Context c;
    public ActionBarContextView d;
    public ActionMode.Callback e;
    public WeakReference<View> f;
    public boolean g;
    public MenuBuilder i;
    public boolean h;

    public e_2(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean isFloating) {
        this.c = context;
        this.d = contextView;
        this.e = callback;
        // The menu uses the context view's context, the same one getMenuInflater gives to each new
        // SupportMenuInflater.
        this.i = new MenuBuilder(contextView.getContext()).setDefaultShowAsAction(1);
        this.i.setCallback(this);
        this.h = isFloating;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return this.e.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // A menu mode change runs onPrepareActionMode again and then opens the context view's
        // overflow menu.
        invalidate();
        this.d.showOverflowMenu();
    }

    @Override
    public void finish() {
        // The flag makes finishing happen once: the callback's onDestroyActionMode runs a single
        // time, however often finish() is called.
        if (!this.g) {
            this.g = true;
            this.e.onDestroyActionMode(this);
        }
    }

    @Override
    public View getCustomView() {
        return this.f != null ? this.f.get() : null;
    }

    @Override
    public Menu getMenu() {
        return this.i;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.d.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.d.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.d.getTitle();
    }

    @Override
    public void invalidate() {
        this.e.onPrepareActionMode(this, this.i);
    }

    @Override
    public boolean isTitleOptional() {
        return this.d.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.d.setCustomView(view);
        // A weak reference lets the view be collected while the mode lives; getCustomView then
        // returns null, as it does when no view was set.
        this.f = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int i) {
        // String resource ids are resolved through the constructor's context c, not the context
        // view's context.
        setSubtitle(this.c.getString(i));
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.d.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(int i) {
        setTitle(this.c.getString(i));
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.d.setTitle(charSequence);
    }

    @Override
    public void setTitleOptionalHint(boolean z) {
        super.setTitleOptionalHint(z);
        this.d.setTitleOptional(z);
    }
}
