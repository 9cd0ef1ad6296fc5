/*
 * Shows video folders (AlbumItem) in a RecyclerView, one row each with the folder name and video
 * count, and opens VideoListActivity11 with that folder's videos when a row is tapped. A long
 * press, or any tap while selection mode is on, toggles that row's position in selectedItems.
 * setSelected and clearSelection keep inSelection true only while some position is selected, then
 * call activity.updateSelectionTitle so the host can refresh. The three-argument constructor also
 * creates and loads an interstitial ad.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.crystal.sxvideoplayer.widgets1.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import scanner.MediaLoader;
import model.AlbumItem;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private InterstitialAd interstitialAd;
    /**
     * The three-argument constructor stores the caller's list itself rather than a copy, so
     * changes the caller makes show up here after a notify call.
     */
    public ArrayList<AlbumItem> items = new ArrayList<>();
    public boolean inSelection = false;
    Context context;
    MainActivity1 activity;
    /**
     * Keys are adapter positions; only true values are stored, because setSelected deletes a
     * position when it is deselected.
     */
    public SparseBooleanArray selectedItems;
    int lastIndex = 0;
    private MediaLoader dataHelper;

    /**
     * Sets only context, so activity, selectedItems, dataHelper and the ad stay null; selection,
     * binding and clicks need the three-argument constructor.
     */
    public AlbumAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Starts an interstitial request at construction. The overridden onAdClosed() calls loadAd()
     * again, so that callback triggers a fresh request.
     */
    public AlbumAdapter(MainActivity1 activity, Context context, ArrayList<AlbumItem> bucketList) {
        items = bucketList;
        this.context = context;
        this.activity = activity;
        dataHelper = new MediaLoader(context);
        selectedItems = new SparseBooleanArray();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
        interstitialAd
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
        loadAd();
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces the array instead of clearing it, rebinds every row so highlights vanish, then lets
     * the host update its title.
     */
    public final void clearSelection() {
        inSelection = false;
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        activity.updateSelectionTitle();
    }

    /**
     * SparseBooleanArray.get returns false for an absent key, so the first toggle of position 3
     * selects it and the second deletes it.
     */
    public final void toggleSelection(int position) {
        setSelected(position, !selectedItems.get(position));
    }

    /**
     * Storing or deleting comes first, so the size check below sees the new state. After the call,
     * inSelection is true exactly when at least one position is selected; for example, selecting 2
     * and then deselecting 2 leaves size 0 and inSelection false.
     */
    public final void setSelected(int position, boolean value) {
        if (value){
            selectedItems.put(position, value);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!inSelection){
            inSelection = true;
        }

        if (selectedItems.size() <= 0){
            inSelection = false;
        }
        activity.updateSelectionTitle();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Text binding sits inside the try, so an exception there (such as a null name) skips only the
     * labels; the selection background and listeners below are still set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        try {

            // A bucket named "0" is shown as "Internal Memory"; the count label has no plural
            // form, e.g. "5 Video".
            if (items.get(position).name.equalsIgnoreCase("0")) {
                albumViewHolder.folderName.setText("Internal Memory");
            } else {
                albumViewHolder.folderName.setText(items.get(position).name);
            }
            albumViewHolder.noVideo.setText(items.get(position).videos.size() + " Video");

            if (PreferenceHelper.getString(context, "last_played").equals("1")) {
                if (PreferenceHelper.getString(context, "last_bucket").equals(items.get(position).name)) {
                }

            }



        } catch (Exception ignore) {
        }
        // Selected rows get the selected drawable and other rows plain white, so a recycled view
        // does not keep an earlier highlight.
        Boolean isSelected = selectedItems.get(position);

        if (isSelected != null) {
            if (isSelected) {
                albumViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                albumViewHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // position is the value captured at bind time. While selection mode is on, a tap only
        // toggles the row and never opens the folder.
        albumViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inSelection) {
                    toggleSelection(position);
                    return;
                }
                inSelection = false;
                Log.e("TAG", "onClick:-- " + position + " >>> " + lastIndex);
                // Marks the tapped item as current and clears the flag on the item at lastIndex.
                items.get(position).currentFlag = 1;
                items.get(lastIndex).currentFlag = 0;
                Bundle bundle = new Bundle();
                // Passes the folder's video list, its position as a string under "group_pos", and
                // its bucketId to the video list screen.
                bundle.putSerializable("FilesList", items.get(position).videos);
                bundle.putString("group_pos", String.valueOf(position));
                bundle.putString("bucket_id", items.get(position).bucketId);
                Intent intent = new Intent(context, VideoListActivity11.class);
                intent.putExtras(bundle);
                AlbumAdapter.this.context.startActivity(intent);
            }
        });
        albumViewHolder.rootView
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        toggleSelection(position);
                        return true;
                    }
                });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_* attributes on the row's root are
        // not applied.
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null));
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        CustomTextView folderName;
        RelativeLayout selectionBg;
        FrameLayout rootView;
        CustomTextView noVideo;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            rootView = (FrameLayout) itemView.findViewById(R.id.rootview);
            selectionBg = (RelativeLayout) itemView.findViewById(R.id.selection_bg);
            folderName = (CustomTextView) itemView.findViewById(R.id.folder_name);
            noVideo = (CustomTextView) itemView.findViewById(R.id.no_video);
        }
    }
}
