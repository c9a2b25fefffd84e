package im.lepu.weizhifu;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host JVM has no Fresco native library: this keeps Fresco's native memory chunks on the Java
 * heap. An address is a block number in the high 32 bits and an offset in the low ones.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> blocks = new HashMap<>();
    private static long next = 1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static synchronized byte[] block(long address) {
        return blocks.get(address >>> 32);
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        blocks.put(next, new byte[size]);
        return next++ << 32;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(block(address), (int) address, array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, block(address), (int) address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        System.arraycopy(block(source), (int) source, block(destination), (int) destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return block(address)[(int) address];
    }
}
