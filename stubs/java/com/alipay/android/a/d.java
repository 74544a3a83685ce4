/*
 * Stand-in for the Alipay mobile payment SDK's signing helper (com.alipay.android.a.d, the
 * obfuscated Rsa/SignUtils): b(content, privateKey) signs the order text with SHA1withRSA
 * using a Base64 PKCS#8 private key and returns the Base64 signature, or null when the key
 * can't be used (as the SDK's helper does), e.g. for an empty key.
 */
package com.alipay.android.a;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class d {

    private d() {
    }

    /** sign(content, privateKey) */
    public static String b(String content, String privateKey) {
        try {
            byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
