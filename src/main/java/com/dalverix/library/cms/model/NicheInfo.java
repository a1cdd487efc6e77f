/*
 * Gson-mapped niche data: a split type plus a list of sub-niche id/name pairs. Both types are
 * Parcelable. The outer list is written with writeList and read back into a fresh ArrayList using
 * the SubNicheInfo class loader.
 */
package com.dalverix.library.cms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NicheInfo implements Parcelable {
    @SerializedName("nicheSplitType")
    public String nicheSplitType;
    @SerializedName("nicheList")
    private List<SubNicheInfo> nicheList;

    /**
     * A null list is replaced by the shared immutable empty list. Callers can iterate without a
     * null check but must not add to the returned list.
     */
    public List<SubNicheInfo> getNicheList() {
        return nicheList == null ? Collections.<SubNicheInfo>emptyList() : nicheList;
    }

    public static class SubNicheInfo implements Parcelable{
        @SerializedName("nicheId")
        public String nicheId;
        @SerializedName("nicheName")
        public String nicheName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nicheId);
            dest.writeString(this.nicheName);
        }

        /**
         * Refills an existing instance in the same order writeToParcel writes: nicheId, then
         * nicheName.
         */
        public void readFromParcel(Parcel source) {
            this.nicheId = source.readString();
            this.nicheName = source.readString();
        }

        public SubNicheInfo() {
        }

        protected SubNicheInfo(Parcel in) {
            this.nicheId = in.readString();
            this.nicheName = in.readString();
        }

        public static final Parcelable.Creator<SubNicheInfo> CREATOR = new Parcelable.Creator<SubNicheInfo>() {
            @Override
            public SubNicheInfo createFromParcel(Parcel source) {
                return new SubNicheInfo(source);
            }

            @Override
            public SubNicheInfo[] newArray(int size) {
                return new SubNicheInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nicheSplitType);
        // writeList stores each element with its type tag, which is why readers need a class
        // loader able to find SubNicheInfo. A null list is written as a null marker.
        dest.writeList(this.nicheList);
    }

    /**
     * Overwrites both fields. The list is always replaced by a new ArrayList, so earlier list
     * contents are dropped.
     */
    public void readFromParcel(Parcel source) {
        this.nicheSplitType = source.readString();
        // readList appends into the list it is given, so a new list is made first. After a round
        // trip a null list comes back as an empty list.
        this.nicheList = new ArrayList<NicheInfo.SubNicheInfo>();
        source.readList(this.nicheList, SubNicheInfo.class.getClassLoader());
    }

    public NicheInfo() {
    }

    protected NicheInfo(Parcel in) {
        this.nicheSplitType = in.readString();
        this.nicheList = new ArrayList<NicheInfo.SubNicheInfo>();
        in.readList(this.nicheList, SubNicheInfo.class.getClassLoader());
    }

    public static final Creator<NicheInfo> CREATOR = new Creator<NicheInfo>() {
        @Override
        public NicheInfo createFromParcel(Parcel source) {
            return new NicheInfo(source);
        }

        @Override
        public NicheInfo[] newArray(int size) {
            return new NicheInfo[size];
        }
    };
}
