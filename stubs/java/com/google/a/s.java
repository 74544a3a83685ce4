/*
 * Stand-in for zxing's WriterException under its obfuscated name com.google.a.s: the checked
 * exception that QR code encoding throws when it can't encode the contents.
 */
package com.google.a;

public class s extends Exception {

    public s() {
    }

    public s(String message) {
        super(message);
    }

    public s(Throwable cause) {
        super(cause);
    }
}
