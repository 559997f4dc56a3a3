package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // needs only ParcelFileDescriptor, not the app
public class ImageHeaderReadersTest {

    // SOI, then an APP1 Exif segment (big endian) whose one IFD entry sets orientation 6.
    private static final byte[] JPEG = {
            (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};

    /**
     * The default parser borrows its scratch buffers from this pool.
     */
    private final ArrayPool pool = new LruArrayPool();

    /** Reads ahead and answers nothing, so the next parser must start from the beginning again. */
    private final ImageHeaderParser skipping = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream is) throws IOException {
            // Skipping without a reset would leave the next parser at offset 5, past the start
            // marker, so it could not detect JPEG.
            is.skip(5);
            return ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer buffer) {
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            is.skip(5);
            return UNKNOWN_ORIENTATION;
        }

        @Override
        public int getOrientation(ByteBuffer buffer, ArrayPool byteArrayPool) {
            return UNKNOWN_ORIENTATION;
        }
    };

    /**
     * The skipping parser must come first: the default parser's correct answer then proves the
     * reader rewound the input.
     */
    private final List<ImageHeaderParser> parsers = Arrays.asList(skipping, new DefaultImageHeaderParser());

    @Test
    public void everyParserReadsFromTheStart() throws IOException {
        // A stream without mark support gets wrapped so it can be reset between parsers.
        InputStream noMark = new ByteArrayInputStream(JPEG) {
            @Override
            public boolean markSupported() {
                // Reporting no mark support forces the reader to wrap the stream.
                return false;
            }
        };
        assertEquals(ImageType.JPEG, ImageHeaderReaders.getType(parsers, noMark, pool));
        // 6 is the orientation stored in the header above.
        assertEquals(6, ImageHeaderReaders.getOrientation(parsers, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageType.JPEG, ImageHeaderReaders.getType(parsers, ByteBuffer.wrap(JPEG)));

        File file = File.createTempFile("header", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JPEG);
        }
        // On the JVM host closing a FileInputStream closes its descriptor too (Android's does
        // not), so each reader gets its own descriptor and one parser.
        List<ImageHeaderParser> one = Arrays.asList(new DefaultImageHeaderParser());
        assertEquals(ImageType.JPEG, ImageHeaderReaders.getType(one, new FileDescriptorTypeReader(rewinder(file), pool)));
        assertEquals(6, ImageHeaderReaders.getOrientation(one, new FileDescriptorOrientationReader(rewinder(file), pool)));
    }

    private static ParcelFileDescriptorRewinder rewinder(File file) throws IOException {
        return new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }
}
