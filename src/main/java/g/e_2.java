package g;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an {@link ActionBarContextView}, backed by its own menu.
 */
public class e_2 extends b_2 implements MenuBuilder.Callback {
    public Context c;
    public ActionBarContextView d;
    public b_2.a_2 e;
    public WeakReference<View> f;
    public boolean g;
    public MenuBuilder i;
    public boolean h;

    public e_2(Context context, ActionBarContextView contextView, b_2.a_2 callback, boolean isFloating) {
        this.c = context;
        this.d = contextView;
        this.e = callback;
        this.i = new MenuBuilder(contextView.getContext()).W(1);
        this.i.V(this);
        this.h = isFloating;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return this.e.c(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // When the menu mode changes, the menu is prepared again before the context view is
        // updated.
        k();
        this.d.l();
    }

    @Override
    public void c() {
        // The flag makes finishing happen once: the callback's d runs a single time, however often
        // c() is called.
        if (!this.g) {
            this.g = true;
            this.e.d(this);
        }
    }

    @Override
    public View d() {
        // The custom view is held weakly. This returns null if none was set or if it has been
        // collected.
        return this.f != null ? this.f.get() : null;
    }

    @Override
    public Menu e() {
        return this.i;
    }

    @Override
    public MenuInflater f() {
        // Each call builds a new inflater on the context view's context.
        return new g_2(this.d.getContext());
    }

    @Override
    public CharSequence g() {
        return this.d.getSubtitle();
    }

    @Override
    public CharSequence i() {
        return this.d.getTitle();
    }

    @Override
    public void k() {
        this.e.a(this, this.i);
    }

    @Override
    public boolean l() {
        return this.d.j();
    }

    @Override
    public void m(View view) {
        this.d.setCustomView(view);
        // A null view clears the reference instead of wrapping null.
        this.f = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void n(int i) {
        // Resource ids are resolved with the stored context c, not the view's context.
        o(this.c.getString(i));
    }

    @Override
    public void o(CharSequence charSequence) {
        this.d.setSubtitle(charSequence);
    }

    @Override
    public void q(int i) {
        r(this.c.getString(i));
    }

    @Override
    public void r(CharSequence charSequence) {
        this.d.setTitle(charSequence);
    }

    @Override
    public void s(boolean z) {
        super.s(z);
        this.d.setTitleOptional(z);
    }
}
