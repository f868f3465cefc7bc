package com.dratetec.nougatlauncher;

import com.dratetec.nougatlauncher.theme.BitmapUtils;
import com.example.shopserver.ShopServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Starts the local shop server (stubs/) on the shop folder of the tests and points the app at it. */
public final class ShopTestServer {

    public static ShopServer start() throws Exception {
        ShopServer server = new ShopServer(new File("src/test/shop"), 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_shop", 0).edit()
                .putString(BitmapUtils.SHOP_SERVER_KEY, server.getUrl()).commit();
        return server;
    }
}
