/*
 * Stand-in for HttpProxyCacheServer of AndroidVideoCache (com.danikula.videocache). Not the real
 * package: it is not served here. Written from the app's calls: getProxyUrl turns a video's web
 * address into one on a small HTTP server on loopback (127.0.0.1), which the players then read.
 * That server is a plain pass-through: for each request it fetches the original address (passing
 * the Range header on, so players can seek) and streams the answer back. It keeps no cache on disk,
 * so maxCacheSize changes nothing. Addresses that are not http(s), such as local files, are given
 * back unchanged, and so is every address if the server could not be opened.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class HttpProxyCacheServer {

    private ServerSocket mServerSocket;

    private HttpProxyCacheServer() {
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "HttpProxyCacheServer");
            accept.setDaemon(true);
            accept.start();
        } catch (Exception e) {
            e.printStackTrace();
            mServerSocket = null;
        }
    }

    public String getProxyUrl(String url) {
        if (mServerSocket == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket socket = mServerSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        HttpURLConnection connection = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            // "GET /<encoded url> HTTP/1.1"
            String path = requestLine.split(" ")[1].substring(1);
            connection = (HttpURLConnection) new URL(URLDecoder.decode(path, "UTF-8")).openConnection();
            if (range != null) connection.setRequestProperty("Range", range);
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(name);
                if (value != null) head.append(name).append(": ").append(value).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes("UTF-8"));
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                in.close();
            }
            out.flush();
        } catch (Exception e) {
            // The player closed the connection or the source failed; the player sees a cut stream.
        } finally {
            if (connection != null) connection.disconnect();
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
