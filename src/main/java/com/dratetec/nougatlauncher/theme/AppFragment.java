/*
 * Shows a vertical list of Facebook native ads, or a no-network panel when the device is offline.
 * When a network is available, onCreateView starts the spinner and calls loadAd. Its listener
 * later either fills the list and stops the spinner, or stops the spinner and shows the panel and
 * a toast. Both callbacks return early when the fragment is no longer attached, because loading
 * finishes asynchronously.
 */
package com.dratetec.nougatlauncher.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class AppFragment extends Fragment {

    private static final String TAG = "AppFragment";

    // Facebook的广告位ID，用来唯一标识该App的广告位
    private static final String FACEBOOK_PACEMENT_ID = "0_0";

    private static AppFragment instance = null;

    private ProgressWheel progressWheel;
    private LinearLayout noNetworkLayout;

    private RecyclerView mAdsRecyclerView;

    /**
     * Returns one cached instance that lasts for the life of the process; the first call creates
     * it.
     */
    public static AppFragment newInstance() {
        if (instance == null) {
            instance = new AppFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_app_fragment, container, false);

        noNetworkLayout = (LinearLayout) v.findViewById(R.id.have_no_network_layout);
        mAdsRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(Color.BLUE);

        mAdsRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mAdsRecyclerView.setLayoutManager(mLayoutManager);

        // 添加item余量
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        mAdsRecyclerView.addItemDecoration(itemDecoration);

        if (!BitmapUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            progressWheel.spin();

            loadAd(FACEBOOK_PACEMENT_ID);
        }

        return v;
    }

    /**
     * Asks the SDK for up to 10 ads for the given placement. The list is local to this call and is
     * handed to a new adapter once loading finishes.
     */
    private void loadAd(final String adId) {
        final List<NativeAd> nativeAds = new ArrayList<>();
        final NativeAdsManager adsManager = new NativeAdsManager(getActivity(), adId, 10);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if (getActivity() == null) {
                    return;
                }
                // Takes exactly as many ads as the manager reports as unique. With 0 the loop does
                // nothing and the adapter gets an empty list.
                final int count = adsManager.getUniqueNativeAdCount();
                for (int i = count; i > 0; i--) {
                    NativeAd nativeAd = adsManager.nextNativeAd();
                    nativeAds.add(nativeAd);
                }

                FacebookNativeAdAdapter adapter = new FacebookNativeAdAdapter(getActivity(), nativeAds);
                mAdsRecyclerView.setAdapter(adapter);
                progressWheel.stopSpinning();
            }

            @Override
            public void onAdError(AdError adError) {
                // On this error path the panel that normally means no network also shows that
                // nothing could be loaded.
                if (getActivity() != null){
                    progressWheel.stopSpinning();
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), R.string.lucky_bad, Toast.LENGTH_SHORT).show();
                }
            }
        });

        adsManager.loadAds();
    }
}
