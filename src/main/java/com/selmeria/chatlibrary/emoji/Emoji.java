package com.selmeria.chatlibrary.emoji;

/**
 * One emoji: its text code (e.g. "[微笑]") and its picture's drawable id.
 */
public class Emoji {
    private String content;
    private int imageUri;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }
}
