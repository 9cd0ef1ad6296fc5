/*
 * Binds one list of VideoItem into a RecyclerView. Rows of type 1 show a Glide thumbnail, a
 * duration read by opening each file with MediaPlayer, the name, resolution, date, path and an
 * optional size. A tap writes the position, group and a Bundle of the whole list into fields on
 * the host activity, then either starts VideoPlayActivity1 or shows the host's loaded
 * interstitial. A long press, or any tap while isChecking is on, toggles selectedItems and calls
 * activity.refreshSelectionUi. The adapter's own interstitial is loaded at construction and again
 * after each close.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoPlayActivity1;
import com.crystal.sxvideoplayer.widgets1.CustomTextView;
import com.crystal.sxvideoplayer.widgets1.roundedimageview.RoundedImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import scanner.MediaLoader;
import com.bumptech.glide.Glide;
import model.VideoItem;

/**
 * Grid of one bucket's videos. Only items with viewType 1 get a bound row. Selection
 * works as in the album list: positions kept in selectedItems.
 */
public final class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * This is the caller's list, not a copy; the click handler puts the whole list into the
     * Bundle.
     */
    private final ArrayList<VideoItem> files;
    MediaLoader dataHelper;
    VideoListActivity11 activity;
    public SparseBooleanArray selectedItems;
    /**
     * Copied into activity.groupIndex when a row is tapped.
     */
    int groupType = 0;
    public boolean isChecking = false;
    private InterstitialAd interstitialAd;


    public VideoGridAdapter(VideoListActivity11 activity, Context context, ArrayList<VideoItem> bucketList, int groupType) {
        this.context = context;
        files = bucketList;
        this.groupType = groupType;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter1: " + files.size());
        dataHelper = new MediaLoader(context);
        selectedItems = new SparseBooleanArray();
        // Stable ids match getItemId, which returns the position itself.
        setHasStableIds(true);
        interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(this.activity.getString(R.string.interstitial_full_screen));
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

    /**
     * Divides by 1024 at each step and uses the largest unit whose value is above 1, with one
     * decimal. For example, 1572864 gives 1536 KB and 1.5 MB, so the result is "1.5 MB". Exactly
     * 1024 gives 1.0 KB, which is not above 1, so the result is "1024.0 B". DecimalFormat uses the
     * default locale's decimal separator.
     */
    private static String formatSize(long size) {
        double bytes = (double) size;
        double kilobytes = bytes / 1024.0d;
        double megabytes = kilobytes / 1024.0d;
        double gigabytes = megabytes / 1024.0d;
        double terabytes = gigabytes / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        StringBuilder sb;
        String str;
        if (terabytes > 1.0d) {
            sb = new StringBuilder();
            sb.append(decimalFormat.format(terabytes));
            str = " TB";
        } else if (gigabytes > 1.0d) {
            sb = new StringBuilder();
            sb.append(decimalFormat.format(gigabytes));
            str = " GB";
        } else if (megabytes > 1.0d) {
            sb = new StringBuilder();
            sb.append(decimalFormat.format(megabytes));
            str = " MB";
        } else if (kilobytes > 1.0d) {
            sb = new StringBuilder();
            sb.append(decimalFormat.format(kilobytes));
            str = " KB";
        } else {
            sb = new StringBuilder();
            sb.append(decimalFormat.format(bytes));
            str = " B";
        }
        sb.append(str);
        return sb.toString();
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces the array, rebinds every row and leaves checking mode before the host refreshes its
     * selection UI.
     */
    public final void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        isChecking = false;
        activity.refreshSelectionUi();

    }

    public final void toggleSelection(int position) {
        setSelected(position, !selectedItems.get(position));
    }

    /**
     * Follows the same rules as the album list: after the call, isChecking is true exactly when at
     * least one position is stored.
     */
    public final void setSelected(int position, boolean value) {
        if (value){
            selectedItems.put(position, value);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!isChecking){
            isChecking = true;
        }

        if (selectedItems.size() <= 0){
            isChecking = false;
        }
        activity.refreshSelectionUi();

    }

    @Override
    public final int getItemCount() {
        if (files == null) {
            return 0;
        }
        return files.size();
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The item's own viewType decides which holder onCreateViewHolder builds for it.
     */
    @Override
    public final int getItemViewType(int position) {
        return files.get(position).viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        String  videoName;
        if (viewHolder.getItemViewType() != 1) {
            return;
        }
        VideoItem infoData = files.get(position);
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        Log.e("Utils1", "Get:" + "thumbnail");
        // Thumbnails load only when the "thumbnail" int in "ConnectPreferences" is 0, which is
        // also its default; Glide errors are ignored.
        if (context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt("thumbnail", 0) == 0) {
            try {
                Glide.with(context).load(infoData.path).into(videoViewHolder.thumbnail);

            } catch (Exception ignored) {

            }
        }

        videoViewHolder.duration.setVisibility(View.VISIBLE);

        try {
            // MediaPlayer.create returns null when the file can't be opened, so getDuration then
            // throws and the catch shows "00:00". The player is released right after reading the
            // length.
            MediaPlayer player = MediaPlayer.create(context, Uri.parse(files.get(position).path));
            int totalSeconds = player.getDuration() / 1000;
            player.release();
            // Worked example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5, shown as
            // "1:02:05". 125 s gives "02:05", with no hours field.
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            stringBuilder.setLength(0);
            Formatter str = hours > 0 ? formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}) : seconds == -1 ? formatter.format("") : formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
            videoViewHolder.duration.setText(str.toString());
        } catch (Exception e) {
            videoViewHolder.duration.setText("00:00");
        }

        Log.e("Utils1", "Get:" + "file_extention");
        // When "file_extention" is 2 the extension is kept, and a leading dot is removed by
        // replaceFirst (its regex "." matches that first character). Otherwise, the default being
        // 30, text from the last dot on is cut, so "movie.final.mp4" becomes "movie.final". A name
        // whose only dot is first, like ".hidden", is kept as it is.
        if (context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt("file_extention", 30) == 2) {
            videoName = files.get(position).name;
            if (videoName.startsWith(".")) {
                videoName = videoName.replaceFirst(".", "");
            }
        } else {
            videoName = files.get(position).name;
            if (videoName.indexOf(".") > 0) {
                videoName = videoName
                        .substring(0, videoName.lastIndexOf("."));
            }
        }
        videoViewHolder.videoName.setText(videoName);


        videoViewHolder.resolutionText.setVisibility(View.VISIBLE);
        // Shown as width x height, e.g. "1920x1080".
        videoViewHolder.resolutionText.setText(files.get(position).width + "x" +files.get(position).height );

        videoViewHolder.dateText.setText(this.files.get(position).date);

        // Size is shown only when the "size" preference is 5. Long.parseLong needs the stored size
        // string to hold plain digits.
        if (PreferenceHelper.getInt(context, "size") != 5) {
            videoViewHolder.sizeText.setVisibility(View.GONE);
        } else {
            videoViewHolder.sizeText.setVisibility(View.VISIBLE);
            videoViewHolder.sizeText.setText(String.valueOf(formatSize(Long.parseLong(this.files.get(position).size))));
        }
        videoViewHolder.dateText.setText(this.files.get(position).date);
        if (PreferenceHelper.getInt(context, "size") != 5) {
            videoViewHolder.sizeText.setVisibility(View.GONE);
        } else {
            videoViewHolder.sizeText.setVisibility(View.VISIBLE);
            videoViewHolder.sizeText.setText(String.valueOf(formatSize(Long.parseLong(this.files.get(position).size))));
        }


        if (PreferenceHelper.getString(context, files.get(position).bucketId).equals(files.get(position).name)) {

        }


            // These colours are set on every bind, so all rows share them.
            videoViewHolder.duration.setTextColor(ContextCompat.getColor(context, R.color.white));
            videoViewHolder.videoName.setTextColor(ContextCompat.getColor(context, R.color.white));
            videoViewHolder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.dateText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.locationText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        Log.i("jj", "onBindViewHolder: " + files.get(position).details);
        // The location label shows the file's full path.
        videoViewHolder.locationText.setText(files.get(position).path);
        videoViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "onClick: " + position + " >> " + files.get(position).viewType);
                if(isChecking) {
                    toggleSelection(position);
                    return;
                }
                isChecking = false;

                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", files);
                // The host's fields are set before branching, so they are already in place whether
                // the player starts now or the ad is shown instead.
                activity.position = position;
                activity.groupIndex = groupType;
                activity.extras = bundle;
                // With no interstitial, or one not loaded, the player starts at once with
                // request code 200. Otherwise only show() runs here.
                if (activity.mInterstitialAd == null || !activity.mInterstitialAd.isLoaded()) {
                    Intent intent = new Intent(activity, VideoPlayActivity1.class);
                    intent.putExtra("position", activity.position);
                    intent.putExtra("group", String.valueOf(activity.groupPos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(activity.extras);
                    activity.startActivityForResult(intent, 200);

                    return;
                }
                activity.mInterstitialAd.show();

            }
        });

        // Selected rows get the selected drawable and others white, so a recycled row does not
        // keep an old highlight.
        Boolean isSelected = selectedItems.get(position);

        if (isSelected != null) {
            if (isSelected) {
                videoViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                videoViewHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        videoViewHolder
                .mainLayout
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press so the click handler does not
                        // also run.
                        toggleSelection(position);
                        return true;
                    }
        });

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Types other than 1 get an empty row, which onBindViewHolder leaves unbound.
        if (viewType != 1) {
            return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
            };
        }
        // Inflating with the parent and attachToRoot false keeps the row root's layout params.
        return new VideoViewHolder(inflater.inflate(R.layout.row_video_item1, viewGroup, false));

    }


    /**
     * Looks up each row view once so binding does not search the view tree.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duration;
        private final RelativeLayout selectionBg;
        CustomTextView dateText;
        RoundedImageView thumbnail;
        ImageView defaultImage;
        CustomTextView locationText;
        private final FrameLayout mainLayout;
        CustomTextView resolutionText;
        CustomTextView sizeText;
        CustomTextView videoName;

        public VideoViewHolder(View view) {
            super(view);
            duration = (CustomTextView) view.findViewById(R.id._time);
            selectionBg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            defaultImage = (ImageView) view.findViewById(R.id.default_img);
            videoName = (CustomTextView) view.findViewById(R.id.video_name);
            sizeText = (CustomTextView) view.findViewById(R.id.size);
            dateText = (CustomTextView) view.findViewById(R.id.date);
            locationText = (CustomTextView) view.findViewById(R.id.location);
            resolutionText = (CustomTextView) view.findViewById(R.id.resolution);

        }
    }

}
