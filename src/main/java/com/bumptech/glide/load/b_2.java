package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Implements c_2.a_2 so c_2.b can pass each parser a new stream over the same file descriptor.
 */
public final class b_2 implements c_2.a_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    public final int a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(
                    this.a.rewindAndGet().getFileDescriptor()), this.b);
            orientation = parser.getOrientation(is, this.b);
        } catch (Throwable e2) {
            // is stays null if opening the stream threw, so close only what was built.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
            // a() also runs on failure, after closing and before rethrowing.
            this.a.rewindAndGet();
            throw e2;
        }
        // A close failure is ignored so the parsed orientation still returns.
        try {
            is.close();
        } catch (IOException e) {
        }
        this.a.rewindAndGet();
        return orientation;
    }
}
