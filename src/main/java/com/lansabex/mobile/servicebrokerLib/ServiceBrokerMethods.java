/*
 * Builds a one-off code by AES-encrypting the current time in milliseconds with a fixed key and
 * returning the ciphertext as lowercase hex.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ServiceBrokerMethods
{
    public static String getEncryptionCode()
    {
        String strValue     = String.valueOf(System.currentTimeMillis());
        String strResult    = null;

        SecretKeySpec Skey = new SecretKeySpec("REPLACE_ME_KEY16".getBytes(), "AES");

        try
        {
            // The bare "AES" name leaves mode and padding to the provider's defaults, so the
            // output length depends on them.
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.ENCRYPT_MODE, Skey);

            byte[] byteResult = cipher.doFinal(strValue.getBytes());

            StringBuffer strBuffer = new StringBuffer(byteResult.length * 2);
            String strTemp = null;

            for(int i = 0; i < byteResult.length; i++)
            {
                // Masking with 0xff maps negative bytes to 0-255, and keeping the last two
                // characters of the zero-prefixed hex pads single digits, e.g. byte 10 gives "0a".
                strTemp = "0" + Integer.toHexString(byteResult[i] & 0xff);
                strBuffer.append(strTemp.substring(strTemp.length()-2));
            }

            strResult = strBuffer.toString();
        }
        catch(Exception e)
        {
            Log.e("ServiceBroker Methods",e.getMessage());
        }

        // Returns null when any cipher step fails, after logging the message.
        return strResult;
    }
}
