package com.melrenex.das18.ui.reward.audio;

import android.media.AmrInputStream;

import com.audio.wav.PcmToWavConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns base.pcm into base.wav and then base.amr, deleting both intermediates. Paths are given
 * without extension.
 */
public class AmrConverter {
    public void convert(String fileName) {
        // pcmToWav swallows its failures, so a missing .wav surfaces as the IOException printed
        // below.
        pcmToWav(fileName + ".pcm", fileName + ".wav");
        try {
            wavToAmr(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pcmToWav(String pcmPath, String wavPath) {
        PcmToWavConverter converter = new PcmToWavConverter();
        try {
            converter.convert(pcmPath, wavPath);
        } catch (Exception e) {
        }
    }


    public void wavToAmr(String fileName) throws IOException {

        FileInputStream fis = new FileInputStream(fileName + ".wav");
        AmrInputStream ais = new AmrInputStream(fis);
        File file = new File(fileName + ".amr");
        OutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1048];
            int size = 0;
            // "#!AMR\n" is the single-channel AMR file header, written before the frames
            // AmrInputStream produces.
            fos.write(0x23);// #
            fos.write(0x21);// !
            fos.write(0x41);// A
            fos.write(0x4d);// M
            fos.write(0x52);// R
            fos.write(0x0a);// \n
            while ((size = ais.read(buf)) > 0) {
                fos.write(buf, 0, size);
            }
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } finally {
                ais.close();
            }
        }
        // Reached only when encoding succeeded; on an exception the .pcm and .wav stay.
        file = new File(fileName + ".wav");
        File pcm = new File(fileName + ".pcm");
        if (file.exists())
            file.delete();
        if (pcm.exists())
            pcm.delete();

    }
}
