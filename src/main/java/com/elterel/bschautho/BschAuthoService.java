/*
 * Singleton that downloads the list of selectable servers, keeps it in InfoStore as raw bytes, and
 * parses it on demand. getRemoteServer, selectedServer and loadDynaConfig all read that list back
 * from InfoStore. loadDynaConfig then fetches one server's configuration from that server's own
 * address and hands it to the callback undecoded.
 */
package com.elterel.bschautho;

import com.alibaba.fastjson.JSONArray;
import com.elterel.utils.BschCallback;
import com.elterel.utils.http.DHttp;

import java.net.HttpURLConnection;
import java.util.List;

public enum BschAuthoService {
    Inst;
    /**
     * Default address for the server list; setServiceUrl replaces it, and only calls to
     * loadRemoteServer made after that see the change.
     */
    private String serviceUrl = "http://config.appvendor.example/service";

    BschAuthoService() {

    }

    /**
     * Kept in memory only, so it starts at 0 in each process; this class only stores the value,
     * and its callers decide what it means.
     */
    private long lastSmsCodeTime = 0;

    long getLastSmsCodeTime() {
        return lastSmsCodeTime;
    }

    void setLastSmsCodeTime(long time) {
        lastSmsCodeTime = time;
    }

    /**
     * Returns null when nothing is stored or when the text does not parse as a JSON array of
     * servers.
     */
    List<RemoteServer> getRemoteServer() {
        List<RemoteServer> retList = null;
        byte[] data = InfoStore.Inst.getRemoteServer();
        if (data != null) {
            try {
                String text = new String(data, 0, data.length, "utf-8");
                // Tabs and line breaks are removed everywhere before parsing, including inside
                // JSON string values.
                text = text.replaceAll("[\r\n\t]", "");
                retList = JSONArray.parseArray(text, RemoteServer.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retList;
    }

    public void setServiceUrl(String serviceUrl){
        this.serviceUrl = serviceUrl;
    }

    void loadRemoteServer(final BschCallback callback) {
        DHttp http = new DHttp();
        http.get(serviceUrl, new DHttp.DHttpCallBack() {
            @Override
            public void onFinished(final DHttp.DHttpResponse response) {
                try {
                    // Only HTTP 200 saves the body; any other status reports false without saving.
                    if (response.getRespCode() == HttpURLConnection.HTTP_OK) {
                        InfoStore.Inst.saveRemoteServer(response.getData());
                        callback.callback(true);
                    } else {
                        callback.callback(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.callback(false);
                }
            }
        }, null);
    }

    /**
     * Looks up the stored selected id in the parsed list and returns null when there is no list or
     * no server with that id; if ids repeat, the first match wins.
     */
    RemoteServer selectedServer() {
        RemoteServer retServer = null;
        int selectedServerId = InfoStore.Inst.getSelectedRemoteServer();
        List<RemoteServer> remoteServers = Inst.getRemoteServer();
        if (remoteServers == null) return null;
        for (RemoteServer server : remoteServers) {
            if (server.getId() == selectedServerId) {
                retServer = server;
                break;
            }
        }
        return retServer;
    }

    void loadDynaConfig(int remoteServerId, final BschCallback callback) {
        RemoteServer retServer = null;
        List<RemoteServer> remoteServers = Inst.getRemoteServer();
        if (remoteServers == null) {
            callback.callback(false);
            return;
        }
        for (RemoteServer server : remoteServers) {
            if (server.getId() == remoteServerId) {
                retServer = server;
                break;
            }
        }
        // An unknown id, like a missing list, reports false without any request being made.
        if (retServer != null) {
            final RemoteServer finalServer = retServer;
            String url = retServer.getConfigAddr();
            DHttp http = new DHttp();
            http.get(url, new DHttp.DHttpCallBack() {
                @Override
                public void onFinished(DHttp.DHttpResponse response) {
                    try {
                        if (response.getRespCode() == HttpURLConnection.HTTP_OK) {
                            // On success, the callback gets the matched server and the raw body,
                            // and decoding is left to the caller.
                            callback.callback(true, finalServer, response.getData());
                        } else {
                            callback.callback(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.callback(false);
                    }
                }
            }, null);
        } else {
            callback.callback(false);
        }
    }
}
