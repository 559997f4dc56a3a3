/*
 * Finds an image's orientation for a single parser by wrapping the descriptor the rewinder returns
 * in a fresh pooled buffered stream, handing that stream to the parser, then closing it. The
 * descriptor is rewound before the stream opens and again after it closes, so repeated calls, one
 * per parser, each start reading from the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Implements ImageHeaderReaders.OrientationReader so ImageHeaderReaders.getOrientation can pass each
 * parser a new stream over the same file descriptor.
 */
public final class FileDescriptorOrientationReader implements ImageHeaderReaders.OrientationReader {
    public final ParcelFileDescriptorRewinder rewinder;
    public final ArrayPool arrayPool;

    public FileDescriptorOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.rewinder = rewinder;
        this.arrayPool = arrayPool;
    }

    /**
     * A parser failure is rethrown as is after the same close and rewind. Close errors on either
     * path are swallowed, so they never replace the result or the parser's exception.
     */
    public final int getOrientation(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(
                    this.rewinder.rewindAndGet().getFileDescriptor()), this.arrayPool);
            orientation = parser.getOrientation(is, this.arrayPool);
        } catch (Throwable e2) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
            // rewindAndGet() also runs on failure, after closing and before rethrowing.
            this.rewinder.rewindAndGet();
            throw e2;
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        this.rewinder.rewindAndGet();
        return orientation;
    }
}
