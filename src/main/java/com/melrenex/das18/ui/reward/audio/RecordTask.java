package com.melrenex.das18.ui.reward.audio;

/**
 * Drains the AudioRecord while recording is true, writing each sample little-endian to the .pcm
 * file and the shared buffer. It reports a volume level per read.
 */
class RecordTask implements Runnable {
    final AudioRecorder recorder;

    private final AudioRecorder.RecordListener listener;
    private final String fileName;

    RecordTask(AudioRecorder recorder, String fileName, AudioRecorder.RecordListener listener) {
        this.recorder = recorder;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            recorder.openPcmStream(fileName);
            short[] buffer = new short[recorder.bufferSize];
            recorder.recorder.startRecording();
            while (recorder.recording) {
                int r = recorder.recorder.read(buffer, 0, recorder.bufferSize);
                // A read returning an odd sample count is dropped whole.
                if (r > 0 && r % 2 == 0) {
                    long v = 0;

                    for (int i = 0; i < r; i++) {
                        recorder.pcmStream.write(recorder.shortToBytes(buffer[i]));
                        recorder.buffer.append(recorder.shortToBytes(buffer[i]), 0, recorder.shortToBytes(buffer[i]).length);
                        v += buffer[i] * buffer[i];
                    }
                    // Mean square over the read. For example, 40,000,000 becomes 40,000,000 /
                    // 10000 = 4000, then >> 1 = 2000.
                    float sum = ((float) v / r);
                    int a = (int) sum;
                    a = Math.abs(a / 10000) >> 1;

                    listener.onVolume(a);
                }


            }
            // The recorder must stop and the streams close before converting, since conversion
            // reads the .pcm. Closing pcmStream flushes and closes the streams beneath it.
            recorder.recorder.stop();
            try {
                recorder.pcmStream.close();
                recorder.pcmStream = null;

            } catch (Exception e) {
            }

            try {
                recorder.outputStream.close();
                recorder.outputStream = null;
            } catch (Exception e) {
            }

            try {
                recorder.bufferedStream.close();
                recorder.bufferedStream = null;
            } catch (Exception e) {
            }
            // Takes the path without extension and produces .amr beside the .pcm.
            new AmrConverter().convert(recorder.outputDir + fileName);


        } catch (Exception e) {
            e.printStackTrace();
            recorder.recording = false;
            try {
                recorder.recorder.stop();
            } catch (Exception ignored) {
            }
            try {
                recorder.pcmStream.close();
                recorder.pcmStream = null;
            } catch (Exception ignored) {
            }
            try {
                recorder.outputStream.close();
                recorder.outputStream = null;
            } catch (Exception ignored) {
            }
            try {
                recorder.bufferedStream.close();
                recorder.bufferedStream = null;
            } catch (Exception ignored) {
            }
        }
        // Fires on success and after an exception alike.
        listener.onRecordFinished();
    }
}
