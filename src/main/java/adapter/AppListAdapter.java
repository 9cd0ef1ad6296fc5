/*
 * Feeds a list or grid view with one cell per entry of three parallel lists. links gives the count
 * and each item, names gives the cell's text, and iconUrls gives the image that Glide loads into
 * the cell.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crystal.sxvideoplayer.R;

import java.util.ArrayList;

/** The exit screen's grid of other apps: one icon and name per cell, index-aligned lists. */
public final class AppListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> links;
    private final ArrayList<String> iconUrls;
    private final ArrayList<String> names;

    public AppListAdapter(Activity activity, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        this.activity = activity;
        this.links = links;
        this.iconUrls = iconUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        // All three lists must be the same length. If names or iconUrls is shorter than links,
        // getView throws when it reaches the missing index.
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is. Both its text and its icon are set again below, so
        // nothing from its last position stays.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.row_app_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.app_name)).setText(names.get(position));
        Glide.with(activity).load(iconUrls.get(position)).into((ImageView) view.findViewById(R.id.app_icon));
        return view;
    }
}
