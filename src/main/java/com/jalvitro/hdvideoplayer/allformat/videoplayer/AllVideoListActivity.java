/*
 * Lists the video files handed over in the "FOLDER_ITEMS" intent extra and lets the user play,
 * rename, delete or inspect each one, with banner and interstitial ads around playback. onCreate
 * binds the list to a ListView through VideoAdapter, starts a banner once the layout is measured,
 * and preloads an interstitial chosen by the ad mode from AdPreferences. A tap goes through
 * itemClickListener, which may show an interstitial first and opens MainVideoPlayerActivity only
 * once that ad is dismissed; a long press opens a popup menu leading to the properties, rename and
 * delete dialogs. folderItems is shared by the adapter, the dialogs and the player intents, so
 * each edit to it is followed by notifyDataSetChanged. onPause and onDestroy cancel a pending
 * delayed ad and dismiss its loading dialog.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implementing InterstitialListener lets onCreate register the activity itself with IronSource in
 * MEDIATION_NETWORK mode; of its callbacks only the load failure acts, falling back to an AdMob
 * interstitial.
 */
public class AllVideoListActivity extends AppCompatActivity implements InterstitialListener {
    ListView videoList;
    VideoAdapter adapter;
    private InterstitialAd interstitialAd;
    private FrameLayout bannerContainer;
    private InterstitialAdLoadCallback interstitialLoadCallback;
    /**
     * Index of the first visible row, recorded just before a delete or rename changes the list;
     * setupVideoList scrolls back to it only when it is above 0 and below the list size.
     */
    int savedFirstPosition = 0;
    /**
     * Replaced in onCreate by the list from the intent; the same instance backs the adapter, so
     * removing or editing an entry here changes the visible rows after notifyDataSetChanged, and
     * the whole list is sent to the player.
     */
    ArrayList<MediaFileInfo> folderItems = new ArrayList<>();

    /**
     * Read once in onCreate; it picks both which interstitial is preloaded there and how a tap in
     * itemClickListener tries to show one.
     */
    private AdPreferences.WaterfallType adMode;

    /**
     * The non-cancelable wait dialog shown while a delayed Facebook or IronSource interstitial is
     * pending; dismissed by that runnable, by onPause or by onDestroy.
     */
    private LoadingDialog.Builder progressDialog;

    /**
     * Recreated on each tap that schedules an ad; kept together with pendingAdRunnable so onPause
     * and onDestroy can remove the queued runnable and no ad appears after the user has left.
     */
    private Handler handler;
    private Runnable pendingAdRunnable;
    /**
     * Created by loadAdMobBanner; when non-null it is paused, resumed and destroyed with the
     * activity.
     */
    private com.google.android.gms.ads.AdView adMobBannerAd;

    /**
     * Created only when the banner mode is FAN_WATERFALL; it is placed in the container only after
     * it has loaded.
     */
    private com.facebook.ads.AdView facebookBannerAd;

    /**
     * Created only in FAN_WATERFALL mode; a tap shows it only when it reports a loaded ad.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;

    /**
     * Returning true consumes the long press, so the ordinary click listener does not also open
     * the player for the same row.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showItemMenu(view, position);
            return true;
        }
    };

    /**
     * Builds the dialog without showing it; the caller shows it. Confirming deletes the MediaStore
     * video rows whose DATA column equals the item's path, and the list entry is removed only when
     * at least one row was deleted, so a path MediaStore doesn't know leaves the list unchanged.
     */
    private AlertDialog showDeleteDialog(final MediaFileInfo item, final int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage(("Do you want to delete following video?\n " + item.getDisplayName())).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The scroll position is taken before the list shrinks so it reflects what
                        // the user was looking at.
                        savedFirstPosition = videoList.getFirstVisiblePosition();
                        // Passing the path as a "?" argument keeps paths that contain quotes from
                        // breaking the selection.
                        int deletedRows = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[] {item.getPath() });

                        if (deletedRows > 0) {
                            // The position was captured when the menu opened; it is valid here
                            // because nothing else changes the list while the dialog is up.
                            folderItems.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(AllVideoListActivity.this, "Deleted: " + item.getDisplayName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Computes the adaptive banner width in dp from the container's pixel width. Example: a
     * container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, cast down to 392 dp.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float width = bannerContainer.getWidth();

        // The container reports width 0 before layout; the full screen width is used then, which
        // matches a container that spans the screen.
        if (width == 0) {
            width = metrics.widthPixels;
        }

        int adWidth = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupVideoList() {
        // An empty list leaves the screen with RESULT_OK instead of showing an empty view.
        if (folderItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
        } else {
            adapter = new VideoAdapter(this, R.layout.recycler_video_item, folderItems);
            videoList.setAdapter(adapter);
            videoList.setOnItemClickListener(this.itemClickListener);
            videoList.setOnItemLongClickListener(this.itemLongClickListener);
            // Restoring only indexes from 1 up to size - 1 avoids selecting a row that no longer
            // exists after deletions.
            if ((this.savedFirstPosition > 0) && (this.savedFirstPosition < this.folderItems.size())) {
                videoList.setSelection(this.savedFirstPosition);
            }
        }
    }

    /**
     * Used directly in ADX_WATERFALL mode and as the fallback when the Facebook banner fails.
     * Clearing the container first keeps at most one banner in it, and the size is computed from
     * that container's width.
     */
    private void loadAdMobBanner() {
        adMobBannerAd = new com.google.android.gms.ads.AdView(this);
        adMobBannerAd.setAdUnitId(AdPreferences.getInstance(this).getBannerAdx());
        bannerContainer.removeAllViews();
        bannerContainer.addView(adMobBannerAd);
        AdSize adSize = getBannerAdSize();
        adMobBannerAd.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBannerAd.loadAd(adRequest);
    }

    /**
     * Edits only the base name so the extension is kept. Example: for "clip.mp4" the field shows
     * "clip"; entering "holiday" renames the file to "holiday.mp4".
     */
    private void showRenameDialog(final MediaFileInfo item, final int position) {
        final EditText input = new EditText(this);
        // The base name is everything before the last dot, or the whole name without one. The
        // extension is kept by replacing only this part of the name.
        int dot = item.getDisplayName().lastIndexOf('.');
        final String baseName = dot < 0 ? item.getDisplayName() : item.getDisplayName().substring(0, dot);
        final AlertDialog dialog = new FormatUtils().createRenameDialog(AllVideoListActivity.this, baseName, input);
        // Puts the cursor after the prefilled text so the user can type or delete from the end.
        input.setSelection(input.getText().length());
        dialog.show();
        // getButton returns the button only after show(); replacing its click listener stops the
        // dialog from closing on its own, so invalid input leaves it open with an error.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean done = false;
                String newBaseName = input.getText().toString().trim();
                File sourceFile = new File(item.getFolderPath(), item.getDisplayName());
                // Marks the source writable before the rename attempt.
                sourceFile.setWritable(true);
                // The target is the new base name followed by the old extension.
                File destFile = new File(item.getFolderPath(), newBaseName + item.getDisplayName().substring(baseName.length()));
                // Order matters: an empty name is rejected first, an unchanged name closes the
                // dialog without touching the file, and the exists check stops a rename onto
                // another file. For a name with no dot, substring(baseName.length()) is empty, so
                // the new name has no extension either.
                if (newBaseName.isEmpty()) {
                    input.setError("Invalid input");
                } else if (newBaseName.equals(baseName)) {
                    done = true;
                } else if (destFile.exists()) {
                    input.setError("File name already exists");
                } else if (sourceFile.renameTo(destFile)) {
                    done = true;
                    // The entry is updated in place at the same index, so the row keeps its
                    // position and the player later gets the new path.
                    folderItems.get(position).setDisplayName(destFile.getName());
                    folderItems.get(position).setPath(destFile.getPath());
                    savedFirstPosition = videoList.getFirstVisiblePosition();
                    // Scanning both paths lets the media index drop the old name and pick up the
                    // new one.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sourceFile)));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                    adapter.notifyDataSetChanged();
                    Toast.makeText(AllVideoListActivity.this, "Renamed file to: " + newBaseName, Toast.LENGTH_SHORT).show();
                } else {
                    // renameTo returned false; the error is shown and the dialog stays open.
                    input.setError("Invalid format");
                }
                if (done) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Menu rows 0, 1 and 2 lead to properties, rename and delete, so the order must match the
     * entries FormatUtils.createPopupMenu builds. Rename and delete run only when write permission
     * is already granted; otherwise the request is made and the action is dropped, and the user
     * must choose it again after granting.
     */
    private void showItemMenu(View view, int position) {
        ListPopupWindow popupMenu = new FormatUtils().createPopupMenu(this, view);
        MediaFileInfo item = folderItems.get(position);
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                switch (index) {
                    case 0:
                        showVideoInfo(view, item, position);
                        break;
                    case 1:
                        if (checkStoragePermission()) {
                            showRenameDialog(item, position);
                        }
                        break;
                    case 2:
                        if (checkStoragePermission()) {
                            showDeleteDialog(item, position).show();
                        }
                    default:
                        break;
                }
                popupMenu.dismiss();
            }
        });
        popupMenu.show();
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. On newer versions, if
     * permission is missing it starts a request with code 1 and returns false at once without
     * waiting for the answer.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Requires a theme that supplies a support action bar; the up arrow it enables is handled in
     * onOptionsItemSelected.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void showVideoInfo(View view, MediaFileInfo item, int position) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            FileDetails fileDetails = new FileDetails();
            // Reads the video's pixel size from the file itself; name, path, duration and size
            // come from the list item, formatted by FormatUtils.
            retriever.setDataSource(item.getPath());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            fileDetails.setResolution(width + " x " + height);
            // The retriever is released before building the dialog because its data is no longer
            // needed.
            retriever.release();
            fileDetails.setName(item.getDisplayName());
            fileDetails.setPath(item.getPath());
            fileDetails.setDuration(FormatUtils.formatDuration(item.getDuration()));
            fileDetails.setSize(FormatUtils.formatFileSize(item.getSize()));
            new FilePropertiesDialog(this, fileDetails);
        } catch (Throwable throwable) {
            // A file that can't be read, such as one deleted since the list was made, shows no
            // properties; the retriever is released on that path too.
            throwable.printStackTrace();
            // release declares IOException, so the call in this error path needs its own catch.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every branch ends by starting MainVideoPlayerActivity with request code 100, the tapped
     * index and the whole list, either at once or when an interstitial is dismissed. FAN_WATERFALL
     * tries a loaded Facebook ad after a delay, then a loaded AdMob ad, then plays directly;
     * ADX_WATERFALL tries AdMob, then plays; MEDIATION_NETWORK tries a ready IronSource ad after a
     * delay, then AdMob, then plays; any other mode plays directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, final int position, long id) {
            Intent intent;

            switch (adMode) {
                case FAN_WATERFALL:
                    // Only a Facebook ad that reports loaded is shown; otherwise the AdMob
                    // fallback is tried.
                    if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                        progressDialog = new LoadingDialog.Builder(AllVideoListActivity.this);
                        // The dialog cannot be cancelled, which blocks further taps during the
                        // AdPreferences.adDelay wait before the ad appears.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        handler = new Handler();

                        pendingAdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) progressDialog.dismiss();

                                facebookInterstitialAd.show();
                                // The listener takes effect through the config passed to loadAd;
                                // it opens the player when the shown ad is dismissed.
                                facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // A failed reload fetches an AdMob interstitial
                                                // through the shared callback, so a later tap can
                                                // use the AdMob branch.
                                                InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // Starts loading the next Facebook interstitial
                                                // before opening the player.
                                                facebookInterstitialAd.loadAd();

                                                Intent intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                                                intent.putExtra("ITEM_POSITION", position);
                                                // The list is passed as a Serializable extra, the
                                                // same form onCreate reads it in.
                                                intent.putExtra("FOLDER_ITEMS", folderItems);

                                                // Request code 100 is the one onActivityResult
                                                // checks.
                                                startActivityForResult(intent, 100);
                                            }
                                        }).build());
                            }
                        };

                        handler.postDelayed(pendingAdRunnable, AdPreferences.adDelay);
                    } else if (interstitialAd != null) {
                        interstitialAd.show(AllVideoListActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // An AdMob interstitial object is shown only once, so the
                                // reference is cleared and a new one is loaded before the player
                                // opens.
                                interstitialAd = null;
                                InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                Intent intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                                intent.putExtra("ITEM_POSITION", position);
                                intent.putExtra("FOLDER_ITEMS", folderItems);

                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen stops a second
                                // tap from showing the same object; the dismiss callback still
                                // opens the player with the captured position.
                                interstitialAd = null;
                            }
                        });
                    } else {
                        // No ad is ready, so the player opens with no delay.
                        intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                        intent.putExtra("ITEM_POSITION", position);
                        intent.putExtra("FOLDER_ITEMS", folderItems);

                        startActivityForResult(intent, 100);
                    }
                    break;
                case ADX_WATERFALL:
                    // In ADX_WATERFALL mode only an AdMob interstitial is used.
                    if (interstitialAd != null) {
                        interstitialAd.show(AllVideoListActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                Intent intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                                intent.putExtra("ITEM_POSITION", position);
                                intent.putExtra("FOLDER_ITEMS", folderItems);

                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    } else {
                        intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                        intent.putExtra("ITEM_POSITION", position);
                        intent.putExtra("FOLDER_ITEMS", folderItems);

                        startActivityForResult(intent, 100);
                    }
                    break;
                case MEDIATION_NETWORK:
                    // Only an IronSource ad that reports ready is shown; otherwise the AdMob
                    // fallback is tried.
                    if (IronSource.isInterstitialReady()) {
                        progressDialog = new LoadingDialog.Builder(AllVideoListActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        handler = new Handler();

                        pendingAdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) progressDialog.dismiss();

                                IronSource.showInterstitial();
                                // This listener replaces the activity registered in onCreate, so
                                // from now on IronSource events, including later loads, reach
                                // these callbacks.
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override
                                    public void onInterstitialAdReady() {

                                    }

                                    @Override
                                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                        // As in the Facebook path, a failed IronSource load falls
                                        // back to loading an AdMob interstitial for later taps.
                                        InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
                                    }

                                    @Override
                                    public void onInterstitialAdOpened() {

                                    }

                                    @Override
                                    public void onInterstitialAdClosed() {
                                        // Starts loading the next IronSource interstitial before
                                        // opening the player.
                                        IronSource.loadInterstitial();

                                        Intent intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                                        intent.putExtra("ITEM_POSITION", position);
                                        intent.putExtra("FOLDER_ITEMS", folderItems);

                                        startActivityForResult(intent, 100);
                                    }

                                    @Override
                                    public void onInterstitialAdShowSucceeded() {

                                    }

                                    @Override
                                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                                    }

                                    @Override
                                    public void onInterstitialAdClicked() {

                                    }
                                });
                            }
                        };

                        handler.postDelayed(pendingAdRunnable, AdPreferences.adDelay);
                    } else if (interstitialAd != null) {
                        interstitialAd.show(AllVideoListActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                Intent intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                                intent.putExtra("ITEM_POSITION", position);
                                intent.putExtra("FOLDER_ITEMS", folderItems);

                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    } else {
                        intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                        intent.putExtra("ITEM_POSITION", position);
                        intent.putExtra("FOLDER_ITEMS", folderItems);

                        startActivityForResult(intent, 100);
                    }
                    break;
                // Modes with no interstitial open the player directly.
                default: {
                    intent = new Intent(AllVideoListActivity.this, MainVideoPlayerActivity.class);
                    intent.putExtra("ITEM_POSITION", position);
                    intent.putExtra("FOLDER_ITEMS", folderItems);
                    startActivityForResult(intent, 100);
                }
            }
        }
    };

    /**
     * When the player finishes with RESULT_OK for request 100, the whole task is sent to the
     * background instead of returning to this list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            moveTaskToBack(true);
        }
    }

    /**
     * Also reached from setupVideoList on an empty list and from the action bar's up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The steps run in a set order: the layout is inflated before views are looked up, the list is
     * bound, the banner starts after layout, and interstitialLoadCallback is created before the ad
     * switch that passes it to AdMob loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setupActionBar();
        // The extra must hold an ArrayList of MediaFileInfo; the unchecked cast trusts the caller
        // for that.
        this.folderItems = (ArrayList<MediaFileInfo>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        this.folderItems.get(0).getLocation();

        this.videoList = (ListView) findViewById(R.id.PhoneVideoList);
        // The banner container; a banner is placed here only after loading, or right away for
        // AdMob.
        bannerContainer = (FrameLayout)findViewById(R.id.bannerstartapp);
        adMode = AdPreferences.getInstance(this).getFullType();
        setupVideoList();

        // Posting to the container runs this after the first layout pass, so getBannerAdSize
        // usually sees a measured width.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (AdPreferences.getInstance(AllVideoListActivity.this).getBannerType()) {
                    case FAN_WATERFALL:
                        // The Facebook banner has a fixed 50 dp height, unlike the adaptive AdMob
                        // size.
                        facebookBannerAd = new com.facebook.ads.AdView(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getBannerFan(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A failed Facebook banner falls back to an AdMob banner in the
                                // same container.
                                loadAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only once it has an ad, so a failed
                                // load never leaves an empty view in the container.
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(facebookBannerAd);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        facebookBannerAd.loadAd(facebookBannerAd.buildLoadAdConfig()
                                .withAdListener(adListener)
                                .build());
                        break;
                    case ADX_WATERFALL:
                        loadAdMobBanner();
                        break;
                    // Other banner modes show no banner.
                    default:
                        break;
                }
            }
        });

        // Shared by every AdMob interstitial load in the activity; it is the only place that sets
        // interstitialAd to a loaded ad, and it clears it on failure.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
            }
        };

        // Preloads one interstitial for the chosen mode so that a first tap can show it without
        // waiting.
        switch (adMode) {
            case FAN_WATERFALL:
                facebookInterstitialAd = new com.facebook.ads.InterstitialAd(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullFan());

                facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // If the Facebook interstitial fails to load, an AdMob one is
                                // loaded instead, which the tap handler's fallback branch then
                                // finds.
                                InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }
                        }).build());
                break;
            case ADX_WATERFALL:
                InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
                break;
            case MEDIATION_NETWORK:
                // Starts loading and registers this activity, whose load-failure callback falls
                // back to AdMob.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Destroys whichever banners were created and removes a queued ad runnable, so no ad is shown
     * for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (adMobBannerAd != null) {
            adMobBannerAd.destroy();
        }
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        super.onDestroy();
        if (handler != null && pendingAdRunnable != null) handler.removeCallbacks(pendingAdRunnable);
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Callback of the activity registered in onCreate: a failed IronSource load starts an AdMob
     * interstitial so the tap handler's fallback branch has an ad.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        InterstitialAd.load(AllVideoListActivity.this, AdPreferences.getInstance(AllVideoListActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    /**
     * The up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pauses the AdMob banner and reports the pause to IronSource. A delayed ad still waiting is
     * cancelled and its dialog closed, so that tap neither shows the ad nor opens the player.
     */
    @Override
    protected void onPause() {
        if (adMobBannerAd != null) {
            adMobBannerAd.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (handler != null && pendingAdRunnable != null)  handler.removeCallbacks(pendingAdRunnable);
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Only forwards the result; a rename or delete dropped for lack of permission is not retried
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports the resume to IronSource and resumes the AdMob banner paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adMobBannerAd != null) {
            adMobBannerAd.resume();
        }
    }
}
