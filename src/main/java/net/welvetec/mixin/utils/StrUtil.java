/*
 * Splits text into fixed-size pieces for logging or console output, in three ways. dotest encodes
 * a string with the platform default charset and passes the bytes to splitStr11, which groups them
 * into 128-byte strings of decimal byte values. The no-argument main cuts a console token into
 * three-character pieces. The varargs main reads a line, encodes it, and decodes it back in
 * 128-byte chunks so that no multi-byte character is split between chunks.
 */
package net.welvetec.mixin.utils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public class StrUtil {


    public static void dotest(String receiveStr) {
        byte[] bytes = receiveStr.getBytes();
        Logs.tag("bytes.length1111=" + bytes.length);
        byte[] bytesaa = "你好么".getBytes();
        Logs.tag("bytesaa.length=" + bytesaa.length);
        String[] strings = splitStr11(bytes, 128);

        for (int index = 0; index < strings.length; index++) {
            Logs.tag("~~~~~~");
            Logs.tag(strings[index]);
        }
    }


    public static String[] splitStr11(byte bytes[], int splitLen) {
        int byteLength = bytes.length;//获取字节长度
        // One slot more than the number of full chunks holds a partial tail: 300 bytes with
        // splitLen 128 give 3 slots filled with 128, 128 and 44 bytes.
        int arrayLength = byteLength / splitLen + 1;//计算数组长度，实际可以更加精确
        String bt[] = new String[arrayLength];//构造数组
        String btstr = "";
        int indexCount = 0;
        int indexArray = 0;
        for (int i = 0; i < byteLength; i++) {//遍历字节数组
            // Appends the signed decimal value with no separator, so bytes -28 and 65 become
            // "-2865".
            btstr += bytes[i];//拼接字节字符串
            indexCount++;
            // The i == byteLength - 1 check stores the final partial group.
            if (indexCount == splitLen || i == (byteLength - 1)) {//判断拼接次数
                bt[indexArray++] = btstr;//将拼接好的字符串存入数组
                indexCount = 0;
                btstr = "";
            }
        }
        return bt;
    }


    public static void main() {
        String[] string = new String[100];
        Scanner scanner = new Scanner(System.in);
        String str = scanner.next();
        // j is the last piece index: a 7-character token gives j = 2 and the pieces "abc", "def"
        // and "g".
        int j = (str.length() - 1) / 3;
        for (int i = 0; i <= j; i++) {
            if (str.length() <= 3) {
                string[i] = str;
            } else {
                string[i] = str.substring(0, 3);
                str = str.substring(3);
            }
        }
        // Always prints six entries, and any slot that was not filled prints as null.
        for (int i = 0; i < 6; i++) {
            System.out.println(string[i]);
        }
    }


    public static void main(String... strings) {
        Scanner sc = new Scanner(System.in);
        String s = sc.nextLine();
        byte[] bytes = s.getBytes();
        ArrayList<String >  list = new ArrayList<>();
        CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        // Holds the bytes of a character left incomplete at the end of the previous chunk, and is
        // empty before the first chunk.
        ByteBuffer carry = ByteBuffer.allocate(0);
        for (int i = 0; i < bytes.length; i+=128) {
            byte[] bytes1;
            ByteBuffer byteBuffer;
            if (bytes.length-i > 128){
                bytes1=new byte[128];
                byteBuffer=ByteBuffer.wrap(Arrays.copyOfRange(bytes, i, 128+i));
            }else {
                bytes1=new byte[bytes.length - i];
                byteBuffer=ByteBuffer.wrap(Arrays.copyOfRange(bytes, i, bytes.length));
            }
            // Each chunk is decoded with the same default charset that getBytes used; bytes of a
            // character cut at the chunk end are carried into the next chunk.
            ByteBuffer in = ByteBuffer.allocate(carry.remaining() + byteBuffer.remaining());
            in.put(carry).put(byteBuffer).flip();
            // Sized from the decoder's maximum chars per byte, plus one, so the decoded chunk
            // fits.
            CharBuffer out = CharBuffer.allocate((int) (in.remaining() * decoder.maxCharsPerByte()) + 1);
            // Only the final chunk is decoded as end of input, so leftover bytes there become
            // replacement characters and the decoder is flushed.
            boolean last = i + 128 >= bytes.length;
            // With endOfInput false, bytes that start a character without finishing it stay unread
            // in in, which then becomes the carry; a three-byte character at indices 127 to 129
            // leaves byte 127 for the next chunk.
            decoder.decode(in, out, last);
            if (last) decoder.flush(out);
            carry = in;
            out.flip();
            String res = out.toString();
            list.add(res);
        }

       for (String a:list){
           Logs.tag("!!!!!!!!!");
           Logs.tag(a);
       }
    }

}
