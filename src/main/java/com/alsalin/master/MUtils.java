/*
 * Static helpers that read an integer system property through reflection on the platform's
 * SystemProperties class, falling back to a default, and convert between a long and an 8-byte
 * big-endian array, each conversion undoing the other.
 */
package com.alsalin.master;

import android.content.Context;

import java.lang.reflect.Method;

public class MUtils {

    /**
     * Returns the property's value, or def if the class or method cannot be loaded or the call
     * fails; an IllegalArgumentException from the reflective call is rethrown to the caller.
     */
    public static Integer getInt(Context ctx, String key, int def) throws IllegalArgumentException{
        Integer ret = def;
        try {
            ClassLoader cl = ctx.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Integer.TYPE;
            Method get = SystemProperties.getMethod("getInt", typeArgs);

            Object[] argsobj = new Object[2];
            argsobj[0] = key;
            argsobj[1] = def;
            // getInt is static, so the receiver passed to invoke is ignored, and def is boxed so
            // the property falls back to it when unset.
            ret = (Integer) get.invoke(SystemProperties, argsobj);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }
    
    /** 
     * long to {@code byte[]}<br>
     */  
    public static byte[] long2Bytes(long num) {  
      byte[] byteNum = new byte[8];  
      for (int ix = 0; ix < 8; ++ix) {  
         // Most significant byte first: ix 0 takes bits 56..63 and ix 7 takes bits 0..7, so
         // 0x0102030405060708L becomes {1,2,3,4,5,6,7,8}.
         int offset = 64 - (ix + 1) * 8;  
         byteNum[ix] = (byte) ((num >> offset) & 0xff);  
      }  
      return byteNum;  
    }  
  
    /** 
     * {@code byte[]} to long<br>
     */  
    public static long bytes2Long(byte[] byteNum) {  
      long num = 0;  
      for (int ix = 0; ix < 8; ++ix) {  
         num <<= 8;  
         // Masking with 0xff stops sign extension; without it a byte of -1 would OR 64 one-bits
         // into num. Only the first 8 entries are read, and a shorter array throws
         // ArrayIndexOutOfBoundsException.
         num |= (byteNum[ix] & 0xff);  
      }  
      return num;  
    }  
}
