/*
 * Binds discovered cast routes to list rows for the device picker. Each row shows its route's
 * name. A tap asks that route's own router to select it, then closes the shared dialog through its
 * static reference. The picker therefore needs no callback back into the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.R;

import java.util.ArrayList;

import app.ads.DeviceDialog;
import app.model.MediaRouteEntry;

/**
 * Rows of the device dialog, one per route; DeviceDialog replaces items when its list changes.
 * Tapping a row selects that route and closes the dialog.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    public final Context context;
    /**
     * Not final, so the list can be swapped from outside. getItemCount reads it on every call, so
     * rows match the list only after the adapter is notified of the change.
     */
    public ArrayList<MediaRouteEntry> items;

    public DeviceListAdapter(Context context, ArrayList<MediaRouteEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // Captured as final for the click listener made on each bind. Each bind replaces the
        // listener, so a recycled view always selects the entry it currently shows.
        final MediaRouteEntry entry = items.get(position);
        holder.nameText.setText(entry.route.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.router.selectRoute(entry.route);
                // The null check covers a tap when no dialog instance is stored; the route is
                // selected either way.
                if (DeviceDialog.deviceDialog != null) {
                    DeviceDialog.deviceDialog.dismiss();
                }
            }
        });
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
