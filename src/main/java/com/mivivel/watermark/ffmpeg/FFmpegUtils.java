package com.mivivel.watermark.ffmpeg;

import app.addlogo.model.StickerItem;
import app.util2.TimeUtil;

import com.mivivel.watermark.ffmpeg.engine.FFmpegEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command line of each video job and runs it through the FFmpeg engine. Videos
 * are re-encoded as H.264 (yuv420p); audio is copied as it is, where there is any.
 */
public class FFmpegUtils {

    private static final FFmpegUtils INSTANCE = new FFmpegUtils();

    public static FFmpegUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Overlays each sticker image ({@link StickerItem#text} is its file path) scaled to
     * marginLeft x marginTop at (x, y), all in video pixels.
     *
     * @return 0 on success, -1 on failure
     */
    public int addWaterMark(String in, String out, ArrayList<StickerItem> items, FFmpegListener listener) {
        List<String> args = args("-i", in);
        StringBuilder graph = new StringBuilder();
        String last = "0:v";
        int input = 0;
        for (StickerItem item : items) {
            if (item.text == null || item.marginLeft <= 0 || item.marginTop <= 0) {
                continue;
            }
            input++;
            args.addAll(Arrays.asList("-i", item.text));
            graph.append(String.format(Locale.US, "[%d:v]scale=%d:%d[s%d];[%s][s%d]overlay=%d:%d[v%d];",
                    input, item.marginLeft, item.marginTop, input, last, input, (int) item.x, (int) item.y, input));
            last = "v" + input;
        }
        if (input == 0) {
            graph.append("[0:v]null[v0];");
            last = "v0";
        }
        graph.setLength(graph.length() - 1);
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[" + last + "]", "-map", "0:a?"));
        try {
            return FFmpegEngine.run(encode(args, out), listener) == 0 ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * Blurs the logo out of each area (x, y, width marginLeft, height marginTop in video pixels)
     * with the delogo filter. delogo needs a 1-pixel border around an area, so each area is
     * moved and shrunk inside the frame; areas left empty are skipped.
     */
    public void deleteLogo(String in, String out, ArrayList<StickerItem> areas, FFmpegListener listener)
            throws IOException, InterruptedException {
        int width = TimeUtil.getVideoWidth(in);
        int height = TimeUtil.getVideoHeight(in);
        StringBuilder filter = new StringBuilder();
        for (StickerItem area : areas) {
            int[] x = clamp((int) area.x, area.marginLeft, width);
            int[] y = clamp((int) area.y, area.marginTop, height);
            if (x[1] > 0 && y[1] > 0) {
                filter.append(String.format(Locale.US, "delogo=%d:%d:%d:%d,", x[0], y[0], x[1], y[1]));
            }
        }
        filter.append("null");
        check(FFmpegEngine.run(encode(args("-i", in, "-vf", filter.toString()), out), listener));
    }

    /**
     * Start and length of one side of an area, kept within 1 .. size - 2 (size <= 0: unknown, no
     * upper bound).
     */
    private static int[] clamp(int start, int length, int size) {
        int from = Math.max(start, 1);
        int to = start + length;
        if (size > 0) {
            from = Math.min(from, size - 2);
            to = Math.min(to, size - 1);
        }
        return new int[]{from, to - from};
    }

    /**
     * Keeps the rectangle left..right x top..bottom (video pixels); width and height are rounded
     * down to even numbers, as H.264 in yuv420p needs.
     */
    public void crop(String in, String out, int left, int top, int right, int bottom, FFmpegListener listener)
            throws IOException, InterruptedException {
        int width = (right - left) & ~1;
        int height = (bottom - top) & ~1;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("empty crop area " + left + "," + top + "," + right + "," + bottom);
        }
        String filter = String.format(Locale.US, "crop=%d:%d:%d:%d", width, height, left, top);
        check(FFmpegEngine.run(encode(args("-i", in, "-vf", filter), out), listener));
    }

    /**
     * Turns the picture by rotation degrees clockwise (90, 180 or 270; others only add key frames)
     * and makes every frame a key frame.
     */
    public void rotateVideoAndAddKeyframe(String src, String out, int rotation, FFmpegListener listener)
            throws IOException, InterruptedException {
        rotation = ((rotation % 360) + 360) % 360;
        String transpose = rotation == 90 ? "transpose=clock" : rotation == 180 ? "hflip,vflip"
                : rotation == 270 ? "transpose=cclock" : null;
        if (transpose == null) {
            addKeyFrame(src, out, listener);
            return;
        }
        File turned = new File(out + ".turned.mp4");
        try {
            check(FFmpegEngine.run(encode(args("-noautorotate", "-i", src, "-vf", transpose, "-g", "1"),
                    turned.getPath()), listener));
            // ffmpeg keeps the source's rotation tag on the turned picture; a stream copy resets it.
            check(FFmpegEngine.run(toArray(args("-i", turned.getPath(), "-map", "0", "-c", "copy",
                    "-metadata:s:v:0", "rotate=0", out)), null));
        } finally {
            turned.delete();
        }
    }

    /**
     * Re-encodes with every frame a key frame, so that seeking and thumbnails hit exact times.
     */
    public void addKeyFrame(String src, String out, FFmpegListener listener) throws IOException, InterruptedException {
        check(FFmpegEngine.run(encode(args("-i", src, "-g", "1"), out), listener));
    }

    /**
     * Writes the frame at the given time to outFile (JPEG or PNG, by its extension). A time at or
     * past the end gives the last frame.
     */
    public void getThumbNail(String video, String outFile, float seconds, FFmpegListener listener)
            throws IOException, InterruptedException {
        File file = new File(outFile);
        file.delete();
        String time = String.format(Locale.US, "%.3f", Math.max(seconds, 0F));
        int code = FFmpegEngine.run(toArray(args("-ss", time, "-i", video, "-frames:v", "1", "-q:v", "2", outFile)), listener);
        if (code != 0 || file.length() == 0) {
            // nothing decoded after that time: take the last frame of the final second
            check(FFmpegEngine.run(toArray(args("-sseof", "-1", "-i", video, "-update", "1", "-q:v", "2", outFile)),
                    code == 0 ? null : listener));
        }
        if (file.length() == 0) {
            throw new IOException("no frame at " + time + "s in " + video);
        }
    }

    private static List<String> args(String... args) {
        List<String> list = new ArrayList<>();
        list.add("-y");
        list.addAll(Arrays.asList(args));
        return list;
    }

    private static String[] encode(List<String> args, String out) {
        args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "copy", out));
        return toArray(args);
    }

    private static String[] toArray(List<String> args) {
        return args.toArray(new String[0]);
    }

    private static void check(int code) throws IOException {
        if (code != 0) {
            throw new IOException("ffmpeg exited with " + code);
        }
    }
}
