/*
 * Shows a three-column grid of other apps read from a JSON list in the application's shared
 * preferences, with a text message in place of the grid when that list is absent, empty or fails
 * to load. onCreate parses the list once and hands it to AppsAdapter. The adapter's view holders
 * bind each entry's logo through Glide and its name, and its click listener opens the entry's link
 * with a view intent. The back arrow and the system back key both close the activity.
 */
package com.obreno.casttotvpro.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import model.AppInfo;
import types.AppListTypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MoreAppsListActivity extends AppCompatActivity {

    public AppsAdapter adapter;

    /**
     * Replaced in onCreate by the parsed list, which may be null; the adapter keeps its own
     * reference to that same list.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();

    public RecyclerView recyclerView;

    public TextView noAppTextView;

    @Override
    public void onBackPressed() {
        // The header's back arrow routes here too, so both paths simply finish the activity.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps_list);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        noAppTextView = (TextView) findViewById(R.id.txtNoapp);
        try {
            recyclerView = (RecyclerView) findViewById(R.id.rvAdListView);
            CastMyApp app = CastMyApp.instance;
            // Throws when the application instance is not set, and the outer catch then shows the
            // no-apps message.
            Objects.requireNonNull(app);
            // The app list is stored as JSON in the shared preferences
            ArrayList list = null;
            try {
                // A missing key yields the empty default, which Gson parses to null; malformed
                // JSON throws and is swallowed. Both leave list null for the check below.
                list = (ArrayList) new Gson().fromJson(app.prefs.getString("ads_details", ""), new AppListTypeToken(app).getType());
            } catch (Exception e) {
            }
            apps = list;
            // Hide the grid and show the message when there are no apps.
            if (apps == null || apps.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noAppTextView.setVisibility(View.VISIBLE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            noAppTextView.setVisibility(View.GONE);
            adapter = new AppsAdapter(apps);
            // Three items per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception unused) {
            // Any other failure during setup ends with the same message shown for an empty list.
            recyclerView.setVisibility(View.GONE);
            noAppTextView.setVisibility(View.VISIBLE);
        }
    }

    public class AppsAdapter extends RecyclerView.Adapter {

        public List<AppInfo> items;

        public AppsAdapter(List<AppInfo> list) {
            items = list;
        }

        @Override
        public int getItemCount() {
            // Throws if items is null; onCreate only builds the adapter after checking the list is
            // non-null and non-empty.
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            try {
                // An error binding one row is swallowed so the rest of the grid still renders; a
                // recycled row then keeps whatever it showed before.
                AppInfo appInfo = (AppInfo) items.get(i);
                MoreAppsListActivity activity = MoreAppsListActivity.this;
                Objects.requireNonNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                Glide.with(activity).load(appInfo.getAppLogo()).into(appViewHolder.logoImage);
                appViewHolder.nameText.setText(appInfo.getAppName());
                // Selected state is what a TextView needs to run a marquee, if the item layout
                // sets one.
                appViewHolder.nameText.setSelected(true);
                // A fresh listener on each bind ties the click to this position's entry, so a
                // recycled view never opens an earlier entry's link.
                appViewHolder.itemView.setOnClickListener(new AppItemClickListener(this, appInfo));
            } catch (Exception unused) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_list, viewGroup, false));
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ShapeableImageView logoImage;
            public TextView nameText;

            public AppViewHolder(View view) {
                super(view);
                logoImage = (ShapeableImageView) view.findViewById(R.id.ivAppLogo);
                nameText = (TextView) view.findViewById(R.id.tvAppName);
            }
        }

        /**
         * Opens the tapped app's link.
         */
        public class AppItemClickListener implements View.OnClickListener {
            public final AppsAdapter adapter;
            public final AppInfo appInfo;

            public AppItemClickListener(AppsAdapter adapter, AppInfo appInfo) {
                this.adapter = adapter;
                this.appInfo = appInfo;
            }

            @Override
            public void onClick(View view) {
                // Throws if the link is null or no activity can handle the URI, and nothing here
                // catches it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppLink())));
            }
        }
    }
}
