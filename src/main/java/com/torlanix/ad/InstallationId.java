/*
 * Gives each installation a random UUID. It is created once in an INSTALLATION file in the app's
 * files directory and cached in memory for the rest of the process.
 */
package com.torlanix.ad;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
  /**
   * Null until the first call; the synchronized getter keeps two threads from both creating the
   * file.
   */
  private static String cachedInstallationId = null;

  /**
   * 根據呼叫端的 installation 唯一設定一組 UUID，以此 UUID 作為裝置 ID
   *
   * @param context 呼叫端
   * @return 裝置 ID
   */
  public synchronized static String getInstallationId(Context context) {
    if (cachedInstallationId == null) {
      File installation = new File(context.getFilesDir(), "INSTALLATION");
      try {
        // The file is written only when absent, so every later launch reads back the same ID.
        if (!installation.exists()) {
          writeNewInstallationFile(installation);
        }
        cachedInstallationId = readInstallationFile(installation);
      } catch (Exception e) {
        // Any I/O failure is rethrown unchecked, so callers get no fallback ID.
        throw new RuntimeException(e);
      }
    }
    return cachedInstallationId;
  }

  private static String readInstallationFile(File installation) throws IOException {
    RandomAccessFile f = new RandomAccessFile(installation, "r");
    byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    // The whole file content is the ID; the UUID is plain ASCII, so the default charset gives the
    // same text back.
    return new String(bytes);
  }

  private static void writeNewInstallationFile(File installation) throws IOException {
    FileOutputStream out = new FileOutputStream(installation);
    String id = UUID.randomUUID().toString();
    out.write(id.getBytes());
    out.close();
  }
}
