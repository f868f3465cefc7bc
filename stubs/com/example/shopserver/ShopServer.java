/*
 * Stand-in for the theme shop's server (https://resources.example, not reachable here): a small
 * local HTTP server. It builds /mythemes.json and /mywallpapers.json from the files of a folder
 * and serves those files:
 *   themes/<packageName>/name.txt, preview.png, icon.png   one theme each
 *   wallpapers/<name>.png or .jpg                           one wallpaper each
 * The app is pointed at it by the setting BitmapUtils.SHOP_SERVER_KEY (prefs "theme_shop").
 */
package com.example.shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ShopServer {

    private final File mFolder;
    private final HttpServer mServer;

    public ShopServer(File folder, int port) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The address that takes the place of https://resources.example. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    String themesJson() throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (File theme : sorted(new File(mFolder, "themes"))) {
            String base = getUrl() + "/themes/" + theme.getName();
            data.put(new JSONObject()
                    .put("themeName", new String(Files.readAllBytes(new File(theme, "name.txt").toPath()),
                            StandardCharsets.UTF_8).trim())
                    .put("packageName", theme.getName())
                    .put("picURL", base + "/preview.png")
                    .put("iconURL", base + "/icon.png"));
        }
        return new JSONObject().put("data", data).toString();
    }

    String wallpapersJson() throws JSONException {
        JSONArray data = new JSONArray();
        for (File wallpaper : sorted(new File(mFolder, "wallpapers"))) {
            String name = wallpaper.getName();
            data.put(new JSONObject()
                    .put("wallpaperUrl", getUrl() + "/wallpapers/" + name)
                    .put("wallpaperName", name.substring(0, name.lastIndexOf('.'))));
        }
        return new JSONObject().put("data", data).toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        int status = 200;
        try {
            if (path.equals("/mythemes.json")) {
                body = themesJson().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (path.equals("/mywallpapers.json")) {
                body = wallpapersJson().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else {
                File file = new File(mFolder, path).getCanonicalFile();
                if (!file.getPath().startsWith(mFolder.getCanonicalPath()) || !file.isFile()) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = Files.readAllBytes(file.toPath());
                }
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            }
        } catch (JSONException e) {
            status = 500;
            body = new byte[0];
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
