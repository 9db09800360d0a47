/*
 * Holds what a playlist parser produces: the base path that relative segment names resolve
 * against, and each segment's file name and duration, in the order added.
 */
package com.dorrobex.module.vtb;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed HLS playlist: the base path its entries resolve against and its segments in order.
 */
public class M3U8 {

    private String basepath;
    private final List<Ts> tsList = new ArrayList<>();

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void addTs(Ts ts) {
        tsList.add(ts);
    }

    public List<Ts> getTsList() {
        // The live list is returned, so callers see later additions and can change the list.
        return tsList;
    }

    /** One segment: its file as the playlist names it and its #EXTINF duration. */
    public static class Ts {

        /**
         * The name as written in the playlist, which may be relative to basepath.
         */
        private final String file;
        private final float seconds;

        public Ts(String file, float seconds) {
            this.file = file;
            this.seconds = seconds;
        }

        public String getFile() {
            return file;
        }
    }
}
