/*
 * Stand-in for the native FFmpeg library (JNI wrapper) that a device build bundles: it runs the
 * host's ffmpeg binary (Debian's, "ffmpeg" on the PATH) with the same arguments instead.
 */
package com.mivivel.watermark.ffmpeg.engine;

import com.mivivel.watermark.ffmpeg.FFmpegListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegEngine {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpegEngine() {
    }

    /**
     * Runs ffmpeg with {@code args} (its arguments, without the program name) and waits for it.
     * Progress is the output time over the first input's duration; 1 is reported when it ends
     * well.
     *
     * @return ffmpeg's exit code, 0 on success
     */
    public static int run(String[] args, FFmpegListener listener) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.add("-nostdin");
        command.add("-nostats");
        command.add("-stats_period");
        command.add("0.25");
        command.add("-progress");
        command.add("pipe:1");
        for (String arg : args) {
            command.add(arg);
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        LinkedList<String> tail = new LinkedList<>();
        try {
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            long durationUs = -1;
            float reported = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("out_time_us=")) {
                    long timeUs = parseLong(line.substring("out_time_us=".length()));
                    if (listener != null && durationUs > 0 && timeUs > 0) {
                        float progress = Math.min(1F, timeUs / (float) durationUs);
                        if (progress > reported) {
                            reported = progress;
                            listener.onProgress(progress);
                        }
                    }
                    continue;
                }
                Matcher matcher = DURATION.matcher(line);
                if (durationUs < 0 && matcher.find()) {
                    durationUs = (long) ((Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                            + Double.parseDouble(matcher.group(3))) * 1000000);
                }
                if (line.indexOf('=') < 0 || line.contains(" ")) {
                    tail.add(line);
                    if (tail.size() > 20) {
                        tail.removeFirst();
                    }
                }
            }
            int code = process.waitFor();
            if (code == 0) {
                if (listener != null && reported < 1F) {
                    listener.onProgress(1F);
                }
            } else {
                System.err.println("ffmpeg " + String.join(" ", args) + " exited " + code + ":\n" + String.join("\n", tail));
            }
            return code;
        } finally {
            if (process.isAlive()) {
                process.destroyForcibly();
            }
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // "N/A" before the first frame
            return -1;
        }
    }
}
