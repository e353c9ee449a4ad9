package net.garvotro.libedutto.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.garvotro.mobile.category.ContentDetailActivity;

/**
 * Opens a content by its kind. Every kind opens the content's detail screen with the content's ids; that screen
 * reads neither the title, the orientation, the player's arguments nor the view mode.
 */
public class ContentLauncher {

    /** The screen a content opens from; an activity is one. */
    public interface Host {
        Context getApplicationContext();

        void startActivity(Intent intent);
    }

    private static ContentLauncher instance;

    public static synchronized ContentLauncher getInstance() {
        if (instance == null) {
            instance = new ContentLauncher();
        }
        return instance;
    }

    public void openContent(Context context, int cntsNid, int chNid, String title, boolean landscape) {
        context.startActivity(detailIntent(context, cntsNid, chNid));
    }

    public void openContent(Host host, int cntsNid, int chNid, String title, boolean landscape) {
        host.startActivity(detailIntent(host.getApplicationContext(), cntsNid, chNid));
    }

    public void openContent(Host host, int cntsNid, int chNid, String title, boolean landscape, Bundle playerArgs) {
        openContent(host, cntsNid, chNid, title, landscape);
    }

    public void openContent(Host host, int cntsNid, int chNid, String viewSeCd) {
        openContent(host, cntsNid, chNid, null, false);
    }

    public void openContent(Host host, int cntsNid, int chNid, String title, String viewSeCd, boolean landscape) {
        openContent(host, cntsNid, chNid, title, landscape);
    }

    private static Intent detailIntent(Context context, int cntsNid, int chNid) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("extra_cntsNid", cntsNid);
        intent.putExtra("extra_chNid", chNid);
        return intent;
    }
}
