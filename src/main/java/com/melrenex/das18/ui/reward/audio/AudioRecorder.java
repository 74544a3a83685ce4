package com.melrenex.das18.ui.reward.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.melrenex.das18.utils.AppUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Records 8 kHz mono 16-bit PCM from the microphone on a worker thread into outputDir. It plays
 * .amr files from outputDir.
 */
public class AudioRecorder {
    public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "//.xdcg//audio//";
    OutputStream outputStream = null;
    BufferedOutputStream bufferedStream = null;
    DataOutputStream pcmStream;
    private String channel = "xdcg";
    private String category = "xdcg";
    private String session = "xdcg";
    private File baseDir;
    int bufferSize;
    volatile boolean recording;
    String outputDir = "xdcg";
    private FileOutputStream fileStream;
    private boolean playing;
    AudioRecord recorder;
    ByteArrayBuffer buffer;

    /**
     * bufferSize is the byte count from getMinBufferSize. It sizes both the AudioRecord and the
     * ByteArrayBuffer. Each call builds a new AudioRecord.
     */
    public void initRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        buffer = new ByteArrayBuffer(bufferSize);
    }


    /**
     * outputDir and recording must be set before the thread starts, because RecordTask reads them
     * at once. Only exceptions thrown here reach onError(0); failures on the worker thread do not.
     */
    public void startRecording(final String fileName, String channel, String category, String session, final RecordListener listener) {
        try {
            this.channel = channel;
            this.category = category;
            this.session = session;
            outputDir = BASE_PATH + this.channel + "//" + this.category + "//" + this.session + "//";
            Log.e("xdcg", "写入音频");

            initRecorder();
            recording = true;
            new Thread(new RecordTask(this, fileName, listener)).start();
        } catch (Exception e) {
            listener.onError(0);
            e.printStackTrace();
        }
    }


    /**
     * Reads outputDir + fileName + ".amr", the file that the last startRecording with this
     * fileName made.
     */
    public void playAudio(String fileName) {
        Log.e("xdcg", "读取音频");
        try {
            new Thread(new PlayTask(this, fileName)).start();
        } catch (Exception e) {
        }
    }


    /**
     * Only clears the flag. The worker finishes its current read, then stops, closes and converts.
     */
    public void stopRecording() {
        recording = false;
        Log.e("xdcg", "录音音频结束");
    }

    public void stopPlaying() {
        playing = false;
        Log.e("xdcg", "录音音频结束");
    }

    /**
     * Creates BASE_PATH and outputDir and replaces any existing name.pcm. Returns false when the
     * card is not mounted or the file cannot be opened, leaving pcmStream as it was.
     */
    public boolean openPcmStream(String name) {
        boolean result = false;
        if (AppUtils.isSdCardMounted()) {
            if (baseDir == null) {
                baseDir = new File(BASE_PATH);
            }
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            File dir = new File(outputDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(outputDir + name + ".pcm");
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                bufferedStream = new BufferedOutputStream(outputStream);
                pcmStream = new DataOutputStream(bufferedStream);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes under BASE_PATH, not outputDir. fileStream is opened once, so only the first call's
     * fileName counts and later calls append to it.
     */
    public boolean writePcmBytes(String fileName, byte[] data) {
        boolean result = false;
        try {
            if (AppUtils.isSdCardMounted()) {
                if (baseDir == null) {
                    baseDir = new File(BASE_PATH);
                }
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
                if (fileStream == null) {
                    fileStream = new FileOutputStream(new File(BASE_PATH, fileName + ".pcm"));
                }
                fileStream.write(data);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRecording() {
        return recording;
    }

    public void compareFiles(String source, String dest) {
        File file1 = new File(dest);
        File file2 = new File(source);
        file1.compareTo(file2);
    }

    /**
     * onVolume and onRecordFinished run on the recording thread. onError runs on the caller's
     * thread.
     */
    public interface RecordListener {
        void onRecordFinished();

        void onVolume(int volume);
        void onError(int code);
    }

    // Little-endian encoding of a 16-bit sample
    public byte[] shortToBytes(short value) {
        byte[] shortBuf = new byte[2];
        for (int i = 0; i < shortBuf.length; i++) {
            // For example, 0x1234 gives {0x34, 0x12}.
            shortBuf[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return shortBuf;
    }

}
