// Stand-in for B4A's File: folders, files and streams. The assets folder is the app's assets;
// "ContentDir" reads content:// URIs through the content resolver.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class File {
    public static final String ASSETS = "AssetsDir";
    public static final String CONTENT = "ContentDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().toString();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String getContentDir() {
        return CONTENT;
    }

    public static InputStream openInputStream(String dir, String fileName) throws IOException {
        if (dir.equals(ASSETS))
            return BA.applicationContext.getAssets().open(fileName);
        if (dir.equals(CONTENT))
            return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName));
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static boolean Exists(String dir, String fileName) {
        if (dir.equals(ASSETS)) {
            try (InputStream in = openInputStream(dir, fileName)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static long Size(String dir, String fileName) throws IOException {
        if (dir.equals(ASSETS) || dir.equals(CONTENT)) {
            long n = 0;
            try (InputStream in = openInputStream(dir, fileName)) {
                byte[] b = new byte[8192];
                for (int r; (r = in.read(b)) > 0;)
                    n += r;
            }
            return n;
        }
        return new java.io.File(dir, fileName).length();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        try (InputStream in = openInputStream(dirSource, fileSource);
             OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            in.transferTo(out);
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        try (InputStream in = openInputStream(dir, fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper o = new OutputStreamWrapper();
        o.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return o;
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper i = new InputStreamWrapper();
        i.setObject(openInputStream(dir, fileName));
        return i;
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public int ReadBytes(byte[] buffer, int start, int length) throws IOException {
            return getObject().read(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
