/*
 * Holds one recorded track's metadata and carries it across Android parcels. writeToParcel and the
 * Parcel constructor write and read the same fields in the same order, so any field that is added
 * or moved must change in both together. CREATOR rebuilds instances through that constructor. The
 * two maps go through ParcelMapHelper, and the sync and paging fields start from defaults that the
 * parcel values then overwrite.
 */
package records;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.crash2.ParcelMapHelper;

public final class TrackRecord implements Parcelable {
    public String title;
    public long timestamp;
    public String note;
    public int recordType;
    public long startTime;
    public long endTime;
    public long durationMillis;
    public long distanceMeters;
    public long maxSpeed;
    public String imagePath;
    public long sequence;
    public boolean synced;
    public String syncState;
    public int pageIndex;
    public int pageCount;
    public HashMap fileSizes;
    public HashMap tagCounts;
    public String owner;
    public int version;

    /**
     * Defaults are sequence 0, not synced, syncState "unknown", page index and count -1, and no
     * maps.
     */
    public TrackRecord() {
        this.sequence = 0L;
        this.synced = false;
        this.syncState = "unknown";
        this.pageIndex = -1;
        this.pageCount = -1;
        this.fileSizes = null;
        this.tagCounts = null;
    }

    public TrackRecord(Parcel parcel) {
        boolean z = false;
        this.sequence = 0L;
        this.synced = false;
        this.syncState = "unknown";
        this.pageIndex = -1;
        this.pageCount = -1;
        this.fileSizes = null;
        this.tagCounts = null;
        // The order here mirrors writeToParcel exactly, including distanceMeters being read before
        // durationMillis.
        this.recordType = parcel.readInt();
        this.title = parcel.readString();
        this.note = parcel.readString();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.distanceMeters = parcel.readLong();
        this.durationMillis = parcel.readLong();
        this.maxSpeed = parcel.readLong();
        this.imagePath = parcel.readString();
        this.sequence = parcel.readLong();
        // synced travels as a byte; only 1 gives true, and any other value gives false.
        if (parcel.readByte() == 1) {
            z = true;
        }
        this.synced = z;
        this.syncState = parcel.readString();
        this.pageIndex = parcel.readInt();
        this.pageCount = parcel.readInt();
        // The casts rely on ParcelMapHelper.readMap yielding a HashMap for both maps.
        this.fileSizes = (HashMap) ParcelMapHelper.readMap(parcel);
        this.tagCounts = (HashMap) ParcelMapHelper.readMap(parcel);
        this.owner = parcel.readString();
        this.version = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0, so the parcel reports no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.recordType);
        parcel.writeString(this.title);
        parcel.writeString(this.note);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.distanceMeters);
        parcel.writeLong(this.durationMillis);
        parcel.writeLong(this.maxSpeed);
        parcel.writeString(this.imagePath);
        parcel.writeLong(this.sequence);
        // Writes 1 or 0, which the reading constructor turns back into the boolean.
        parcel.writeByte((byte) (this.synced ? 1 : 0));
        parcel.writeString(this.syncState);
        parcel.writeInt(this.pageIndex);
        parcel.writeInt(this.pageCount);
        ParcelMapHelper.writeMap(parcel, this.fileSizes);
        ParcelMapHelper.writeMap(parcel, this.tagCounts);
        parcel.writeString(this.owner);
        parcel.writeInt(this.version);
    }

    public static final Creator<TrackRecord> CREATOR = new Creator<TrackRecord>() {
        @Override
        public TrackRecord createFromParcel(Parcel parcel) {
            return new TrackRecord(parcel);
        }

        @Override
        public TrackRecord[] newArray(int i) {
            return new TrackRecord[i];
        }
    };
}
