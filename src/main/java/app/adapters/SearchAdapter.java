/*
 * Feeds a ListView with VideoItem names and filters them by case-insensitive substring. The first
 * filtering copies the current displayedItems into allItems, and every later query searches that
 * snapshot. publishResults swaps displayedItems for the result list. getView highlights rows whose
 * position is set in checkedItems.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.crystal.sxvideoplayer.R;

import java.util.ArrayList;
import java.util.Locale;

import model.VideoItem;

public final class SearchAdapter extends BaseAdapter implements Filterable {
    VideoFilter filter;
    Context context;
    /**
     * The constructor points this at the caller's list; after filtering it holds the result list
     * instead.
     */
    public ArrayList<VideoItem> displayedItems = new ArrayList<>();
    /**
     * Stays null until the first performFiltering, then holds the list every query searches.
     */
    ArrayList<VideoItem> allItems;
    LayoutInflater inflater;
    private SparseBooleanArray checkedItems;

    public SearchAdapter(Context context, ArrayList<VideoItem> folderList) {
        this.context = context;
        displayedItems = folderList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedItems = new SparseBooleanArray();
    }

    @Override
    public final int getCount() {
        // If displayedItems is null, size() throws and the count falls back to 0.
        try {
            return displayedItems.size();
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public final Filter getFilter() {
        // Only one filter is ever created and reused for all queries.
        if (filter == null) {
            filter = new VideoFilter();
            notifyDataSetChanged();
        }
        return filter;
    }

    @Override
    public final Object getItem(int i) {
        return displayedItems.get(i);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its tagged holder when one is given. The background is set on every
     * call so a recycled row does not keep an earlier row's colour.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SearchViewHolder searchViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.search_item, null);
            searchViewHolder = new SearchViewHolder();
            searchViewHolder.titleView = (TextView) view.findViewById(R.id.search_title);
            view.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) view.getTag();
        }
        // Checked rows get a fixed colour; others get 0, which is transparent.
        view.setBackgroundColor(checkedItems.get(i) ? -1724598812 : 0);
        searchViewHolder.titleView.setText(displayedItems.get(i).name);
        return view;
    }

    final class VideoFilter extends Filter {

        @Override
        protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            displayedItems = (ArrayList) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        protected final FilterResults performFiltering(CharSequence charSequence) {
            ArrayList arrayList;
            Locale locale = Locale.getDefault();
            FilterResults filterResults = new FilterResults();
            if (allItems == null) {
                allItems = new ArrayList<>(displayedItems);
            }
            if (charSequence == null || charSequence.toString().length() <= 0) {
                synchronized (this) {
                    filterResults.values = allItems;
                    filterResults.count = allItems.size();
                }
                return filterResults;
            } else {
                arrayList = new ArrayList();
                // Both the query and each name are lowercased with the default locale. For
                // example, the query "MP4" becomes "mp4" and matches both "Trip.mp4" and
                // "clip.MP4".
                String query = charSequence.toString().toLowerCase(locale);
                int size = allItems.size();
                for (int i = 0; i < size; i++) {
                    VideoItem searchData = allItems.get(i);
                    if (allItems.get(i).name.toString().toLowerCase(locale).contains(query)) {
                        arrayList.add(searchData);
                    }
                }
                filterResults.count = arrayList.size();
                filterResults.values = arrayList;
                return filterResults;
            }
        }    }

    public final class SearchViewHolder {
        TextView titleView;

        public SearchViewHolder() {
        }
    }
}
