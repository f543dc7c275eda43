/*
 * Blocking helpers for text I/O: a whole stream into a String, a file into a String, and a String
 * into a file, plus close helpers that ignore null and swallow close errors. Failures are printed
 * rather than thrown, so callers get null or partial text instead of an exception.
 */
package com.dalbetra.baselib.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class IOUtil {

    /**
     * 将流数据读取为字符串
     */
    public static String readInputStreamToString(InputStream in){
        if (in==null)return null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads 4096-byte chunks until read returns 0 or -1; all bytes are buffered first and
            // decoded once with the platform default charset, so a multibyte character split
            // across chunks stays intact.
            for (int n; (n = in.read(b)) > 0;) {
                byteArrayOutputStream.write(b,0,n);
                byteArrayOutputStream.flush();
            }
            String data=new String(byteArrayOutputStream.toByteArray());
            closeIn(in);
            closeOut(byteArrayOutputStream);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readJsonFile(String path){
        StringBuilder stringBuilder = new StringBuilder();
        try  {
            BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            String line;
            // Lines are appended without separators, so a file with lines "a", "b", "c" yields
            // "abc".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening or reading fails, the text read so far is returned (empty if the file could
        // not be opened), never null.
        return stringBuilder.toString();
    }

    public static void writeJsonFile(String json,String path){
        FileWriter fWriter;
        try {
            // FileWriter(path) replaces an existing file's contents; println then adds a line
            // separator after the JSON.
            fWriter = new FileWriter(path);
            PrintWriter printWriter=new PrintWriter(fWriter);
            printWriter.write(json);
            printWriter.println();

            fWriter.close();
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    public static void closeIn(InputStream in){
        if(in!=null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
    public static void closeOut(OutputStream out){
        if(out!=null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }




}
