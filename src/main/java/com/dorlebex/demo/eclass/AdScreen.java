/*
 * A full-screen exit screen that shows a grid of other apps with their icons and names, plus yes
 * and no buttons. Yes, or a second back press within two seconds, sends message 111 to the splash
 * and main screens' close handlers and finishes; No just finishes this screen. onCreate sets up
 * the image loader and the shared display options, records the screen size in AdHelper for cell
 * sizing, attaches the grid, and on about half of its launches shows the shared interstitial if it
 * is already loaded. Grid rows come from Splashscreen.moreAppIcons, with names and links read at
 * matching positions from Splashscreen's other lists.
 */
package com.dorlebex.demo.eclass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.myphotomusicplayer.playmusiconline.R;
import com.dorlebex.demo.activities.MainActivity;
import com.dorlebex.demo.activities.Splashscreen;

import java.util.ArrayList;
import java.util.Random;

public class AdScreen extends Activity implements View.OnClickListener {

    ImageLoader imageLoader;
    /**
     * Static and rebuilt in each onCreate; every row bind reads it.
     */
    public static DisplayImageOptions imageOptions;

    /**
     * Three columns, matching the screenWidth / 3 cell width that GridItemHolder sets.
     */
    private int columnCount = 3;
    /**
     * Stays true for 2000 ms after a first back press, which is the window for a second press to
     * exit.
     */
    boolean backPressed = false;
    String categoryKey = "category", categoryIdKey = "categoryid";
    int itemPadding = 30;
    TextView yesButton, noButton;

    @Override
    public void onBackPressed() {

        // On a second press notifyAndFinish runs; if neither close handler exists it does nothing,
        // and super.onBackPressed still closes this screen.
        if (backPressed) {
            notifyAndFinish();
            super.onBackPressed();
        } else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Resets the flag after two seconds, so a later press starts the two-press sequence
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    // Asks the splash and main screens to close (message 111) and finishes this screen.
    private void notifyAndFinish() {
        if (Splashscreen.closeHandler != null) {
            // Each handler gets its own Message, because a Message that is already queued cannot
            // be sent a second time.
            Message m = new Message();
            m.what = 111;
            Splashscreen.closeHandler.sendMessage(m);
            // finish runs only when at least one handler exists; with neither handler the Yes
            // button leaves this screen open.
            AdScreen.this.finish();
        }
        if (MainActivity.closeHandler != null) {
            Message m = new Message();
            m.what = 111;
            MainActivity.closeHandler.sendMessage(m);
            AdScreen.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Set up before the adapter is attached below, because its bind step calls ImageLoader.getInstance() again
        // for every row.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // App icon as placeholder; images cached in memory and on disk
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.appicon);
        builder.showImageOnFail(R.drawable.appicon);
        builder.showImageOnLoading(R.drawable.appicon);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();

        // Like the window feature, the fullscreen flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Values are in pixels; on a 1080-pixel-wide display the cells become 360 square and the
        // icons 196 square (1080 / 5.5 = 196.36, truncated).
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AdHelper.screenWidth = displaymetrics.widthPixels;
        AdHelper.screenHeight = displaymetrics.heightPixels;
        yesButton = (TextView) findViewById(R.id.yes);
        noButton = (TextView) findViewById(R.id.no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // Any exception while building the grid is logged, and the screen opens with its buttons
        // but without the app list.
        try {
            GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(new GridAdapter(this, Splashscreen.moreAppIcons));
        } catch (Exception e){
            e.printStackTrace();
        }

        // Half of the launches try the shared ad, and only when it is already loaded; unlike
        // AdHelper.showInterstitialAd, nothing is loaded as a fallback here.
        if (new Random().nextInt(2) == 1) {
            if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isLoaded())
                AdHelper.interstitialAd.show();
        }


    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity with the two buttons found in onCreate.
        if (v == yesButton) {
            notifyAndFinish();
        }
        if (v == noButton) {
            AdScreen.this.finish();
        }
    }

    /**
     * Sizes each cell from the screen width recorded in AdHelper and opens the matching app link
     * when the cell is tapped.
     */
    public final class GridItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView name;
        CardView card;

        public GridItemHolder(View v) {
            super(v);
            // The whole item view is clickable, not only the icon or the name.
            v.setOnClickListener(this);
            image = (ImageView) v.findViewById(R.id.android_gridview_image_ads);
            name = (TextView) v.findViewById(R.id.appname_gridview_ads);
            card = (CardView) v.findViewById(R.id.card_view_ads_item);
            // The casts depend on the layout: the card's parent must be a FrameLayout and the
            // image's parent a LinearLayout, or a ClassCastException is thrown.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            // The params objects are changed in place before the holder is attached, so the new
            // sizes apply when the item is first laid out.
            params.width = AdHelper.screenWidth / 3;
            params.height = AdHelper.screenWidth / 3;
            LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams) image.getLayoutParams();
            ip.width = (int) (AdHelper.screenWidth / 5.5);
            ip.height = (int) (AdHelper.screenWidth / 5.5);

        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // The adapter position indexes Splashscreen.moreAppLinks, so that list must line up with
            // the adapter's items.
            String url = Splashscreen.moreAppLinks.get(position);
            Uri uri = Uri.parse(url);
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store page opens in a separate task and is not kept in the history, so Back does
            // not return to it.
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                AdScreen.this.startActivity(gotoMarket);
            } catch (ActivityNotFoundException e) {
                // Retries the same URI without the task flags; when no app opens it either, the
                // tap does nothing.
                try {
                    AdScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    /**
     * The row count comes from the list passed in. Names from Splashscreen.moreAppNames are read at
     * the same positions, so that list must be at least as long.
     */
    public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        /**
         * This starting empty list is replaced by the constructor's argument.
         */
        ArrayList<String> items = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the size attributes on the item's root view in
            // the XML are not applied.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_ads, null);
            return new GridItemHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            GridItemHolder item = (GridItemHolder) holder;
            // Reads moreAppNames.get(position) without a bounds check, so a shorter names list
            // throws here.
            item.name.setText(Splashscreen.moreAppNames.get(position));
            try {
                // The URL is Splashscreen.moreAppIconBase followed by the row's entry. The app icon
                // from imageOptions shows while it loads or if it fails, and errors here leave the
                // name text in place.
                ImageLoader.getInstance().displayImage(
                        Splashscreen.moreAppIconBase
                                + Splashscreen.moreAppIcons.get(position),
                        item.image, imageOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                          View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }
                        });
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            // The row count is the size of the icon list given to the constructor.
            return items.size();
        }

        /**
         * Stores a reference to the caller's list rather than a copy, so changes to
         * Splashscreen.moreAppIcons change the count.
         */
        public GridAdapter(Context c, ArrayList<String> iconNames) {
            this.context = c;
            this.items = iconNames;
        }
    }
}
