/*
 * Turns support-library menu items and submenus into framework MenuItem and SubMenu wrappers, and
 * keeps one wrapper per source object. Wrappers live in two SimpleArrayMaps that are created on
 * first use, so wrapping the same object again returns the same wrapper instance. Objects that are
 * not support types pass through unchanged and are never cached. The removal methods drop cached
 * item wrappers by group or by id, and clearCaches empties both maps without discarding them.
 */
package ui.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapper {

    public final Context context;
    /**
     * Stays null until the first SupportMenuItem is wrapped; every method that reads it checks for
     * null.
     */
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuCache;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) menuItem;
            if (this.menuItemCache == null) {
                this.menuItemCache = new SimpleArrayMap<>();
            }
            MenuItem menuItem2 = this.menuItemCache.get(supportItem);
            // An existing wrapper is returned, so callers see the same MenuItem for the same
            // source item.
            if (menuItem2 != null) {
                return menuItem2;
            }
            MenuItem newItem = new MenuItemWrapperICS(this.context, supportItem);
            this.menuItemCache.put(supportItem, newItem);
            return newItem;
        }
        // A plain framework item is returned as is and is not cached.
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportMenu = (SupportSubMenu) subMenu;
            if (this.subMenuCache == null) {
                this.subMenuCache = new SimpleArrayMap<>();
            }
            SubMenu subMenu2 = this.subMenuCache.get(supportMenu);
            if (subMenu2 != null) {
                return subMenu2;
            }
            // Submenus get a SubMenuWrapper, cached the same way as menu items.
            SubMenu newSubMenu = new SubMenuWrapper(this.context, supportMenu);
            this.subMenuCache.put(supportMenu, newSubMenu);
            return newSubMenu;
        }
        return subMenu;
    }

    public final void clearCaches() {
        // Both maps are cleared but kept, so later wrapping reuses them.
        SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache = this.menuItemCache;
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        SimpleArrayMap<SupportSubMenu, SubMenu> subMenuCache = this.subMenuCache;
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    /**
     * Removes every cached item wrapper in the group. Example: size 3 and a match at index 0 lead
     * to removeAt(0), then i becomes -1 and then 0, so the entry that moved into slot 0 is checked
     * too.
     */
    public final void removeItemsByGroup(int groupId) {
        if (this.menuItemCache == null) {
            return;
        }
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < this.menuItemCache.size()) {
                if (this.menuItemCache.valueAt(i2).getGroupId() == groupId) {
                    this.menuItemCache.removeAt(i2);
                    // the next entry moved into this slot, so check it again
                    i = i2 - 1;
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Stops after the first match, so only one wrapper with that id is removed even if more are
     * cached.
     */
    public final void removeItemById(int itemId) {
        if (this.menuItemCache == null) {
            return;
        }
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < this.menuItemCache.size()) {
                if (this.menuItemCache.valueAt(i2).getItemId() == itemId) {
                    this.menuItemCache.removeAt(i2);
                    return;
                }
                i = i2 + 1;
            } else {
                return;
            }
        }
    }
}
