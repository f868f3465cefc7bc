/*
 * Shows a two-column grid of themes fetched as JSON over the network. onCreateView creates a
 * Volley queue and the views, then either shows the no-network layout or starts the progress wheel
 * and calls parseJson. The request's success listener passes the JSON object to mJsonHandler as a
 * Message. The handler turns each element of the "data" array into a ThemeInfo, installs a
 * ThemeInfoAdapter that shares the same queue, and stops the wheel. A request error stops the
 * wheel and shows the no-network layout, and onDestroyView stops the queue that onCreateView
 * created.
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

import com.android.launcher3.theme.ThemeInfo;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeFragment extends Fragment {
    private static final String TAG = "ThemeFragment";
    private static final String themeUrl = "https://resources.example/mythemes.json";
    static final int LIST_SIZE = 2000;
    private RecyclerView themeInfoRecyclerView;
    private List<ThemeInfo> themeInfoList;

    /**
     * Shared instance handed out by newInstance; it is created on the first call and the same
     * object is returned on every later call.
     */
    private static ThemeFragment instance = null;
    private LinearLayout noNetworkLayout;
    private ProgressWheel progressWheel;

    private RequestQueue mQueue;
    private  ThemeInfoAdapter adapter;

    public ThemeFragment() {	}

    public static ThemeFragment newInstance() {
        if(instance == null) {
            instance = new ThemeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new queue is built each time the view is created, and it must exist before parseJson
        // runs, since both parseJson and the adapter use it.
        mQueue = Volley.newRequestQueue(getActivity());
        View rootView = inflater.inflate(R.layout.theme_app_fragment, container, false);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.have_no_network_layout);
        progressWheel = (ProgressWheel)rootView.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(Color.BLUE);

        themeInfoRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Item changes never resize the RecyclerView itself, so it can skip relaying out its own
        // bounds when the adapter changes.
        themeInfoRecyclerView.setHasFixedSize(true);

        // Two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        themeInfoRecyclerView.setLayoutManager(layoutManager);
        // Without a network no request is sent, so the wheel never spins and the grid stays empty
        // until the view is created again.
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
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * so handleMessage runs its view updates on that thread.
     */
    private Handler mJsonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject mJsonObject;
            JSONArray mJsonArray;
            // Each response replaces the list with a fresh one rather than adding to the old one.
            themeInfoList = new ArrayList<ThemeInfo>();
            try {
                mJsonObject = (JSONObject) msg.obj;
                // Each "data" element must carry themeName, packageName, picURL and iconURL
                // strings. A missing key throws JSONException, which ends the whole parse before
                // the adapter is set or the wheel is stopped.
                mJsonArray = mJsonObject.getJSONArray("data");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    ThemeInfo themeInfo = new ThemeInfo();
                    JSONObject jsonObject = mJsonArray.getJSONObject(i);
                            themeInfo.setThemeName(jsonObject.getString("themeName"));
                            themeInfo.setPackageName(jsonObject.getString("packageName"));
                            themeInfo.setThemePreviewUrl(jsonObject.getString("picURL"));
                            themeInfo.setThemeIconUrl(jsonObject.getString("iconURL"));
                    themeInfoList.add(themeInfo);
                }
                // The adapter gets this fragment's queue, so its icon requests run on the same
                // queue that onDestroyView stops.
                adapter = new ThemeInfoAdapter(getActivity(), mQueue, themeInfoList);
                themeInfoRecyclerView.setAdapter(adapter);
                progressWheel.stopSpinning();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Get the json data from network
    public void parseJson() {

        // The request URL is whatever BitmapUtils.shopUrl derives from themeUrl; the null body
        // makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(BitmapUtils.shopUrl(getActivity(), themeUrl),
               null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Message.obtain takes a message from the pool, and the response is
                        // forwarded through the handler instead of being parsed in the listener.
                        Message message = Message.obtain();
                        message.obj = jsonObject;
                        mJsonHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "the error is:"+volleyError.toString());
                // Skips the view updates when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    progressWheel.stopSpinning();
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this queue's dispatcher threads; the next onCreateView builds a new queue rather
        // than restarting this one.
        mQueue.stop();
    }

}
