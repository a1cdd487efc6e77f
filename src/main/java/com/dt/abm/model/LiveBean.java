/*
 * Response wrapper around one live-room record. LiveBean keeps the inherited response fields and
 * adds data, a LiveEntity. LiveEntity holds room identity, stream address, status, timing, rank,
 * share settings and a replay link, and points to LiveImage objects for its large, list and share
 * pictures. Every member is a plain field reached through a getter and setter that neither copies
 * nor checks the value.
 */
package com.dt.abm.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class LiveBean extends BaseRespEntity {

    /**
     * Stays null until set, so callers must check getData() before reading any room field.
     */
    private LiveEntity data;

    public LiveEntity getData() {
        return data;
    }

    public void setData(LiveEntity data) {
        this.data = data;
    }
    /**
     * Reusable image reference made of a string id and a file URL; the same type serves the large,
     * list and share images.
     */
    public static class LiveImage {

        private String file_url;

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }
    }
    /**
     * One room's details; int fields read 0 and object fields read null when never set.
     */
    public static class LiveEntity {

        private int id;

        private String roomname;

        private String live_rtmp;

        private LiveImage live_img; // 大图

        private LiveImage list_img; // 列表图

        private String live_status;
        /**
         * Status is stored twice, as the text live_status and the int live_status_flg; their
         * setters are independent, so nothing here keeps the two consistent.
         */
        private int live_status_flg;
        private String live_topic;

        private String live_player;

        private String live_disp;

        /**
         * Start and end times are kept as raw strings, with no parsing or time-zone handling in
         * this class.
         */
        private String live_time;

        private String live_overtime;

        private String rank;

        private String show_flag;
        /**
         * share_flag is an int while show_flag is a String; each getter returns the value exactly
         * as stored.
         */
        private int share_flag;
        private String share_link;
        /**
         * share_img reuses LiveImage, so reading the share picture means
         * getShare_img().getFile_url(), which needs a null check on the first call's result.
         */
        private LiveImage share_img;
        public int getLive_status_flg() {
            return live_status_flg;
        }

        public void setLive_status_flg(int live_status_flg) {
            this.live_status_flg = live_status_flg;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getLive_rtmp() {
            return live_rtmp;
        }

        public void setLive_rtmp(String live_rtmp) {
            this.live_rtmp = live_rtmp;
        }

        public LiveImage getList_img() {
            return list_img;
        }

        public void setList_img(LiveImage list_img) {
            this.list_img = list_img;
        }

        /**
         * Returns the stored LiveImage itself, not a copy, so changes made through it are seen by
         * every holder of this entity.
         */
        public LiveImage getLive_img() {
            return live_img;
        }

        public void setLive_img(LiveImage live_img) {
            this.live_img = live_img;
        }

        public String getLive_topic() {
            return live_topic;
        }

        public void setLive_topic(String live_topic) {
            this.live_topic = live_topic;
        }

        public String getLive_player() {
            return live_player;
        }

        public void setLive_player(String live_player) {
            this.live_player = live_player;
        }

        public String getLive_disp() {
            return live_disp;
        }

        public void setLive_disp(String live_disp) {
            this.live_disp = live_disp;
        }

        public String getLive_time() {
            return live_time;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
        }

        public String getLive_overtime() {
            return live_overtime;
        }

        public void setLive_overtime(String live_overtime) {
            this.live_overtime = live_overtime;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getShow_flag() {
            return show_flag;
        }

        public void setShow_flag(String show_flag) {
            this.show_flag = show_flag;
        }

        public int getShare_flag() {
            return share_flag;
        }

        public void setShare_flag(int share_flag) {
            this.share_flag = share_flag;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public LiveImage getShare_img() {
            return share_img;
        }

        public void setShare_img(LiveImage share_img) {
            this.share_img = share_img;
        }

        /**
         * replay_url has no tie to live_status in this class; it is returned as stored whatever
         * the room's status.
         */
        private String replay_url;
        public String getReplay_url() {
            return replay_url;
        }

        public void setReplay_url(String replay_url) {
            this.replay_url = replay_url;
        }
    }
}
