/*
 * Runs an HTTP server on localhost port 8765 that answers /metar.xml with a given feed and /cl.png
 * with the bytes of stubs/feed/cl.png. waitFor drives the main looper while polling a condition.
 */
package com.peltalin.metarindo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Serves a feed and the cloud image on the port that url_source_metar and url_mtsat_cl name. */
class FeedServer {

    static final String FEED = "<reports>"
            + report("Soekarno-Hatta", "WIII", "METAR WIII 180600Z 27010G20KT 240V300 9999 -RA FEW020CB SCT100"
                    + " 32/24 Q1008 TEMPO TL0800 4000 TSRA=", "TAF WIII 180500Z 1806/1912 27010KT 9999 FEW020=")
            + report("Juanda", "WARR", "SPECI WARR 180615Z VRB03KT 3000 -RA BR BKN012 27/25 Q1009=",
                    "TAF WARR 180500Z 1806/1912 09008KT 6000 SCT018CB=")
            + report("Kualanamu", "WIMM", "METAR WIMM 180600Z 00000KT 0800 R05/0600V1000U FG NSC 24/24 Q1011=", "")
            + report("Hasanuddin", "WAAA", "", "TAF WAAA 180500Z 1806/1912 24008KT 8000 SCT020=")
            + "</reports>";

    /**
     * Values are inserted without escaping, so they must not contain markup characters.
     */
    static String report(String name, String icao, String metar, String taf) {
        return "<report><station_name>" + name + "</station_name><icao_id>" + icao + "</icao_id><last_observation>"
                + metar + "</last_observation><last_forecast>" + taf + "</last_forecast></report>";
    }

    static HttpServer start(String feed) throws IOException {
        // The fixed port allows one server at a time, so each must be stopped before the next
        // start. A backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/metar.xml", ex -> reply(ex, feed.getBytes(StandardCharsets.UTF_8)));
        // The file is read on every request, resolved against the working directory.
        server.createContext("/cl.png", ex -> reply(ex, Files.readAllBytes(Paths.get("stubs/feed/cl.png"))));
        server.start();
        return server;
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until done holds, while background tasks and the server work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 200 rounds of 25 ms, about five seconds. Sleeping lets other threads
        // progress, and idling runs what they posted to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turned true on the last round
        // still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
