/*
 * Plain data holder for a chat or live room. It holds identifiers, the room name, live stream
 * fields (rtmp, topic, player, disp, time), a rank, a replay URL, a nested cover image, a status
 * and a member count, each with a getter and setter. Field names keep the snake_case form that the
 * accessor names also use. No field is validated or derived, so every value is returned exactly as
 * it was set.
 */
package com.dt.abm.model;

public class ChatRoomEntity {
    /**
     * A text id, separate from the numeric chatroom_id below.
     */
    private String id;
    private String roomname;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int chatroom_id;
    private String live_rtmp;
    private String live_topic;
    private String live_player;
    private String live_disp;
    /**
     * Kept as text; nothing here parses it as a time.
     */
    private String live_time;
    /**
     * Kept as a string, so any numeric comparison needs parsing first.
     */
    private String rank;
    private String replay_url;
    /**
     * The cover image object; null when not set.
     */
    private LiveImg live_img;
    /**
     * Free text; no set of allowed values is checked here.
     */
    private String status;
    //热度，房间人数
    private String member_count;

    public String getReplay_url() {
        return replay_url;
    }

    public void setReplay_url(String replay_url) {
        this.replay_url = replay_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public int getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(int chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getLive_rtmp() {
        return live_rtmp;
    }

    public void setLive_rtmp(String live_rtmp) {
        this.live_rtmp = live_rtmp;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public LiveImg getLive_img() {
        return live_img;
    }

    public void setLive_img(LiveImg live_img) {
        this.live_img = live_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    /**
     * Cover image record with its own id and file URL. It is a static nested class, so it can be
     * created without a ChatRoomEntity.
     */
    public static class LiveImg {
        private String id;
        private String file_url;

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

}
