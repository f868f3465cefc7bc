/*
 * Local theme tab: opens the local wallpaper screen, opens the built-in theme, lists installed
 * icon packs and shows an AdMob banner. onCreateView fills the icon-pack list through
 * getIconPackList before the adapter is created, then wires the click handlers and loads the
 * banner. Both theme clicks wait 500 ms and then start an activity through the host activity with
 * request code 101, so the result goes to the host activity and not to this fragment.
 * onDestroyView releases the banner.
 */
package com.dratetec.nougatlauncher.theme;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.theme.IconPackListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dratetec.iconpack.my.DefaultThemeActivity;
import com.dratetec.iconpack.my.IconPackThemeActivity;
import com.dratetec.nougatlauncher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocalFragment extends Fragment {

    private static LocalFragment instance = null;

    private ListView iconPackListView;
    private IconPackListAdapter iconPackListAdapter;

    private List<MSettingItemInfo> iconPackList;

    private RelativeLayout builtInThemeRow;
    private AdView mAdView;

    /**
     * Returns one cached instance that lasts for the life of the process, created on the first
     * call.
     */
    public static LocalFragment newInstance() {
        if (instance == null) {
            instance = new LocalFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_local_fragment, container, false);

        builtInThemeRow = (RelativeLayout) v.findViewById(R.id.neizhi_rel);
        v.findViewById(R.id.local_wallpaper_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LocalWallpaperActivity.class));
            }
        });
        // The list must exist before getIconPackList runs, because that method fills this field
        // and skips the filling when it is null.
        iconPackList = new ArrayList<>();
        getIconPackList();
        iconPackListAdapter = new IconPackListAdapter(getActivity(), iconPackList);
        iconPackListView = (ListView) v.findViewById(R.id.icon_pack_list_view);
        iconPackListView.setAdapter(iconPackListAdapter);

        // 默认图标点击事件
        builtInThemeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builtInThemeRow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the 500 ms delay; in that
                        // case the click is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent defaultIconIntent = new Intent(getActivity(), DefaultThemeActivity.class);
                        getActivity().startActivityForResult(defaultIconIntent, 101);
                    }
                }, 500);
            }
        });

        iconPackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long it) {
                iconPackListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        MSettingItemInfo itemInfo = iconPackList.get(position);
                        Intent pickIconIntent = new Intent(getActivity(), IconPackThemeActivity.class);
                        pickIconIntent.putExtra("icon_pack_package_name", itemInfo.iconPackPackageName);
                        pickIconIntent.putExtra("iconPackName", itemInfo.settingItemText);
                        getActivity().startActivityForResult(pickIconIntent, 101);
                    }
                }, 500);
            }
        });

        initAdmobBannerAd(v);

        return v;
    }

    /**
     * 获取Icon图标包列表
     */
    private List<MSettingItemInfo> getIconPackList() {
        // Finds icon packs as activities that answer the action set below and keeps one activity
        // per distinct label. It sorts the labels with a Chinese-locale collator and rebuilds
        // iconPackList from them. Example: labels B, A, B become A, B, and the first activity
        // labelled B is kept. It needs an attached activity because it calls getActivity()
        // directly.
        PackageManager pm = getActivity().getPackageManager();

        Intent getIconPackIntent = new Intent(Intent.ACTION_MAIN);
        // setAction replaces the ACTION_MAIN given to the constructor, so only this action is
        // queried.
        getIconPackIntent.setAction("org.adw.launcher.THEMES");
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(getIconPackIntent, 0);
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.clear();
        for (int i = 0; i < resolveInfos.size(); i++) {
            if (!nameList.contains(resolveInfos.get(i).loadLabel(pm).toString())) {
                nameList.add(resolveInfos.get(i).loadLabel(pm).toString());
            }
        }
        Collections.sort(nameList, Collator.getInstance(Locale.CHINA));//按字母排序
        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (int i = 0; i < nameList.size(); i++) {
            // For each sorted label the first matching activity in query order is taken; later
            // ones with the same label are dropped.
            for (ResolveInfo item : resolveInfos) {
                if (item.loadLabel(pm).toString().equals(nameList.get(i))) {
                    apps.add(item);
                    break;
                }
            }
        }

        if (iconPackList != null) {
            iconPackList.clear();
            for (ResolveInfo resInfo : apps
                    ) {
                String title = resInfo.loadLabel(pm).toString();
                Drawable icon = resInfo.loadIcon(pm);
                MSettingItemInfo info = new MSettingItemInfo();
                info.settingItemImage = icon;
                info.settingItemText = title;
                info.iconPackPackageName = resInfo.activityInfo.packageName;
                // Every entry gets the same light grey divider colour.
                info.settingItemDividerColor = Color.parseColor("#f0f0f0");
                iconPackList.add(info);
            }
        }

        return iconPackList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when findViewById found no banner view, and then destroy is skipped.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Requests a banner for the view theme_ad_view and makes it visible only once an ad arrives.
     * Any exception, such as one from a missing view, is caught and printed, and the rest of the
     * screen keeps working.
     */
    private void initAdmobBannerAd(View view) {
        try {
            mAdView = (AdView) view.findViewById(R.id.theme_ad_view);
            // 声明banner的请求
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load adView with the AdMob.
            mAdView.loadAd(adRequest);

            // Set an AdListener on the AdView.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when Ad is received.
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
