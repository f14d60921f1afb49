/*
 * Reads the file's bytes and decodes them with the platform's default charset.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole text file (FileScanner: /etc/vold.fstab). */
public final class TextFiles {
    public static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Sized from the length at open; a file that grows is cut there, and one that shrinks
            // returns only the bytes read before the end of the stream.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n);
        } finally {
            in.close();
        }
    }
}
