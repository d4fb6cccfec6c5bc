/*
 * Stand-in for android-gif-drawable's native library (libpl_droidsonroids_gif.so, built only for Android's
 * ABIs): the GifInfoHandle natives the app reaches, written here in Java and reached through the JNI shim
 * gif.c. A GIF is read whole with javax.imageio, its frames laid onto the canvas as their disposal says;
 * renderFrame then hands out one frame after the other into the drawable's bitmap, each with its delay,
 * looping as the GIF's loop count says; stop/start keep the time left of the frame shown.
 * Robolectric leaves libcore's Os.dup2 empty, through which GifInfoHandle hands a resource's descriptor to
 * the native side; the stand-in gives Os a real dup2 when the library loads.
 */
package standin.gif;

import android.graphics.Bitmap;
import android.system.ErrnoException;

import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class GifStandin {

    /** GifError codes the library knows. */
    private static final int OPEN_FAILED = 101, READ_FAILED = 102, NOT_GIF_FILE = 103;

    private static final Map<Long, Gif> gifs = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    /** One opened GIF: its frames as whole-canvas ARGB pixels, and where the animation stands. */
    private static final class Gif {
        int width, height, loopCount;
        int[][] frames;
        int[] delays;
        boolean opaque;
        int index = -1, loop;
        long nextFrameTime, remainder = -1;

        boolean completed() {
            return loopCount != 0 && loop >= loopCount;
        }
    }

    private GifStandin() {
    }

    static void onLoad() {
        libcore.io.Os os = libcore.io.Libcore.getOs();
        libcore.io.Libcore.compareAndSetOs(os, new libcore.io.ForwardingOs(os) {
            @Override
            public FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException {
                return GifStandin.dup2(oldFd, newFd);
            }
        });
    }

    static native FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException;

    /** Reads the GIF starting at offset in descriptor fd: a handle, or minus a GifError code. */
    static long open(int fd, long offset) {
        Gif gif;
        try (InputStream in = new FileInputStream("/proc/self/fd/" + fd)) {
            if (in.skip(offset) != offset) {
                return -READ_FAILED;
            }
            gif = read(new MemoryCacheImageInputStream(in));
        } catch (IOException e) {
            return -OPEN_FAILED;
        }
        if (gif == null) {
            return -NOT_GIF_FILE;
        }
        long handle = handles.incrementAndGet();
        gifs.put(handle, gif);
        return handle;
    }

    private static Gif read(ImageInputStream in) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        if (!"gif".equalsIgnoreCase(reader.getFormatName())) {
            return null;
        }
        reader.setInput(in, false);
        int n = reader.getNumImages(true);
        if (n < 1) {
            return null;
        }
        Gif gif = new Gif();
        IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                "LogicalScreenDescriptor");
        gif.width = screen != null ? Integer.parseInt(screen.getAttribute("logicalScreenWidth")) : reader.getWidth(0);
        gif.height = screen != null ? Integer.parseInt(screen.getAttribute("logicalScreenHeight")) : reader.getHeight(0);
        gif.frames = new int[n][];
        gif.delays = new int[n];
        gif.loopCount = 1;
        gif.opaque = true;
        BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < n; i++) {
            Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode place = child(meta, "ImageDescriptor");
            IIOMetadataNode control = child(meta, "GraphicControlExtension");
            IIOMetadataNode apps = child(meta, "ApplicationExtensions");
            int left = Integer.parseInt(place.getAttribute("imageLeftPosition"));
            int top = Integer.parseInt(place.getAttribute("imageTopPosition"));
            String disposal = control != null ? control.getAttribute("disposalMethod") : "none";
            int delay = control != null ? Integer.parseInt(control.getAttribute("delayTime")) * 10 : 0;
            gif.delays[i] = delay < 20 ? 100 : delay;
            for (Node app = apps != null ? apps.getFirstChild() : null; app != null; app = app.getNextSibling()) {
                byte[] data = (byte[]) ((IIOMetadataNode) app).getUserObject();
                if ("NETSCAPE".equals(((IIOMetadataNode) app).getAttribute("applicationID")) && data != null
                        && data.length >= 3 && data[0] == 1) {
                    gif.loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                }
            }
            BufferedImage image = reader.read(i);
            int[] before = "restoreToPrevious".equals(disposal)
                    ? canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width) : null;
            Graphics2D g = canvas.createGraphics();
            g.drawImage(image, left, top, null);
            int[] pixels = canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width);
            gif.frames[i] = pixels;
            for (int p : pixels) {
                gif.opaque &= (p >>> 24) == 0xff;
            }
            if ("restoreToBackgroundColor".equals(disposal)) {
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(left, top, image.getWidth(), image.getHeight());
            } else if (before != null) {
                canvas.setRGB(0, 0, gif.width, gif.height, before, 0, gif.width);
            }
            g.dispose();
        }
        reader.dispose();
        return gif;
    }

    private static IIOMetadataNode child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return (IIOMetadataNode) n;
            }
        }
        return null;
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    /** Draws the next frame into bitmap: the time until the one after it, or -1 when the animation is over. */
    static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = gifs.get(handle);
        synchronized (gif) {
            int i = gif.index + 1;
            if (i >= gif.frames.length) {
                if (gif.loopCount != 0 && gif.loop + 1 >= gif.loopCount) {
                    gif.loop = gif.loopCount;
                    return -1;
                }
                gif.loop++;
                i = 0;
            }
            gif.index = i;
            bitmap.setPixels(gif.frames[i], 0, gif.width, 0, 0, gif.width, gif.height);
            if (gif.frames.length == 1) {
                return -1;
            }
            gif.nextFrameTime = now() + gif.delays[i];
            return gif.delays[i];
        }
    }

    /** stop(): keeps the time left of the frame shown. */
    static void saveRemainder(long handle) {
        Gif gif = gifs.get(handle);
        synchronized (gif) {
            if (gif.remainder == -1 && !gif.completed()) {
                gif.remainder = Math.max(0, gif.nextFrameTime - now());
            }
        }
    }

    /** start(): the time left of the frame shown when it stopped, or -1 when there is nothing to go on with. */
    static long restoreRemainder(long handle) {
        Gif gif = gifs.get(handle);
        synchronized (gif) {
            if (gif.remainder == -1 || gif.frames.length == 1 || gif.completed()) {
                return -1;
            }
            long left = gif.remainder;
            gif.remainder = -1;
            gif.nextFrameTime = now() + left;
            return left;
        }
    }

    static int getWidth(long handle) {
        return gifs.get(handle).width;
    }

    static int getHeight(long handle) {
        return gifs.get(handle).height;
    }

    static int getNumberOfFrames(long handle) {
        return gifs.get(handle).frames.length;
    }

    static boolean isOpaque(long handle) {
        return gifs.get(handle).opaque;
    }

    static void free(long handle) {
        gifs.remove(handle);
    }
}
