// Stand-in for the sliding root navigation drawer library, which is not served here. Only what the
// app uses: build() puts the menu layout into the activity's window over its content, hidden until
// the menu is opened.
package drawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DrawerBuilder {
    public boolean menuOpened;
    /** Locks dragging in the library; the stand-in has no dragging, so there is nothing to lock. */
    public boolean menuLocked;
    /**
     * As in the library, menuOpened applies only to a fresh start (savedState null); the stand-in
     * keeps no open state across a restore, so a restored screen starts closed.
     */
    public Bundle savedState;
    public int menuLayout;

    private final Activity activity;

    public DrawerBuilder(Activity activity) {
        this.activity = activity;
    }

    public DrawerNav build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, content, false);
        // Taps on the open menu must not reach the screen beneath it.
        menu.setClickable(true);
        // The menu covers the screen here; the library slides the content aside to show the menu
        // beneath.
        content.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DrawerNav nav = new DrawerNav(menu);
        if (menuOpened && savedState == null) nav.openMenu();
        else nav.closeMenu();
        return nav;
    }
}
