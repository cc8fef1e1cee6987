/*
 * Background service hosting one NanoHTTPD instance shared by every start of the service.
 * onStartCommand creates and starts it only when none is running, so repeated starts reuse the
 * live server. onDestroy stops it and clears the field, so the next start builds a fresh one. Each
 * request maps straight onto a file under STORAGE_ROOT.
 */
package com.obreno.casttotvpro.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The app's local web server: the receiver fetches the cast media from it. A GET for a path is
 * answered with the file at the storage root plus that path (MainActivity strips the root from the
 * media path to build the URL).
 */
public class WebService extends Service {
    public static final int PORT = 8080;
    public static final String STORAGE_ROOT = "/storage/emulated/0";

    /** One server for the process; started with the first start of the service. */
    static NanoHTTPD server;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The isAlive check catches a server that has stopped, replacing it rather than keeping a
        // dead one.
        if (server == null || !server.isAlive()) {
            server = new NanoHTTPD(PORT) {
                @Override
                public Response serve(IHTTPSession session) {
                    // NanoHTTPD has already URL-decoded the path.
                    File file = new File(STORAGE_ROOT + session.getUri());
                    // A missing file, or one that vanishes before it is opened, falls through to
                    // the 404 below.
                    if (file.exists()) {
                        try {
                            // The open stream is handed to NanoHTTPD, which sends file.length()
                            // bytes; the MIME type is looked up from the file name.
                            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
                }
            };
            try {
                // Passing true runs the listener as a daemon thread. A start failure is only
                // printed, leaving a server that is not alive, so the next onStartCommand replaces
                // it.
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }
}
