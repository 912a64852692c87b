/*
 * Shows an exit confirmation screen with a list of other apps read from a JSON feed whose address
 * comes from CryptoUtils.decrypt of a CipherClient value. If nothing is cached under "avxdt", the
 * feed is fetched with Volley, stored encrypted in preferences, then parsed and shown. Otherwise
 * the cached copy is decrypted and shown at once, and a new fetch only refreshes the cache for the
 * next opening. Entries for this app's own package are dropped and the rest are shuffled into
 * AppAdapter. Confirming closes this screen and MainActivity.instance if set, while the back key
 * is ignored.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    TextView titleText;
    RecyclerView recyclerView;
    TextView yesButton;
    TextView noButton;
    /**
     * One editor is created in onCreate and shared by both response listeners, which both write
     * the same key.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;
    TextView exitMessageText;

    String url;
    /**
     * Assigned only when parsing reaches the list build. The adapter's click handler reads this
     * field by position, so it must stay the same list that was handed to AppAdapter.
     */
    private List<AppInfo> appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_popup_layout);

        // The preferences file is named after the package, so the cached feed survives between
        // openings of this screen.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        titleText = findViewById(R.id.trendingappspopup);
        exitMessageText = findViewById(R.id.exitmessg);
        noButton = findViewById(R.id.nopopup);
        yesButton = findViewById(R.id.yespopup);
        recyclerView = findViewById(R.id.popuprecycelr);


        // The title and list are made visible only once a non-empty list is bound, so the layout
        // shows them only after data exists.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishing MainActivity through its static instance as well as this screen makes "yes"
        // close both, not just return to the main screen.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();

            }
        });

        // "default" is the sentinel for no cached feed. It picks network-first display here, or
        // cache-first display with a background refresh in the else branch.
        if (prefs.getString("avxdt", "default").equals("default")) {

            try {
                // If decrypting throws, the trace is printed and url keeps its current value.
                url = CryptoUtils.decrypt(CipherClient.iadajd());
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringRequest appListRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The raw body is cached before parsing, so a response that later fails to
                        // parse is still what the else branch reads next time.
                        editor.putString("avxdt", CryptoUtils.encrypt(response));
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Expects an "app" array of objects with id, title, bundle and thumb. Any
                        // missing key or wrong type throws JSONException, which drops the whole
                        // list and shows nothing.
                        JSONArray json = new JSONObject(response).getJSONArray("app");
                        appList = new ArrayList<>();
                        AppInfo app;

                        for (int i = 0; i < json.length(); i++) {
                            JSONObject appJson = json.getJSONObject(i);
                            // Skips the entry for this app. For example, a feed of three apps that
                            // includes this package yields two items.
                            if (!appJson.getString("bundle").equals(getPackageName())) {
                                app = new AppInfo(appJson.getInt("id"), appJson.getString("title"), appJson.getString("bundle"),
                                        appJson.getString("thumb"));

                                appList.add(app);

                            }
                        }

                        // With an empty list, the title and list keep their layout visibility and
                        // no adapter is set.
                        if (appList.size() > 0) {
                            // Shuffling gives a different order on each opening.
                            Collections.shuffle(appList);
                            titleText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(new AppAdapter(BackActivity.this, appList));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, so the screen keeps only the message and buttons.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            Volley.newRequestQueue(this).add(appListRequest);
        } else {

            // If decrypting the cache throws, decoded stays as set here, and the parse below fails
            // into its catch, so no list is shown.
            String decoded = "";
            try {
                decoded = CryptoUtils.decrypt(prefs.getString("avxdt", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                JSONArray json = new JSONObject(decoded).getJSONArray("app");
                appList = new ArrayList<>();
                AppInfo app;

                for (int i = 0; i < json.length(); i++) {
                    JSONObject appJson = json.getJSONObject(i);
                    if (!appJson.getString("bundle").equals(getPackageName())) {
                        app = new AppInfo(appJson.getInt("id"), appJson.getString("title"), appJson.getString("bundle"),
                                appJson.getString("thumb"));

                        appList.add(app);

                    }
                }

                if (appList.size() > 0) {
                    Collections.shuffle(appList);
                    titleText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new AppAdapter(BackActivity.this, appList));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The refresh below only rewrites the cache. The new response is not displayed now but
            // is used the next time this screen opens.
            try {
                url = CryptoUtils.decrypt(CipherClient.iadajd());
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringRequest appListRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        editor.putString("avxdt", CryptoUtils.encrypt(response));
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            Volley.newRequestQueue(this).add(appListRequest);


        }
    }

    /**
     * Leaving this empty swallows the back key, so the user must leave through one of the two
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Binds each AppInfo to a card with its title, thumbnail and a click that opens a view intent
     * for its bundle.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder>
    {

        List<AppInfo> items;

        public AppAdapter(Context context,List<AppInfo> appInfos)
        {
            this.items=appInfos;
        }

        /**
         * Returns 0 when items is null, because size() then throws NullPointerException, which is
         * caught here.
         */
        @Override
        public int getItemCount() {
            try
            {
                return items.size();
            }
            catch (NullPointerException Ex)
            {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {

            holder.titleText.setText(items.get(position).getTitle());
            holder.titleText.setSelected(true);
            // Picasso loads the image asynchronously and shows the placeholder until it arrives.
            // Loading into the same ImageView replaces any earlier request for a recycled holder.
            RequestCreator requestCreator = Picasso.get().load(items.get(position).getThumb());
            requestCreator.placeholder(R.drawable.ph);
            requestCreator.into(holder.thumbImage);


            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The link is a string-resource prefix plus the bundle id. If no activity
                        // can handle it, a second intent is tried with another prefix resource.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar)
                                + appList.get(position).getBundle())));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply)
                                + appList.get(position).getBundle())));
                    }
                }
            });

        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_recyclerlayout,parent,false));
        }

        /**
         * Looks up the thumbnail, title and clickable card once per inflated row, so binding only
         * sets their contents.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder
        {
            ImageView thumbImage;
            TextView titleText;
            CardView container;

            public AppViewHolder(View itemView)
            {
                super(itemView);
                thumbImage=(ImageView) itemView.findViewById(R.id.thumb_app);
                titleText=(TextView) itemView.findViewById(R.id.singleapname);
                container= itemView.findViewById(R.id.viewcontainer);

            }
        }
    }

    /**
     * Forwards pause and resume to the IronSource SDK, which expects these lifecycle calls from
     * each activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
