/*
 * Completion callback for Mobile Ads initialization, shared through one static instance; when
 * initialization finishes it reads the application singleton into a local and does nothing else.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obreno.casttotvpro.CastMyApp;

public final class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener instance = new AdInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        CastMyApp app = CastMyApp.instance;
    }
}
