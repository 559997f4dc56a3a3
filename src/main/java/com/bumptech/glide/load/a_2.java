package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Implements c_2.b_2 so c_2.e can pass each parser a new stream over the same file descriptor.
 */
public final class a_2 implements c_2.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;
        ImageHeaderParser.ImageType imageType;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(
                    this.a.rewindAndGet().getFileDescriptor()), this.b);
            imageType = parser.getType(is);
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
        // A close failure is ignored so the parsed type is still returned.
        try {
            is.close();
        } catch (IOException e) {
        }
        this.a.rewindAndGet();
        return imageType;
    }
}
