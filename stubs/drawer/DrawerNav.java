// Stand-in for the sliding root navigation drawer library, which is not served here. The menu
// DrawerBuilder put into the window: open it is shown over the screen, closed it is hidden.
package drawer;

import android.view.View;

public class DrawerNav {
    private final View menu;

    DrawerNav(View menu) {
        this.menu = menu;
    }

    /**
     * Instant here; the library's openMenu() animates the slide.
     */
    public void openMenu() {
        menu.setVisibility(View.VISIBLE);
    }

    public void closeMenu() {
        menu.setVisibility(View.GONE);
    }

    public boolean isMenuClosed() {
        return menu.getVisibility() != View.VISIBLE;
    }
}
