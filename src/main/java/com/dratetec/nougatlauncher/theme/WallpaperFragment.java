/*
 * Shows a two-column grid of wallpapers listed by a JSON feed and marks those already saved on
 * disk. onCreateView sets up a Volley queue, the grid with an item offset decoration and the
 * progress wheel, then requests the feed when a network is available. The success listener
 * forwards the JSON to mJsonHandler. The handler builds a WallpaperInfo for each "data" element,
 * derives a local .jpg name from its URL, checks for that file under BitmapUtils.WALLPAPER_PATH,
 * and then sets a WallpaperInfoAdapter. Errors stop the wheel and show the no-network layout, and
 * onDestroyView stops the queue.
 */
package com.dratetec.nougatlauncher.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {
    static final int LIST_SIZE = 2000;
    private static final String TAG = "WallpaperFragment";
    private static final String wallpaperUrl = "https://resources.example/mywallpapers.json";

    /**
     * Shared instance handed out by newInstance; it is created once and reused on every later
     * call.
     */
    private static WallpaperFragment instance = null;
    private RecyclerView wallpaperRecyclerView;
    private List<WallpaperInfo> wallpaperList;

    private WallpaperInfoAdapter adapter;

    private LinearLayout noNetworkLayout;
    private ProgressWheel progressWheel;
    private RequestQueue mQueue;

    public WallpaperFragment() {	}

    public static WallpaperFragment newInstance() {
        if(instance == null) {
            instance = new WallpaperFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets its own queue: parseJson adds to it and onDestroyView stops it.
        mQueue = Volley.newRequestQueue(getActivity());
        View rootView = inflater.inflate(R.layout.theme_app_fragment, container, false);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.have_no_network_layout);
        progressWheel = (ProgressWheel)rootView.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(Color.BLUE);
        wallpaperRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        wallpaperRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        wallpaperRecyclerView.setLayoutManager(layoutManager);
        // Adds spacing around each cell, sized by the theme_item_offset dimension.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.theme_item_offset);
        wallpaperRecyclerView.addItemDecoration(itemDecoration);

        // Without a network no request is made, and the grid stays empty until the view is created
        // again.
        if(BitmapUtils.isNetworkAvailable(getActivity()) == false) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            progressWheel.spin();
            parseJson();
        }

        return rootView;
    }

    /**
     * Runs on the looper of the thread that constructs the fragment and rebuilds the whole list
     * from each response.
     */
    private Handler mJsonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject mJsonObject;
            JSONArray mJsonArray;
            wallpaperList = new ArrayList<WallpaperInfo>();
            try {
                mJsonObject = (JSONObject) msg.obj;
                mJsonArray = mJsonObject.getJSONArray("data");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    JSONObject jsonObject;
                    // An element that is not an object is skipped instead of ending the parse. A
                    // missing wallpaperUrl or wallpaperName key still throws JSONException and
                    // abandons the whole list.
                    try {
                       jsonObject  = mJsonArray.getJSONObject(i);
                    } catch (Exception e) {
                        continue;
                    }
                    String wallpaperUrl = jsonObject.getString("wallpaperUrl");
                    String wallpaperName = jsonObject.getString("wallpaperName");
                    wallpaperInfo.setWallpaperUrl(wallpaperUrl);
                    wallpaperInfo.setWallpaperName(wallpaperName);
                    // Takes the text between the last '/' and the last '.'. For
                    // .../images/sunset.png this gives sunset, so the file checked is sunset.jpg
                    // whatever the remote extension is.
                    String downloadUrl = wallpaperUrl.substring(wallpaperUrl.lastIndexOf("/") + 1, wallpaperUrl.lastIndexOf("."));
                    String fileName = downloadUrl + ".jpg";
                    // A wallpaper counts as downloaded only if fileIsExists finds a non-empty file
                    // with that name.
                    if(fileIsExists(fileName) == true) {
                        wallpaperInfo.setWallpaperDownloaded(true);
                    } else {
                        wallpaperInfo.setWallpaperDownloaded(false);
                    }
                    wallpaperList.add(wallpaperInfo);
                }

                // The adapter is created only after every element has been parsed, so a
                // JSONException leaves the previous adapter and the spinning wheel in place.
                adapter = new WallpaperInfoAdapter(getActivity(), wallpaperList);
                wallpaperRecyclerView.setAdapter(adapter);
                progressWheel.stopSpinning();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Get the json data from network
    public void parseJson() {

        // The URL is whatever BitmapUtils.shopUrl derives from wallpaperUrl; the null body makes
        // Volley send a GET.
        JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(BitmapUtils.shopUrl(getActivity(), wallpaperUrl),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The response is handed to mJsonHandler through a pooled Message rather
                        // than parsed in the listener.
                        Message message = Message.obtain();
                        message.obj = jsonObject;
                        mJsonHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError VolleyError) {
                Log.e(TAG, "the error is:"+VolleyError.toString());
                // View updates are skipped once the fragment is detached from its activity.
                if (getActivity() != null) {
                    progressWheel.stopSpinning();
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mQueue.add(jsonObjectRequest);
    }

    /**
     * check the file whether is exists
     * */
    private boolean fileIsExists(String fileName){
        try{
            // The file is looked up directly under BitmapUtils.WALLPAPER_PATH, with a '/'
            // separator inserted before the name.
            File file = new File(BitmapUtils.WALLPAPER_PATH + "/" + fileName);
            if(!file.exists() || file.length() == 0) {
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue; a new one is made in the next onCreateView.
        mQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
