/*
 * Reads fields from a Parcel laid out as an object header followed by fields. Each field is
 * described by an int header supplied by the caller, whose high 16 bits give its byte size or are
 * all ones to mean the size follows as a separate int. readHeader validates the object header and
 * returns its end position, and checkEnd confirms that reading stopped exactly there. Fixed-size
 * readers demand an exact size. Variable-size readers treat size 0 as an absent value and return
 * null, otherwise they jump to the field's end after reading.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.m_2;

import java.util.ArrayList;

/**
 * Utility class to help parsing binary format
 */

public final class ParcelReader {
    /**
     * Thrown for every format mismatch here. The message appends the parcel's current position and
     * total size to help locate where parsing failed.
     */
    public static final class ParcelReadException extends RuntimeException {
        public ParcelReadException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /**
     * Throws unless the position equals end exactly, so both reading past an object and stopping
     * short of it are reported.
     */
    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException(m_2.d(37, "Overread allowed size end=", end), parcel);
        }
    }

    /**
     * Read and validate the object header.
     *
     * @return end position of the object
     */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        // The size may consume a further int, so start is taken only after it. For example, a size
        // of 16 read with the position then at 100 gives end 116.
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        // Only the low 16 bits of the header are compared with the expected object marker; the
        // high bits carry the size.
        if ((char) header != '\u4f45') {
            throw new ParcelReadException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        // end < start catches a size that overflowed int or came out negative. end beyond dataSize
        // means the object claims more bytes than the parcel holds.
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelReadException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Checks a size already obtained from readFieldSize, unlike checkSize, which reads the size
     * itself and so may advance the parcel.
     */
    public static void checkIntSize(Parcel parcel, int size) {
        if (size != 4) {
            final String sizeString = Integer.toHexString(size);
            throw new ParcelReadException(androidx.fragment.app.a_2.b(new StringBuilder().append("Expected size ")
                    .append(4).append(" got ").append(size), " (0x", sizeString, ")"), parcel);
        }
    }

    public static void checkSize(Parcel parcel, int header, int expectedSize) {
        int size = readFieldSize(parcel, header);
        if (size != expectedSize) {
            String sizeString = Integer.toHexString(size);
            throw new ParcelReadException(androidx.fragment.app.a_2.b(new StringBuilder().append("Expected size ")
                    .append(expectedSize).append(" got ").append(size), " (0x", sizeString, ")"), parcel);
        }
    }

    // ==========================================
    // complex readers with return
    // ==========================================

    /**
     * Read a Bundle object.
     */
    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // no bundle was present
        }
        Bundle b = parcel.readBundle();
        // Repositioning to start + size leaves the parcel at the field's end whatever readBundle
        // consumed, so padding or unread trailing bytes are skipped. The other variable-size
        // readers below follow the same rule.
        parcel.setDataPosition(start + size);
        return b;
    }

    /**
     * Read an int array.
     */
    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // array was not written
        }
        int[] array = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return array;
    }

    /**
     * Read a parcelable field.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> makers) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // parcelable was not written
        }
        // The creator reads from the current position. If it reads too few or too many bytes, the
        // reposition below corrects this.
        T val = makers.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return val;
    }

    /**
     * Read a string
     */
    public static String readString(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0)
            return null;
        String val = parcel.readString();
        parcel.setDataPosition(start + size);
        return val;
    }

    /**
     * Read a parcelable array.
     */
    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creater) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // array was not written
        }
        T[] array = parcel.createTypedArray(creater);
        parcel.setDataPosition(start + size);
        return array;
    }

    /**
     * Read a parcelable array as ArrayList
     */
    public static <T> ArrayList<T> readTypedArrayList(Parcel parcel, int header, Parcelable.Creator<T> creater) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // array was not written
        }
        ArrayList<T> val = parcel.createTypedArrayList(creater);
        parcel.setDataPosition(start + size);
        return val;
    }

    // ==========================================
    // simple readers by type
    // ==========================================

    /**
     * Read a boolean field.
     */
    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        // Any nonzero int counts as true, not only 1.
        return parcel.readInt() != 0;
    }

    /**
     * Read a byte field.
     */
    public static byte readByte(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        // Only the low 8 bits survive the cast, so an int of 0x1FF gives -1.
        return (byte) parcel.readInt();
    }

    /**
     * Read a float field.
     */
    public static float readFloat(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readFloat();
    }

    /**
     * Read a Float field.
     */
    public static Float readFloatObject(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        // Size 0 gives null, and any other size must be exactly 4. The position is not reset
        // afterwards because the float read consumes those 4 bytes.
        if (size == 0) {
            return null;
        }
        checkIntSize(parcel, size);
        return parcel.readFloat();
    }

    /**
     * Read an IBinder object.
     */
    public static IBinder readBinder(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null; // no IBinder was present
        }
        IBinder b = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return b;
    }

    /**
     * Read an int field.
     */
    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    /**
     * Read a long field.
     */
    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        // Longs need a size of 8, while readBoolean, readByte, readFloat and readInt all expect 4.
        return parcel.readLong();
    }

    /**
     * Read size of a type from the header or remainder of the Parcel.
     */
    public static int readFieldSize(Parcel parcel, int header) {
        // When the high 16 bits are not all ones, they are the size, taken unsigned by the char
        // cast: header 0x00080003 gives 8. A header like 0xFFFF0003 means the real size is the
        // next int in the parcel.
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (char) (header >> 16);
        } else {
            return parcel.readInt();
        }
    }

    /**
     * Skip current field. The field contents and size info is ignored.
     */
    public static void skipField(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        final int currentPos = parcel.dataPosition();
        // Works for any field type because only the size is needed. An extended size is consumed
        // first by readFieldSize, so the jump starts after it.
        parcel.setDataPosition(currentPos + size);
    }
}
