/*
 * STAND-IN for the FFmpeg native library that runs the app's ffmpeg command lines (trim, cut,
 * crop, audio cut). No decoding or encoding happens here: a command "runs" by writing its output
 * file from its input file (a byte copy of the first input; with a video bit rate "-b:v" and a
 * length "-t" only as many bytes as that rate gives for that length), with progress reported in
 * steps, so that the flows built on it complete and leave an output file where the app expects
 * one.
 */
package com.prisario.mediasdk.module.ffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FfmpegCommandRunner {

    /** Progress of one command in percent, 0..100. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    private static final int STEPS = 5;

    private FfmpegCommandRunner() {
    }

    /**
     * Runs cmd on the calling thread. Returns true when the output file was written; false when
     * the command names no input or output, the input cannot be read, or cancel was set.
     * A cancelled run removes its partial output.
     */
    public static boolean run(String[] cmd, ProgressListener listener, AtomicBoolean cancel) {
        if (cmd == null || cmd.length < 3) return false;
        String output = cmd[cmd.length - 1];
        if (output == null || output.startsWith("-")) return false;
        List<String> inputs = inputsOf(cmd);
        if (inputs.isEmpty()) return false;
        File in = new File(inputs.get(0));
        File out = new File(output);
        if (!in.isFile() || in.getAbsolutePath().equals(out.getAbsolutePath())) return false;
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        long total = Math.max(1, Math.min(in.length(), budget(cmd)));
        long chunk = Math.max(1, total / STEPS);
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            long nextReport = chunk;
            int n;
            while (done < total && (n = is.read(buffer, 0, (int) Math.min(buffer.length, total - done))) > 0) {
                if (cancel != null && cancel.get()) {
                    os.close();
                    out.delete();
                    return false;
                }
                os.write(buffer, 0, n);
                done += n;
                if (done >= nextReport && listener != null) {
                    listener.onProgress((int) Math.min(99, done * 100 / total));
                    nextReport += chunk;
                }
            }
        } catch (IOException e) {
            out.delete();
            return false;
        }
        if (cancel != null && cancel.get()) {
            out.delete();
            return false;
        }
        if (listener != null) listener.onProgress(100);
        return true;
    }

    /** Bytes that "-b:v" bits per second give for "-t" seconds; no limit without both. */
    static long budget(String[] cmd) {
        String rate = valueOf(cmd, "-b:v");
        String seconds = valueOf(cmd, "-t");
        if (rate == null || seconds == null) return Long.MAX_VALUE;
        try {
            return (long) (Long.parseLong(rate) * Double.parseDouble(seconds) / 8);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String valueOf(String[] cmd, String option) {
        for (int i = 0; i < cmd.length - 2; i++) {
            if (option.equals(cmd[i])) return cmd[i + 1];
        }
        return null;
    }

    /**
     * The files after each "-i". For an input read with "-f concat", the files that its list
     * names ("file 'path'" lines) are taken instead.
     */
    static List<String> inputsOf(String[] cmd) {
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < cmd.length - 1; i++) {
            if (!"-i".equals(cmd[i])) continue;
            String input = cmd[i + 1];
            boolean concat = i >= 2 && "-f".equals(cmd[i - 2]) && "concat".equals(cmd[i - 1]);
            if (concat) {
                inputs.addAll(concatList(input));
            } else {
                inputs.add(input);
            }
        }
        return inputs;
    }

    private static List<String> concatList(String listFile) {
        List<String> files = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(listFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("file ")) {
                    String name = line.substring(5).trim();
                    if (name.length() >= 2 && name.startsWith("'") && name.endsWith("'")) {
                        name = name.substring(1, name.length() - 1);
                    }
                    files.add(name);
                }
            }
        } catch (IOException ignored) {
        }
        return files;
    }
}
