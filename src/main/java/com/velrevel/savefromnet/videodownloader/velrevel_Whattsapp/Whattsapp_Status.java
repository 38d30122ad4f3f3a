/*
 * Scans a fixed statuses folder on external storage into the process-wide ImageStore.items and
 * MediaEntryRegistry.entries lists and shows them as one grid. Taps are handed to the viewer or
 * the player by list index. The lists are static and shared: loadStatuses empties and refills both
 * on every onResume, and the adapter reads them directly on each bind. Anything else that writes
 * those lists changes what this grid shows. Only a position, not the file, travels to the next
 * screen.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Whattsapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Slide_Image_Open;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import app.images.ImageItem;
import app.images.ImageStore;
import common.app.video.downloader.media.MediaEntry;
import common.app.video.downloader.media.MediaEntryRegistry;

/**
 * Lists the status images and videos WhatsApp keeps in its statuses folder, newest first, images
 * before videos, in a two-column grid. A tap opens the image viewer or the player with key 1, so
 * they page ImageStore.items / MediaEntryRegistry.entries and offer Save.
 */
public class Whattsapp_Status extends AppCompatActivity {

    /**
     * Resolved once per activity from the external storage root. listFiles on it returns null when
     * the folder is missing or unreadable.
     */
    public File statusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    public RecyclerView recyclerView;
    public TextView emptyText;
    public StatusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_whattsapp_status);
        recyclerView = (RecyclerView) findViewById(R.id.status_recyclerView);
        emptyText = (TextView) findViewById(R.id.no_status);
        // Two columns, with images and videos sharing the same cell layout.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StatusAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statuses come and go, so the lists are read again each time the screen shows.
        loadStatuses(statusDir);
        // Needed because the adapter keeps no copy of its own; it reads the refilled static lists.
        adapter.notifyDataSetChanged();
        // The empty notice shows only when both lists came back empty.
        boolean none = ImageStore.items.isEmpty() && MediaEntryRegistry.entries.isEmpty();
        emptyText.setVisibility(none ? View.VISIBLE : View.GONE);
    }

    /**
     * Refills the two shared lists from the folder: .jpg/.jpeg/.png files are images, .mp4 files
     * videos, in any letter case; anything else (such as .nomedia) is skipped. A missing folder
     * leaves both lists empty.
     */
    public static void loadStatuses(File dir) {
        // Cleared first, so a missing folder also drops an earlier scan's results instead of
        // showing stale files.
        ImageStore.items.clear();
        MediaEntryRegistry.entries.clear();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Newest modification time first. The image list and the video list each keep this order
        // because both are filled in one pass.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            // Lower-cased with Locale.ROOT only for the extension test, so PHOTO.JPG matches under
            // any device locale. The stored name keeps its original case.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ImageStore.items.add(new ImageItem(file.getName(), file.getAbsolutePath()));
            } else if (name.endsWith(".mp4")) {
                MediaEntryRegistry.entries.add(new MediaEntry(file.getAbsolutePath(), file.getName()));
            }
        }
    }

    /**
     * Grid positions below the image count are images; the rest are videos, offset by that count.
     */
    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

        @Override
        public int getItemCount() {
            // Images come first, then videos; for example, 3 images and 2 videos give 5 cells.
            return ImageStore.items.size() + MediaEntryRegistry.entries.size();
        }

        @Override
        public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velrevel_video_status_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(StatusHolder holder, int position) {
            final boolean isImage = position < ImageStore.items.size();
            // With 3 images, position 4 is a video at index 4 - 3 = 1, the second entry of
            // MediaEntryRegistry.entries.
            final int index = isImage ? position : position - ImageStore.items.size();
            String name, path;
            if (isImage) {
                name = ImageStore.items.get(index).name;
                path = ImageStore.items.get(index).path;
            } else {
                name = MediaEntryRegistry.entries.get(index).name;
                path = MediaEntryRegistry.entries.get(index).path;
            }
            holder.nameView.setText(name);
            // The size text comes from the file's current length in bytes, read on every bind. A
            // file deleted since the scan reports 0.
            holder.sizeView.setText(g.d.a.a.b.k.AppUtils.formatFileSize(new File(path).length(), Whattsapp_Status.this));
            holder.videoIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);
            // Glide loads images and video files alike from the file Uri, so video cells also show
            // a picture.
            Glide.with(Whattsapp_Status.this).load(Uri.fromFile(new File(path))).into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Whattsapp_Status.this, isImage ? velrevel_Slide_Image_Open.class : velrevel_Download_VideoPlay_Activity.class);
                    // index is the position inside the chosen list, not the grid position, so it
                    // matches the list the target screen pages through.
                    intent.putExtra("pos", index);
                    intent.putExtra("key", 1);
                    startActivity(intent);
                }
            });
        }

        public class StatusHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameView, sizeView;
            public ImageView videoIcon;

            public StatusHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.status_vid);
                nameView = (TextView) itemView.findViewById(R.id.name);
                sizeView = (TextView) itemView.findViewById(R.id.size);
                videoIcon = (ImageView) itemView.findViewById(R.id.vide_img);
                // Statuses have no row menu; Save lives in the viewer and the player.
                itemView.findViewById(R.id.info_button).setVisibility(View.GONE);
            }
        }
    }
}
