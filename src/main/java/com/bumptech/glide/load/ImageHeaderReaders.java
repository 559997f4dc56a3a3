/*
 * Asks a list of image header parsers, in order, for an image's orientation or type, and returns
 * the first answer that is not unknown. Stream input is marked once and reset after every parser,
 * so each parser reads from the same starting point. ByteBuffer input is passed to each parser as
 * is. Reader input delegates to the file descriptor readers, which open a fresh stream per parser.
 * A null stream or buffer, or an empty parser list, gives the unknown value.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderReaders {

    // Readers are called through their implementing classes.
    public interface OrientationReader {
    }

    public interface TypeReader {
    }

    /**
     * Streams without mark support are wrapped in a pooled buffered stream so that mark and reset
     * work. The mark limit of 5242880 bytes (5 × 1024 × 1024) is how far parsers may read while
     * the mark must stay valid.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                // The finally block resets even when a result is returned or a parser throws, so
                // the caller gets the stream back at the mark. For parsers [A gives unknown, B
                // gives 90], A reads, the stream resets, B reads, it resets again, and 90 is
                // returned.
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Uses the same mark and reset scheme as getOrientation, and the first parser reporting a
        // known type wins.
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = parsers.get(i).getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * orientationReader must be a FileDescriptorOrientationReader; any other OrientationReader fails the cast with
     * ClassCastException.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, OrientationReader orientationReader) throws IOException {
        // Each iteration makes the reader open, read and rewind the descriptor, so no mark limit
        // applies here.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int orientation = ((FileDescriptorOrientationReader) orientationReader).getOrientation(parsers.get(i));
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * typeReader must be a FileDescriptorTypeReader; any other TypeReader fails the cast. An empty
     * list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, TypeReader typeReader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = ((FileDescriptorTypeReader) typeReader).getType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
