/*
 * Parcelable settings that tell a list fragment how to page, refresh, cache and whether it sits in
 * a tab, plus the tag, id and title that YPYFragment uses to name and find fragments. Instances
 * are made only through Builder, whose forType and forTab factories fill defaults before build
 * copies each value into the model. The model travels through bundles under the "configure_model"
 * key, written by writeToParcel and rebuilt by the Parcel constructor through CREATOR. Those two
 * methods must read and write the fields in the same order and with the same types.
 */
package com.solririo.cursopowerppt.ypylibs.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class YPYFragmentConfigModel implements Parcelable {
    /**
     * Required by Parcelable so Bundle.getParcelable can rebuild the model through the Parcel
     * constructor.
     */
    public static final Creator<YPYFragmentConfigModel> CREATOR = new Creator<YPYFragmentConfigModel>() {
        public YPYFragmentConfigModel createFromParcel(Parcel in) {
            return new YPYFragmentConfigModel(in);
        }

        public YPYFragmentConfigModel[] newArray(int size) {
            return new YPYFragmentConfigModel[size];
        }
    };
    private String tag;
    /**
     * A positive id makes YPYFragment look fragments up by container id instead of by tag.
     */
    private int id;
    private String title;
    private int type;
    private boolean allowLoadMore;
    private boolean showWhenNoData;
    private boolean allowRefresh;
    private boolean isTab;
    private int numberItemPerPage;
    private int maxPage;
    private boolean allowReadCache;
    private boolean offlineData;
    private boolean getFromCacheWhenNoData;
    private boolean alwaysUpdateWhenOnline;

    /**
     * Copies each value that has a field here from the builder; the builder's later changes do not
     * reach a built model.
     */
    private YPYFragmentConfigModel(Builder builder) {
        this.tag = builder.tag;
        this.id = builder.id;
        this.title = builder.title;
        this.type = builder.type;
        this.allowLoadMore = builder.allowLoadMore;
        this.showWhenNoData = builder.showWhenNoData;
        this.allowRefresh = builder.allowRefresh;
        this.isTab = builder.isTab;
        this.numberItemPerPage = builder.numberItemPerPage;
        this.maxPage = builder.maxPage;
        this.allowReadCache = builder.allowReadCache;
        this.offlineData = builder.offlineData;
        this.getFromCacheWhenNoData = builder.getFromCacheWhenNoData;
        this.alwaysUpdateWhenOnline = builder.alwaysUpdateWhenOnline;
    }

    /**
     * Reads in exactly the order writeToParcel writes: tag, id, title, type, four flags, the two
     * paging ints, then four more flags; adding a field means changing both methods at the same
     * position.
     */
    protected YPYFragmentConfigModel(Parcel in) {
        this.tag = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        // Booleans come back from a single byte: 1 becomes true, 0 becomes false, and any other
        // nonzero byte would also read as true.
        this.allowLoadMore = in.readByte() != (byte) 0;
        this.showWhenNoData = in.readByte() != (byte) 0;
        this.allowRefresh = in.readByte() != (byte) 0;
        this.isTab = in.readByte() != (byte) 0;
        this.numberItemPerPage = in.readInt();
        this.maxPage = in.readInt();
        this.allowReadCache = in.readByte() != (byte) 0;
        this.offlineData = in.readByte() != (byte) 0;
        this.getFromCacheWhenNoData = in.readByte() != (byte) 0;
        this.alwaysUpdateWhenOnline = in.readByte() != (byte) 0;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAllowLoadMore() {
        return this.allowLoadMore;
    }

    public boolean isShowWhenNoData() {
        return this.showWhenNoData;
    }

    public boolean isAllowRefresh() {
        return this.allowRefresh;
    }

    public boolean isTab() {
        return this.isTab;
    }

    public int getNumberItemPerPage() {
        return this.numberItemPerPage;
    }

    public int getMaxPage() {
        return this.maxPage;
    }

    public boolean isAllowReadCache() {
        return this.allowReadCache;
    }

    public boolean isOfflineData() {
        return this.offlineData;
    }

    public boolean isGetFromCacheWhenNoData() {
        return this.getFromCacheWhenNoData;
    }

    public boolean isAlwaysUpdateWhenOnline() {
        return this.alwaysUpdateWhenOnline;
    }

    public String toString() {
        // tag, id and title are left out of this text.
        return "YPYFragmentConfigModel{type=" + this.type + ", isAllowLoadMore=" + this.allowLoadMore + ", isShowWhenNoData=" + this.showWhenNoData
                + ", isAllowRefresh=" + this.allowRefresh + ", isTab=" + this.isTab + ", numberItemPerPage=" + this.numberItemPerPage + ", maxPage="
                + this.maxPage + ", isAllowReadCache=" + this.allowReadCache + ", isOfflineData=" + this.offlineData + ", isGetFromCacheWhenNoData="
                + this.getFromCacheWhenNoData + ", isAlwaysUpdateWhenOnline=" + this.alwaysUpdateWhenOnline + '}';
    }

    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        // Each boolean is stored as a byte of 1 or 0, which the Parcel constructor turns back with
        // a nonzero check.
        dest.writeByte((byte) (this.allowLoadMore ? 1 : 0));
        dest.writeByte((byte) (this.showWhenNoData ? 1 : 0));
        dest.writeByte((byte) (this.allowRefresh ? 1 : 0));
        dest.writeByte((byte) (this.isTab ? 1 : 0));
        dest.writeInt(this.numberItemPerPage);
        dest.writeInt(this.maxPage);
        dest.writeByte((byte) (this.allowReadCache ? 1 : 0));
        dest.writeByte((byte) (this.offlineData ? 1 : 0));
        dest.writeByte((byte) (this.getFromCacheWhenNoData ? 1 : 0));
        dest.writeByte((byte) (this.alwaysUpdateWhenOnline ? 1 : 0));
    }

    /**
     * Package-private; YPYFragment reads the title, id and tag through these getters.
     */
    String getTitle() {
        return this.title;
    }

    int getId() {
        return this.id;
    }

    String getTag() {
        return this.tag;
    }

    /**
     * Fluent builder; every setter returns the same builder so calls can be chained before build.
     */
    public static class Builder {
        private String tag;
        private int id;
        private String title;
        /**
         * -1 stays only until setType; both factories overwrite it with their argument.
         */
        private int type = -1;
        private boolean allowLoadMore;
        private boolean showWhenNoData;
        /**
         * This default never survives, because the constructor always assigns allowRefresh from
         * its parameter.
         */
        private boolean allowRefresh = true;
        private boolean isTab;
        private int numberItemPerPage;
        private int maxPage;
        private boolean allowReadCache;
        private boolean offlineData;
        private boolean getFromCacheWhenNoData;
        private boolean alwaysUpdateWhenOnline;
        private boolean showHeader;
        private int backgroundType;

        /**
         * Private, so builders come only from forType and forTab. With allowLoadMore true, paging
         * starts at 10 pages of 25 items; with false, both stay 0.
         */
        private Builder(boolean allowReadCache, boolean getFromCacheWhenNoData, boolean allowRefresh, boolean allowLoadMore, boolean isTab) {
            this.allowReadCache = allowReadCache;
            this.getFromCacheWhenNoData = getFromCacheWhenNoData;
            this.allowRefresh = allowRefresh;
            this.isTab = isTab;
            this.allowLoadMore = allowLoadMore;
            if (allowLoadMore) {
                this.maxPage = 10;
                this.numberItemPerPage = 25;
            }
        }

        public static Builder forType(int type) {
            // Cache reading, cache fallback, refresh and load-more are on and isTab is off; forTab
            // differs only in isTab. For example, forTab(3).build() gives type 3, isTab true,
            // maxPage 10, numberItemPerPage 25, and offlineData and alwaysUpdateWhenOnline false.
            Builder builder = new Builder(true, true, true, true, false);
            builder.setType(type);
            return builder;
        }

        public static Builder forTab(int type) {
            Builder builder = new Builder(true, true, true, true, true);
            builder.setType(type);
            return builder;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAllowRefresh(boolean allowRefresh) {
            this.allowRefresh = allowRefresh;
            return this;
        }

        public Builder setAlwaysUpdateWhenOnline(boolean alwaysUpdateWhenOnline) {
            this.alwaysUpdateWhenOnline = alwaysUpdateWhenOnline;
            return this;
        }

        public Builder setMaxPage(int maxPage) {
            // Overrides the factory default of 10; no setter changes numberItemPerPage, so it
            // stays at 25 from the factories.
            this.maxPage = maxPage;
            return this;
        }

        public Builder setShowHeader(boolean showHeader) {
            this.showHeader = showHeader;
            return this;
        }

        public Builder setBackgroundType(int backgroundType) {
            this.backgroundType = backgroundType;
            return this;
        }

        public YPYFragmentConfigModel build() {
            return new YPYFragmentConfigModel(this);
        }
    }
}
