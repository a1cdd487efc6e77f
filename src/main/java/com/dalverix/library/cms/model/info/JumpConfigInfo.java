/*
 * Describes a navigation target: a url, a schema, a path and a string-to-string query map. Gson
 * fills it from the annotated keys. In a parcel the three strings come first, then the map as an
 * entry count followed by key/value pairs. The Parcel constructor and readFromParcel decode this
 * the same way and always create a new HashMap.
 */
package com.dalverix.library.cms.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class JumpConfigInfo implements Parcelable {
    @SerializedName("url")
    private String url;
    @SerializedName("schema")
    private String schema;
    @SerializedName("path")
    private String path;
    @SerializedName("query")
    private Map<String, String> query = new HashMap<String, String>();

    public JumpConfigInfo() {
    }

    /**
     * A negative count would leave the map empty, because the loop would not run.
     */
    protected JumpConfigInfo(Parcel in) {
        this.url = in.readString();
        this.schema = in.readString();
        this.path = in.readString();
        // The count comes before any entry. For example, a map {"a":"1"} is read as 1, then "a",
        // then "1".
        int mapSize = in.readInt();
        this.query = new HashMap<String, String>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.query.put(key, value);
        }
    }

    public static final Parcelable.Creator<JumpConfigInfo> CREATOR = new Parcelable.Creator<JumpConfigInfo>() {
        @Override
        public JumpConfigInfo createFromParcel(Parcel source) {
            return new JumpConfigInfo(source);
        }

        @Override
        public JumpConfigInfo[] newArray(int size) {
            return new JumpConfigInfo[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public void setQuery(Map<String, String> query) {
        this.query = query;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.schema);
        dest.writeString(this.path);
        // Any exception while writing is printed and not rethrown, so the caller sees no failure
        // even if the map part stopped part way.
        try {
            if (this.query == null) {
                // A null map is written as count 0, so readers rebuild it as an empty map, not
                // null. The return skips the entry loop.
                dest.writeInt(0);
                return;
            }
            dest.writeInt(this.query.size());
            // Each entry writes its key before its value, matching how readers pair the two
            // readString calls.
            for (Map.Entry<String, String> entry : this.query.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same decoding as the Parcel constructor but into an existing object. The old query map is
     * replaced, not cleared.
     */
    public void readFromParcel(Parcel source) {
        this.url = source.readString();
        this.schema = source.readString();
        this.path = source.readString();
        int mapSize = source.readInt();
        this.query = new HashMap<String, String>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = source.readString();
            String value = source.readString();
            this.query.put(key, value);
        }
    }
}
