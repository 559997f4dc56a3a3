package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pools.BufferPool;
import streams.PooledBufferedInputStream;

/**
 * Implements c_2.a_2 so c_2.b can pass each parser a new stream over the same file descriptor.
 */
public final class b_2 implements c_2.a_2 {
    public final ParcelFileDescriptorRewinder a;
    public final BufferPool b;

    public b_2(ParcelFileDescriptorRewinder rewinder, BufferPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    public final int a(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream is = null;
        int orientation;
        try {
            is = new PooledBufferedInputStream(new FileInputStream(
                    this.a.a().getFileDescriptor()), this.b);
            orientation = parser.b(is, this.b);
        } catch (Throwable e2) {
            // is stays null if opening the stream threw, so close only what was built.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
            // a() also runs on failure, after closing and before rethrowing.
            this.a.a();
            throw e2;
        }
        // A close failure is ignored so the parsed orientation still returns.
        try {
            is.close();
        } catch (IOException e) {
        }
        this.a.a();
        return orientation;
    }
}
